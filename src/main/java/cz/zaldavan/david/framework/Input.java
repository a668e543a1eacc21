package cz.zaldavan.david.framework;

import java.util.List;

public interface Input {

	/**
	 * A touch in framebuffer pixels.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
	}

	/**
	 * Returns the touches made since the last call; each one is returned once.
	 */
	public List<TouchEvent> getTouchEvents();
}
