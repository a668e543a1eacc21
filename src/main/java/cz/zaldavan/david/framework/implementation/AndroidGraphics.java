/*
 * Wraps one Canvas bound to the framebuffer, so every draw lands in the bitmap that the render
 * view next copies to the display. Images are decoded from the assets, and each drawImage casts
 * its image to AndroidImage to reach the bitmap. One Paint and two Rects are reused by all calls
 * instead of being allocated on each draw, so calls must not overlap from different threads.
 */
package cz.zaldavan.david.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import cz.zaldavan.david.framework.Graphics;
import cz.zaldavan.david.framework.Image;

/**
 * Draws on the framebuffer bitmap.
 */
public class AndroidGraphics implements Graphics {
	private final AssetManager assets;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap framebuffer) {
		this.assets = assets;
		this.canvas = new Canvas(framebuffer);
	}

	@Override
	public Image newImage(String fileName, ImageFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only RGB565 gets the 16-bit config; ARGB4444 and ARGB8888 both decode as ARGB_8888.
		options.inPreferredConfig = format == ImageFormat.RGB565 ? Config.RGB_565 : Config.ARGB_8888;
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null instead of throwing when the bytes are not an image it can
			// read.
			if (bitmap == null) {
				throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");
			}
			return new AndroidImage(bitmap, format);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(((AndroidImage) image).getBitmap(), x, y, null);
	}

	/**
	 * Draws the part of the image at srcX, srcY of srcWidth x srcHeight as a size x size square at
	 * x, y.
	 */
	public void drawImage(Image image, int x, int y, int size, int srcX, int srcY, int srcWidth, int srcHeight) {
		// The source part is stretched to the square: a 64x32 part drawn at size 48 becomes 48x48.
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dstRect.set(x, y, x + size, y + size);
		canvas.drawBitmap(((AndroidImage) image).getBitmap(), srcRect, dstRect, null);
	}

	/**
	 * Draws the image with its top left corner at x, y and the given alpha (0 to 255).
	 */
	public void drawImage(Image image, int x, int y, int alpha) {
		paint.setAlpha(alpha);
		canvas.drawBitmap(((AndroidImage) image).getBitmap(), x, y, paint);
	}

	@Override
	public void drawString(String text, int x, int y, Paint paint) {
		// y is the baseline of the text, not its top.
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawARGB(int a, int r, int g, int b) {
		canvas.drawARGB(a, r, g, b);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Android rectangles take the right and bottom edges, so the size is added: x 10 with
		// width 5 gives edges 10 and 15.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}
}
