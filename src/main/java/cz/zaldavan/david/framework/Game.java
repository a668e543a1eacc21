package cz.zaldavan.david.framework;

import android.content.Context;
import android.os.Vibrator;

/**
 * The running game: its services, and the screen that the render loop updates and paints.
 */
public interface Game {

	public Context getContext();

	public Graphics getGraphics();

	public Input getInput();

	public Audio getAudio();

	public Vibrator getVibrator();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getInitScreen();
}
