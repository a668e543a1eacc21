package cz.zaldavan.david.framework;

import android.graphics.Paint;

/**
 * Draws on the game's framebuffer, in framebuffer pixels.
 */
public interface Graphics {

	public static enum ImageFormat {
		ARGB8888, ARGB4444, RGB565
	}

	/**
	 * Loads an image from the assets folder.
	 */
	public Image newImage(String fileName, ImageFormat format);

	public void drawImage(Image image, int x, int y);

	public void drawString(String text, int x, int y, Paint paint);

	public void drawARGB(int a, int r, int g, int b);

	public void drawRect(int x, int y, int width, int height, int color);
}
