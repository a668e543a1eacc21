/*
 * Builds the game's services in onCreate and forwards the activity's lifecycle to the current
 * screen and the render thread. One 960x540 framebuffer is shared: the render view scales it onto
 * the display, the graphics draw into it, and the input scales touches to its size. The subclass
 * supplies the first screen through getInitScreen, which runs after every service exists.
 */
package cz.zaldavan.david.framework.implementation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import cz.zaldavan.david.framework.Audio;
import cz.zaldavan.david.framework.Game;
import cz.zaldavan.david.framework.Graphics;
import cz.zaldavan.david.framework.Input;
import cz.zaldavan.david.framework.Screen;

/**
 * An activity that shows the game full screen: the screens draw on a 960x540 framebuffer, which
 * the render view scales onto the display.
 */
public abstract class AndroidGame extends Activity implements Game {
	/**
	 * Static, so code that has no game instance can reach the view and its framebuffer; each
	 * onCreate replaces it.
	 */
	public static AndroidFastRenderView renderView;
	private Graphics graphics;
	private Input input;
	private Audio audio;
	private Vibrator vibrator;
	/**
	 * volatile, because the render thread reads the screen every frame while the lifecycle
	 * callbacks use it on the main thread.
	 */
	private volatile Screen screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// RGB_565 takes 2 bytes a pixel: 960 x 540 x 2 = 1,036,800 bytes.
		Bitmap framebuffer = Bitmap.createBitmap(960, 540, Config.RGB_565);
		renderView = new AndroidFastRenderView(this, framebuffer);
		graphics = new AndroidGraphics(getAssets(), framebuffer);
		input = new AndroidInput(renderView);
		audio = new AndroidAudio(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Called after the services above exist, so the first screen can already use them.
		screen = getInitScreen();
		setContentView(renderView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen resumes before the loop restarts, so the first new frame finds it resumed.
		screen.resume();
		renderView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The render thread is stopped first, so the screen is not updated while it pauses.
		renderView.pause();
		screen.pause();
		// Only a finishing activity will not come back, so the screen frees its resources only
		// then.
		if (isFinishing()) {
			screen.dispose();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not close the activity; the screen decides what Back
		// does.
		screen.backButton();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Vibrator getVibrator() {
		return vibrator;
	}

	@Override
	public void setScreen(Screen screen) {
		// The outgoing screen is disposed before the swap; the new screen gets no resume call
		// here.
		this.screen.dispose();
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}
}
