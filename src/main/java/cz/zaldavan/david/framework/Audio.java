package cz.zaldavan.david.framework;

public interface Audio {

	/**
	 * Loads a short sound from the assets folder.
	 */
	public Sound createSound(String fileName);

	/**
	 * Opens a music track from the assets folder.
	 */
	public Music createMusic(String fileName);
}
