/*
 * Registers itself as the render view's touch listener. On the UI thread, each MotionEvent becomes
 * TouchEvents scaled to the framebuffer and appended to a list. getTouchEvents, called by the
 * game, swaps in a fresh list and returns the old one. Both sides lock this object, so no event is
 * lost or handed out twice.
 */
package cz.zaldavan.david.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cz.zaldavan.david.framework.Input;

/**
 * Collects the touches on the render view, in framebuffer pixels, until the game takes them.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final AndroidFastRenderView view;
	private List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();

	public AndroidInput(AndroidFastRenderView view) {
		this.view = view;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int type;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			type = TouchEvent.TOUCH_DRAGGED;
			break;
		// Any other action, such as up, pointer up or cancel, counts as TOUCH_UP.
		default:
			type = TouchEvent.TOUCH_UP;
		}
		// Touches arrive in view pixels: on a 1920-pixel-wide view the factor is 960 / 1920 = 0.5,
		// so x 1000 becomes 500.
		float scaleX = (float) view.framebuffer.getWidth() / v.getWidth();
		float scaleY = (float) view.framebuffer.getHeight() / v.getHeight();
		synchronized (this) {
			// A move reports every finger; the other actions the one finger that changed.
			int from = type == TouchEvent.TOUCH_DRAGGED ? 0 : event.getActionIndex();
			int to = type == TouchEvent.TOUCH_DRAGGED ? event.getPointerCount() - 1 : from;
			for (int i = from; i <= to; i++) {
				TouchEvent touchEvent = new TouchEvent();
				touchEvent.type = type;
				touchEvent.x = (int) (event.getX(i) * scaleX);
				touchEvent.y = (int) (event.getY(i) * scaleY);
				touchEvents.add(touchEvent);
			}
		}
		// Returning true keeps the view receiving the rest of this gesture.
		return true;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// The caller gets the old list to itself; later touches go into the new one.
		List<TouchEvent> events = touchEvents;
		touchEvents = new ArrayList<TouchEvent>();
		return events;
	}
}
