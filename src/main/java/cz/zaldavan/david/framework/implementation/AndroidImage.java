package cz.zaldavan.david.framework.implementation;

import android.graphics.Bitmap;

import cz.zaldavan.david.framework.Graphics.ImageFormat;
import cz.zaldavan.david.framework.Image;

public class AndroidImage implements Image {
	private final Bitmap bitmap;

	/**
	 * The format names what the bitmap was decoded for; the bitmap is kept as it is.
	 */
	public AndroidImage(Bitmap bitmap, ImageFormat format) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
}
