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
	 * o picks the petal image: 0 means a random bitmap per petal, and any other value is a 1-based
	 * index into bmp. bmp must not be empty.
	 */
	public FallingFlowerView(Context context, ArrayList<Bitmap> bmp, int w,
			int h, int o, int n, Bitmap shiva) {
		super(context);
		this.context = context;
		this.b = bmp;
		this.size = b.size();
		this.counter_for_each = o;

		this.w = w;
		this.h = h;
		this.numberOfFlowers = n;
		shivaBitmap = shiva;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// create Petal objects here
		for (int i = 0; i < numberOfFlowers; i += 1) {
			int value = counter_for_each == 0 ? r.nextInt(b.size())
					: counter_for_each - 1;

			Petal petal = new Petal(b.get(value), this.h, this.w);
			petals.add(petal);
		}
		resourceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.shiva4);
		resourceBitmap = Bitmap.createScaledBitmap(resourceBitmap,
				resourceBitmap.getWidth(), resourceBitmap.getHeight(), true);

	}

	int w, h, counter_for_each, size;

	Context context;

	List<Petal> petals = new ArrayList();
	int numberOfFlowers; // could be any number
	Random r = new Random();
	private final Paint mPaint;
	private Bitmap shivaBitmap;
	private Bitmap resourceBitmap;
	ArrayList<Bitmap> b = new ArrayList();;
	private float mTouchX = -1, mTouchY = -1;

	@Override
	protected void onDraw(Canvas c) {
		// Only the first numberOfFlowers petals are moved and drawn.
		int t = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < t; i += 1) {
			Petal petal = petals.get(i);
			if (petal.isTouched()) {
				petal.avoidTouch(mTouchX, mTouchY);
			} else {
				petal.advance(true);
			}

			petal.draw(c);
		}
		// Invalidating from onDraw schedules the next frame, so the view redraws continuously.
		invalidate();
	}

	void set_flower(int val) {
		int t = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < t; i += 1) {
			Petal petal = petals.get(i);
			Bitmap ind = val == 0 ? b.get(r.nextInt(b.size())) : b
					.get(val - 1);
			petal.setBitmap(ind);
		}
	}

	/**
	 * Only 10, 20 and 40 change the speed, and smaller values fall faster. Each petal gets 1 plus
	 * a random part of the mapped value, e.g. 10 gives 1 to 3.5 pixels per frame.
	 */
	void set_speed(int s) {
		int t = Math.min(numberOfFlowers, petals.size());
		for (int i = 0; i < t; i += 1) {
			Petal petal = petals.get(i);
			float fallSpeed = 0;
			switch (s) {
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
