/*
 * Reports a loaded picture's width and height in pixels, used to place it.
 */
package cz.zaldavan.david.framework;

public interface Image {

	public int getWidth();

	public int getHeight();
}
