package cz.zaldavan.david.framework.implementation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cz.zaldavan.david.framework.Graphics.ImageFormat;
import cz.zaldavan.david.framework.Input.TouchEvent;

/**
 * An on-screen joystick centred at x, y in framebuffer pixels. A touch that starts on its
 * background takes the stick, which follows the finger up to offset pixels from the centre
 * until the finger is lifted.
 */
public class JoystickController {
	private final int centerX;
	private final int centerY;
	private AndroidImage stick;
	private final AndroidImage background;
	private int layoutAlpha = 255;
	private int stickAlpha = 255;
	private int offset;
	private int minimumDistance;
	private boolean touched;
	/**
	 * The stick's place relative to the centre.
	 */
	private int stickX, stickY;

	public JoystickController(Context context, int x, int y, int stickDrawable, int backgroundDrawable) {
		centerX = x;
		centerY = y;
		stick = load(context, stickDrawable);
		background = load(context, backgroundDrawable);
		offset = background.getWidth() / 2;
	}

	private static AndroidImage load(Context context, int drawable) {
		return new AndroidImage(BitmapFactory.decodeResource(context.getResources(), drawable), ImageFormat.ARGB8888);
	}

	public void setStickSize(int width, int height) {
		stick = new AndroidImage(Bitmap.createScaledBitmap(stick.getBitmap(), width, height, true), ImageFormat.ARGB8888);
	}

	public void setLayoutAlpha(int alpha) {
		layoutAlpha = alpha;
	}

	public void setStickAlpha(int alpha) {
		stickAlpha = alpha;
	}

	/**
	 * How far from the centre the stick may go.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Below this distance from the centre the stick points nowhere.
	 */
	public void setMinimumDistance(int minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public void updateStick(TouchEvent event) {
		int dx = event.x - centerX;
		int dy = event.y - centerY;
		double distance = Math.hypot(dx, dy);
		if (event.type == TouchEvent.TOUCH_DOWN) {
			touched = distance <= background.getWidth() / 2;
		} else if (event.type == TouchEvent.TOUCH_UP) {
			touched = false;
		}
		if (!touched) {
			stickX = 0;
			stickY = 0;
			return;
		}
		if (distance > offset) {
			dx = (int) (dx * offset / distance);
			dy = (int) (dy * offset / distance);
		}
		stickX = dx;
		stickY = dy;
	}

	/**
	 * 0 while the stick points nowhere, else 1 up, then clockwise: 2 up-right, 3 right, 4
	 * down-right, 5 down, 6 down-left, 7 left, 8 up-left.
	 */
	public int get8Direction() {
		if (!touched || Math.hypot(stickX, stickY) < minimumDistance) {
			return 0;
		}
		double angle = Math.toDegrees(Math.atan2(stickX, -stickY));
		if (angle < 0) {
			angle += 360;
		}
		return (int) ((angle + 22.5) / 45) % 8 + 1;
	}

	public void drawStick(AndroidGraphics g) {
		g.drawImage(background, centerX - background.getWidth() / 2, centerY - background.getHeight() / 2, layoutAlpha);
		g.drawImage(stick, centerX + stickX - stick.getWidth() / 2, centerY + stickY - stick.getHeight() / 2, stickAlpha);
	}
}
