package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

/**
 * This class provides all the qualities of a leaf. You feed a leaf bitmap and it will
 * do the rest, falling, rotating, swaying
 * and avoiding touch point.
 * 
 */
public class Petal {

	// All x and y values relate to screen positions.
	private float x, y;

	private boolean touched;
	private float startX, swayStep, driftX;

	private float scale;
	
	private int exitY, scaledHeight, scaledWidth;
	private Random random = new Random();
	/**
	 * The default fall speed is 1 to 3 pixels per frame.
	 */
	private float fallSpeed = random.nextFloat() * 2 + 1;
	int rotation;
	private Bitmap bitmap;

	/**
	 * Creates a petal from the given bitmap at a random scale.
	 * 
	 * @param bmp
	 *            the bitmap that will be used for the object
	 * @param screenHeight
	 *            height of the screen, will be used for controlling exit
	 *            point
	 * @param screenWidth
	 *            width of the screen, will be used for controlling start
	 *            point
	 */
	public Petal(Bitmap bmp, int screenHeight, int screenWidth) {
		// Scale is random below 0.5 and raised to at least 0.3, so a 100-pixel bitmap becomes 30
		// to 49 pixels.
		scale = random.nextFloat() * 0.5f;
		if (scale <= 0.3) {
			scale = 0.3f;
		}
		scaledWidth = (int) (bmp.getWidth() * scale);
		scaledHeight = (int) (bmp.getHeight() * scale);
		bitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight,
				true);
		// Petals start in the middle third of the width, e.g. x 360 to 720 on a 1080-pixel screen,
		// one bitmap height above the top.
		startX = (screenWidth / 3) + random.nextFloat() * screenWidth / 3f;
		x = startX;
		y = -this.bitmap.getHeight();
		// The exit lies one bitmap height below the bottom, so the petal is fully off screen
		// before it restarts.
		exitY = screenHeight + this.bitmap.getHeight();
		swayStep = 8.f;
		touched = false;
		// Sideways drift ends up between -1.5 and 1.5 pixels per frame.
		driftX = random.nextFloat() * 3f;
		if (driftX >= 1.5) {
			driftX = driftX - 3f;
		}
	}

	public float getX() {
		return x;
	}

	public void setFallSpeed(float fallSpeed) {
		this.fallSpeed = random.nextFloat() * fallSpeed + 1;
	}

	/**
	 * Moves the petal one step away from the touch point on both axes. The step shrinks by a tenth
	 * each call, from 8 to below 1 after 20 calls; it then resets to 8 and the petal falls again.
	 */
	public void avoidTouch(float touchX, float touchY) {

		// centre the swipe point
		float bitmapX = x + (bitmap.getWidth() / 2f);
		float bitmapY = y + (bitmap.getHeight() / 2f);

		if (bitmapX <= touchX) {
			x = x - swayStep;
			y = bitmapY <= touchY ? y - swayStep : y + swayStep;
		} else {
			x = x + swayStep;
			y = bitmapY <= touchY ? y - swayStep : y + swayStep;
		}
		swayStep = (float) (swayStep * 0.9);

		if (swayStep < 1) {
			// Touch event has run for long enough - now to focus
			// purely on drawing only.
			swayStep = 8.f;
			touched = false;
		}

	}

	/**
	 * The new image is scaled to this petal's existing size.
	 */
	public void setBitmap(Bitmap bmp) {
		bitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight,
				true);
	}
		
	/**
	 * Draw the sprite to the canvas
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		Matrix matrix = new Matrix();

		float drawableX = x + (bitmap.getWidth() / 2);
		float drawableY = y + (bitmap.getHeight() / 2);
		matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2); // MOVE
																				// CENTER
																				// TO
																				// 0,0
		matrix.postRotate(this.rotation); // ROTATE AROUND 0,0
		matrix.postTranslate(drawableX, drawableY); // MOVE IMAGE TO FINAL
													// SPOT
		canvas.drawBitmap(bitmap, matrix, null);
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public float getY() {
		return y;
	}

	/**
	 * Advance the sprite one step: fall, drift sideways and rotate, and
	 * start again from the top once it has left the screen.
	 * 
	 * @param fall
	 *            whether or not to fall.
	 */
	public void advance(boolean fall) {
		// Rotation grows one degree per step and is not reset at the restart; only x and y return
		// to the start.
		if (fall) {
			y = y + fallSpeed;
			x = x + driftX;
			++rotation;
			if (y >= exitY) {
				y = -this.bitmap.getHeight();
				x = startX;
			}
		}
	}

	public boolean isTouched() {
		return touched;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
