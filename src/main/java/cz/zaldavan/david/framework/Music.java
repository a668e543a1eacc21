package cz.zaldavan.david.framework;

public interface Music {

	/**
	 * Starts playing; after stop it plays again from the start.
	 */
	public void play();

	public void stop();

	public void setLooping(boolean looping);

	public void setVolume(float volume);
}
