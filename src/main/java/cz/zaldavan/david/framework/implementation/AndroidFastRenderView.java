package cz.zaldavan.david.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the game loop on its own thread while the activity runs: each frame updates the current
 * screen, paints the screen that is current after that update, and shows the framebuffer scaled
 * to the view.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
	/**
	 * The screens move their actors by a fixed step a frame, so the loop keeps a steady pace.
	 */
	private static final long FRAME_MILLIS = 1000 / 30;

	public Bitmap framebuffer;
	private final AndroidGame game;
	private final SurfaceHolder holder;
	private Thread renderThread;
	private volatile boolean running = false;

	public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
		super(game);
		this.game = game;
		this.framebuffer = framebuffer;
		this.holder = getHolder();
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this, "render");
		renderThread.start();
	}

	@Override
	public void run() {
		Rect dstRect = new Rect();
		while (running) {
			long frameStart = System.nanoTime();
			game.getCurrentScreen().update();
			game.getCurrentScreen().paint();

			// lockCanvas gives null while the surface cannot be locked; that frame is not shown.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(framebuffer, null, dstRect, null);
				holder.unlockCanvasAndPost(canvas);
			}

			long rest = FRAME_MILLIS - (System.nanoTime() - frameStart) / 1000000;
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					// the next frame comes sooner
				}
			}
		}
	}

	/**
	 * Stops the loop and waits until its last frame is done.
	 */
	public void pause() {
		running = false;
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry until the thread has ended
			}
		}
	}
}
