/*
 * Animates a set of Petal sprites that fall, drift and spin across the view. The constructor
 * builds numberOfFlowers petals from the supplied bitmaps. Each onDraw moves every petal, draws it
 * and calls invalidate, so frames keep coming while the view is shown. set_flower and set_speed
 * change the bitmaps and fall speeds of the existing petals in place.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingFlowerView extends View {

	/**
	 * flowerColor picks the petal image: 0 means a random bitmap per petal, and any other value is a
	 * 1-based index into bmp. bmp must not be empty.
	 */
	public FallingFlowerView(Context context, ArrayList<Bitmap> bmp, int w,
			int h, int flowerColor, int count, Bitmap shiva) {
		super(context);
		this.context = context;
		this.bitmaps = bmp;
		this.size = bitmaps.size();
		this.flowerColor = flowerColor;

		this.w = w;
		this.h = h;
		this.numberOfFlowers = count;
		shivaBitmap = shiva;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// create Petal objects here
		for (int i = 0; i < numberOfFlowers; i += 1) {
			// With flowerColor 0, each petal draws its own random index, so colours mix. For
			// example, flowerColor 2 gives index 1, the second bitmap, for every petal.
			int value = this.flowerColor == 0 ? random.nextInt(bitmaps.size())
					: this.flowerColor - 1;

			Petal petal = new Petal(bitmaps.get(value), this.h, this.w);
			petals.add(petal);
		}
		resourceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.shiva4);
		resourceBitmap = Bitmap.createScaledBitmap(resourceBitmap,
				resourceBitmap.getWidth(), resourceBitmap.getHeight(), true);

	}

	int w, h, flowerColor, size;

	Context context;

	List<Petal> petals = new ArrayList<Petal>();
	int numberOfFlowers; // could be any number
	Random random = new Random();
	private final Paint mPaint;
	private Bitmap shivaBitmap;
	private Bitmap resourceBitmap;
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private float mTouchX = -1, mTouchY = -1;

	@Override
	protected void onDraw(Canvas c) {
		// The count equals the list size after construction; the min keeps the index inside the
		// list.
		int petalsToDraw = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < petalsToDraw; i += 1) {
			Petal petal = petals.get(i);
			// A touched petal is pushed away from mTouchX, mTouchY instead of falling for that
			// frame.
			if (petal.isTouched()) {
				petal.avoidTouch(mTouchX, mTouchY);
			} else {
				petal.advance(true);
			}

			petal.draw(c);
		}
		invalidate();
	}

	void set_flower(int flowerColor) {
		int petalsToDraw = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < petalsToDraw; i += 1) {
			Petal petal = petals.get(i);
			Bitmap flower = flowerColor == 0 ? bitmaps.get(random.nextInt(bitmaps.size())) : bitmaps
					.get(flowerColor - 1);
			petal.setBitmap(flower);
		}
	}

	void set_speed(int speed) {
		int petalsToDraw = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < petalsToDraw; i += 1) {
			Petal petal = petals.get(i);
			float fallSpeed = 0;
			switch (speed) {
			// Petal.setFallSpeed turns this value into 1 plus a random part of it. So 10 gives 1
			// to 3.5 pixels per frame and 40 gives 1 to 1.3: the larger the setting, the slower
			// the fall.
			case 10:
				fallSpeed = 2.5f;
				break;
			case 20:
				fallSpeed = 1.5f;
				break;
			case 40:
				fallSpeed = 0.3f;
				break;
			default:
				// other values leave the speed unchanged
				continue;
			}
			petal.setFallSpeed(fallSpeed);
		}
	}
}
