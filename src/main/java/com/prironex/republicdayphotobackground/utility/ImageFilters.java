package com.prironex.republicdayphotobackground.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * The effects of Filter_Activity. Each works on a copy and leaves the source bitmap as it is;
 * channels are clamped to 0..255 and every pixel keeps its alpha.
 */
public class ImageFilters {

	private interface PixelMap {
		int apply(int a, int r, int g, int b);
	}

	private static Bitmap map(Bitmap src, PixelMap f) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = f.apply(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c));
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	private static int argb(int a, double r, double g, double b) {
		return Color.argb(a, clamp(r), clamp(g), clamp(b));
	}

	private static double grey(int r, int g, int b) {
		return 0.299 * r + 0.587 * g + 0.114 * b;
	}

	/** Raises one channel (type 1 red, 2 green, 3 blue) by percent. */
	public Bitmap applyBoostEffect(Bitmap src, final int type, float percent) {
		final double k = 1 + percent / 100.0;
		return map(src, (a, r, g, b) -> argb(a, type == 1 ? r * k : r, type == 2 ? g * k : g, type == 3 ? b * k : b));
	}

	public Bitmap applyBrightnessEffect(Bitmap src, final int value) {
		return map(src, (a, r, g, b) -> argb(a, r + value, g + value, b + value));
	}

	/** Weighs each channel by its weight out of 255. */
	public Bitmap applyColorFilterEffect(Bitmap src, final double red, final double green, final double blue) {
		return map(src, (a, r, g, b) -> argb(a, r * red / 255, g * green / 255, b * blue / 255));
	}

	/** Rounds each channel down to a multiple of bitOffset. */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, final int bitOffset) {
		return map(src, (a, r, g, b) -> argb(a, r / bitOffset * bitOffset, g / bitOffset * bitOffset, b / bitOffset
				* bitOffset));
	}

	/** Spreads the channels away from mid-grey; value is a percentage. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		final double k = Math.pow((100 + value) / 100, 2);
		return map(src, (a, r, g, b) -> argb(a, (r - 127.5) * k + 127.5, (g - 127.5) * k + 127.5, (b - 127.5) * k
				+ 127.5));
	}

	public Bitmap applyGammaEffect(Bitmap src, final double red, final double green, final double blue) {
		return map(src, (a, r, g, b) -> argb(a, 255 * Math.pow(r / 255.0, 1 / red), 255 * Math.pow(g / 255.0, 1 / green),
				255 * Math.pow(b / 255.0, 1 / blue)));
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, (a, r, g, b) -> argb(a, grey(r, g, b), grey(r, g, b), grey(r, g, b)));
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return map(src, (a, r, g, b) -> argb(a, 255 - r, 255 - g, 255 - b));
	}

	/** Greyscale, then each channel raised by depth times its factor. */
	public Bitmap applySepiaToningEffect(Bitmap src, final int depth, final double red, final double green,
			final double blue) {
		return map(src, (a, r, g, b) -> argb(a, grey(r, g, b) + depth * red, grey(r, g, b) + depth * green,
				grey(r, g, b) + depth * blue));
	}

	/** Shades the picture by the colour's channels. */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		return applyColorFilterEffect(src, Color.red(shadingColor), Color.green(shadingColor), Color.blue(shadingColor));
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolute3x3(src, new int[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolute3x3(src, new int[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolute3x3(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolute3x3(src, new int[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
	}

	/**
	 * Each channel becomes the kernel's weighted sum of the 3x3 neighbourhood, divided by factor,
	 * plus offset. At the picture's edge the nearest pixel inside stands in for the missing ones.
	 */
	private static Bitmap convolute3x3(Bitmap src, int[] kernel, int factor, int offset) {
		int width = src.getWidth(), height = src.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[in.length];
		src.getPixels(in, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int sx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
					int sy = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
					int c = in[sy * width + sx];
					r += kernel[k] * Color.red(c);
					g += kernel[k] * Color.green(c);
					b += kernel[k] * Color.blue(c);
				}
				out[y * width + x] = argb(Color.alpha(in[y * width + x]), r / factor + offset, g / factor + offset, b
						/ factor + offset);
			}
		}
		return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Keeps the picture inside a rectangle with corners of the given radius; the rest is transparent. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), round, round, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}

	/** Writes the text with its baseline starting at (x, y). */
	public Bitmap applyWaterMarkEffect(Bitmap src, String watermark, int x, int y, int color, int alpha, int size,
			boolean underline) {
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setUnderlineText(underline);
		new Canvas(out).drawText(watermark, x, y, paint);
		return out;
	}
}
