/*
 * A loaded short sound that can be played at a given volume.
 */
package cz.zaldavan.david.framework;

public interface Sound {

	public void play(float volume);
}
