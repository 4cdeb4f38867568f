/*
 * Runs an animated live wallpaper with these layers: a background that pans with the home-screen
 * offset, a rotating disc near the top, a full-screen figure and a list of Petal objects. The
 * engine decodes its bitmaps when the surface is created and builds the petals when the surface
 * changes. It then redraws through a Handler that posts message 0 again after each frame. Default
 * SharedPreferences supply every setting, and changes swap bitmaps, resize the petal list or alter
 * speeds while running. Touches mark nearby petals for avoidTouch, and a quick double tap starts
 * or stops an audio track held in a static MediaPlayer, which visibility changes also start and
 * release.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class LeafFallingService extends WallpaperService {

	private LeafEngine engine;
	/**
	 * Static, so every engine this service creates and the service's own onDestroy act on one
	 * player; null means no track is loaded.
	 */
	static MediaPlayer player;
	/**
	 * Display size in pixels, set once by the engine constructor and used by loadShiva as the
	 * figure's target size.
	 */
	private int screenWidth;
	private int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		engine = new LeafEngine();
		return engine;
	}

	@Override
	public void onDestroy() {
		engine = null;
		// Releasing the shared player here stops any audio still playing when the service goes
		// away.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	private class LeafEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			GestureDetector.OnGestureListener {

		/**
		 * Message 0 is the only frame tick: each one draws a frame and drawFrame posts the next,
		 * so the loop runs until the message is removed or a frame is not posted.
		 */
		private Handler frameHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					try {
						drawFrame();
					} catch (NullPointerException nullPointerException) {
						drawFrame();
					}
				}
			}
		};
		private Bitmap background;
		private ArrayList<Petal> leaves;
		private Bitmap chakram;
		private Bitmap shiva;
		private Bitmap flowerOne;
		private Bitmap flowerTwo;
		private Bitmap flowerThree;
		private Paint paint;
		private GestureDetector gestureDetector;
		/**
		 * Last touch-down position, -1 until the first touch; touched petals receive it through
		 * avoidTouch each frame.
		 */
		private float touchX;
		private float touchY;
		private int selectedLeaf;
		boolean musicOn;
		/**
		 * drawFrame waits leafSpeed/10 milliseconds in integer division, so the default 20 gives 2
		 * ms and any value below 10 gives 0.
		 */
		private int leafSpeed;
		/**
		 * drawFrame and onDown clamp this to the list size with min(leafCount, leaves.size()).
		 */
		private int leafCount;
		/**
		 * Surface size read in onSurfaceCreated; new petals and the background height depend on
		 * it.
		 */
		private int surfaceHeight;
		private int surfaceWidth;
		private Random random;
		private String chakramColor;
		private String shivaColor;
		/**
		 * lastTouchPoint and lastTapTime keep the previous ACTION_DOWN so onTouchEvent can tell a
		 * double tap from separate taps.
		 */
		private Point lastTouchPoint;
		private long lastTapTime;
		private int frameCounter = 0;
		private final int doubleTapWindow = 400;
		private int tapCount = 0;
		private float fallSpeed = 5.0f;
		private float swayScale = 1.0f;
		/**
		 * Horizontal pixel offset from onOffsetsChanged, used as the background's x position.
		 */
		private float offsetX = 0;
		Point screenSize = new Point();
		String flowerColor;
		private String backgroundColor;
		/**
		 * Degrees added to rotation after each frame, so rotation accumulates across frames.
		 */
		int rotationSpeed;
		public float rotation;

		LeafEngine() {
			// The display size is read only here and not updated elsewhere in this class.
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_1);
			shiva = BitmapFactory.decodeResource(getResources(),
					R.drawable.shiva4);
			// Scaling to the bitmap's own width and height keeps its size; loadShiva later
			// replaces it with a display-sized copy.
			shiva = Bitmap.createScaledBitmap(shiva, shiva.getWidth(),
					shiva.getHeight(), true);

			flowerOne = BitmapFactory.decodeResource(getResources(),
					R.drawable.flower11);
			flowerTwo = BitmapFactory.decodeResource(getResources(),
					R.drawable.flower22);
			flowerThree = BitmapFactory.decodeResource(getResources(),
					R.drawable.flower33);

		}

		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				// Exceptions while drawing are caught below; the next frame is posted only when a
				// canvas was locked, so a null canvas ends the loop until onSurfaceCreated posts
				// message 0 again.
				canvas = holder.lockCanvas();
				drawBackground(canvas);

				// save and restore confine the rotation to the disc, so the figure and petals draw
				// unrotated.
				canvas.save();

				// Centres the disc horizontally and drops it an eighth of its height from the top;
				// a 1080 surface and a 200x200 disc give px 440, py 25 and pivot (540, 125).
				int px = surfaceWidth / 2 - chakram.getWidth() / 2;
				int py = chakram.getHeight() / 8;
				canvas.rotate(rotation, px + chakram.getWidth()/2, py + chakram.getHeight()/2);
				canvas.drawBitmap(chakram, px, py, paint);
				
				canvas.restore();

				rotation += rotationSpeed;
				canvas.drawBitmap(shiva, 0, 0, null);

				// Only the first min(leafCount, size) petals are animated and drawn, so a
				// leafCount larger than the list cannot index past its end.
				final int petalsToDraw = Math.min(leafCount, leaves.size());
				for (int i = 0; i < petalsToDraw; i++) {
					final Petal petal = leaves.get(i);
					if (petal.isTouched()) {
						petal.avoidTouch(touchX, touchY);
					} else {
						petal.advance(true);
					}
					petal.draw(canvas);
				}
			} catch (Exception e) {
			} finally
			{
				if (canvas != null)
				{
					try
					{
						holder.unlockCanvasAndPost(canvas);
						// Posting only after a successful unlock paces frames by leafSpeed/10 ms;
						// an IllegalArgumentException from unlock skips the post and so stops the
						// loop.
						frameHandler.sendEmptyMessageDelayed(0,leafSpeed/10);
					}
					catch(IllegalArgumentException illegalArgumentException)
					{
						illegalArgumentException.printStackTrace();
					}
				}
			}
		}

		private void drawBackground(Canvas canvas) {
			canvas.drawBitmap(background, offsetX, 0, paint);
		}

		private void loadShiva(String shivaColor) {
			Bitmap bm = null;
			// Keys 0 to 5 each map to one figure drawable; any other value returns early and keeps
			// the current figure.
			if (shivaColor.equals("0")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva4);
			} else if (shivaColor.equals("1")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva5);
			} else if (shivaColor.equals("2")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva6);
			} else if (shivaColor.equals("3")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva1);
			} else if (shivaColor.equals("4")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva2);
			} else if (shivaColor.equals("5")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.shiva3);
			} else {
				return;
			}

			// Stretched to the full display size, ignoring the aspect ratio.
			shiva = scaleBitmap(bm, screenHeight, screenWidth);

		}

		private void loadChakram(String chakColor) {
			Bitmap bm = null;
			// Any value outside 0 to 3 falls through to chakram5, so every key decodes some disc
			// bitmap.
			if (chakColor.equals("0")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.chakram1);
			} else if (chakColor.equals("1")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.chakram2);
			} else if (chakColor.equals("2")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.chakram3);
			} else if (chakColor.equals("3")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.chakram4);
			} else {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.chakram5);
			}
			chakram = bm;
		}

		private void loadBackground(String back_color) {
			Bitmap bm = null;

			// Only keys 0 to 3 map to a background drawable.
			if (back_color.equals("0")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg5);

			} else if (back_color.equals("1")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg6);
			} else if (back_color.equals("2")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg7);
			} else if (back_color.equals("3")) {
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_1);
			}
			
			// Keeps the source width, which offsetX pans across, and stretches the height to the
			// surface, so surfaceHeight must be set first, as onSurfaceCreated does.
			background = Bitmap
					.createScaledBitmap(bm, bm.getWidth(),surfaceHeight, true);
		}

		public Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight,
				int wantedWidth) {

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Separate x and y factors fill the target exactly; 540x960 into 1080x1920 gives 2.0
			// and 2.0, while 500x960 gives 2.16 and 2.0, which distorts the image.
			float scaleWidth = ((float) wantedWidth) / width;
			float scaleHeight = ((float) wantedHeight) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// Passing false turns off bilinear filtering while scaling.
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, false);

			return resizedBitmap;
		} 

		/**
		 * "0" picks one of three flowers at random on each call, so petals can differ. Otherwise
		 * the choice reads the flowerColor field rather than index. Values other than "1" to "3"
		 * yield null.
		 */
		Bitmap pickFlower(String index) {
			if (index.equals("0")) {
				// nextInt(3) yields 0 to 2, so newIndex is 1 to 3 and the switch covers every
				// case.
				int newIndex = random.nextInt(3) + 1;
				switch (newIndex) {
				case 1:
					return flowerOne;
				case 2:
					return flowerTwo;
				case 3:
					return flowerThree;
				}
			} else {
				if (flowerColor.equals("1")) {
					return flowerOne;
				} else if (flowerColor.equals("2")) {
					return flowerTwo;
				} else if (flowerColor.equals("3")) {
					return flowerThree;
				}
			}
			return null;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// The petal list starts empty; onSurfaceChanged fills it with leafCount petals.
			leaves = new ArrayList<Petal>();
			chakram = BitmapFactory.decodeResource(getResources(),
					R.drawable.chakram1);
			paint = new Paint();
			paint.setAntiAlias(true);
			selectedLeaf = -1;
			// The engine is its own gesture listener; onTouchEvent forwards every event here,
			// which is how onDown runs.
			gestureDetector = new GestureDetector(this);
			touchX = -1;
			touchY = -1;

			random = new Random();
			// Each setting is read once with its default, and the listener registered here is the
			// one onDestroy unregisters.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(LeafFallingService.this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String leaf_falling_speed = prefs.getString("leaf_falling_speed",
					"20");
			String leaf_number = prefs.getString("leaf_number", "60");
			leafSpeed = Integer.parseInt(leaf_falling_speed);
			flowerColor = prefs.getString("love_color", "0");
			leafCount = Integer.parseInt(leaf_number);
			chakramColor = prefs.getString("chakram_color", "1");
			shivaColor = prefs.getString("shiva_color", "1");
			// The showflower key drives musicOn, the audio switch.
			musicOn = prefs.getBoolean("showflower", true);
			String speed = prefs.getString("speed_rotation", "1");
			rotationSpeed = Integer.parseInt(speed);
			backgroundColor = prefs.getString("back_ground", "1");
			// Without this call the engine's onTouchEvent receives no touches.
			setTouchEventsEnabled(true);

			System.out.println("xxxx...............11111"+backgroundColor+" "+flowerColor+" "+chakramColor+" "+shivaColor+" "+leaf_number+" "+leaf_falling_speed+" "+speed);
		}

		@Override
		public void onDestroy() {

			// Removing pending ticks first keeps drawFrame from running after teardown.
			frameHandler.removeMessages(0);
			PreferenceManager
					.getDefaultSharedPreferences(LeafFallingService.this)
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public boolean onDown(MotionEvent e) {
			touchX = e.getX();
			touchY = e.getY();

			float x, y;
			final int petalsToDraw = Math.min(leafCount, leaves.size());
			for (int i = 0; i < petalsToDraw; i++) {
				Petal leaf = leaves.get(i);
				x = leaf.getX() + leaf.getBitmap().getWidth() / 2.0f;
				y = leaf.getY() + leaf.getBitmap().getHeight() / 2.0f;
				// Marks untouched petals whose centre lies within 80 px on both axes; a 40x40
				// petal at (100,200) has centre (120,220), so a touch at (180,250) is 60 and 30
				// away and marks it. The x != touchX test leaves a petal centred exactly on the
				// touch column unmarked.
				if (!leaf.isTouched() && Math.abs(x - touchX) <= 80
						&& Math.abs(y - touchY) <= 80 && x != touchX) {
					leaf.setTouched(true);
				}
			}
			// Returning true lets the detector keep tracking the gesture after the down.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			offsetX = xPixelOffset;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// Each key updates only its own field; leaf_number and love_color also change existing
			// petals, and the three image keys reload their bitmap at once.
			if (key.equals("leaf_falling_speed")) {
				String value = sharedPreferences.getString(key, "20");
				leafSpeed = Integer.parseInt(value);
			} else if (key.equals("leaf_number")) {
				String value = sharedPreferences.getString(key, "60");
				int newCount = Integer.parseInt(value);

				try {
					// Growing appends petals sized to the current surface; going from 60 to 80
					// adds 20.
					if (newCount > leafCount) {
						for (int i = 0; i < (newCount - leafCount); i++) {

							leaves.add(new Petal(pickFlower(flowerColor), surfaceHeight, surfaceWidth));

						}
					} else if (newCount < leafCount) {
						for (int i = 0; i < (leafCount - newCount); i++) {
							leaves.remove(i);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// leafCount takes the new value even if resizing threw, and the min() in
					// drawFrame keeps drawing within the list.
					leafCount = newCount;
				}
			} else if (key.equals("love_color")) {
				flowerColor = sharedPreferences.getString(key, "0");
				for (int i = 0; i < leaves.size(); i++) {
					// With love_color 0 each petal gets its own random flower; with 1 to 3 all
					// petals share one bitmap.
					leaves.get(i).setBitmap(pickFlower(flowerColor));
				}
			} else if (key.equals("chakram_color")) {
				chakramColor = sharedPreferences.getString(key, "1");
				loadChakram(chakramColor);
			} else if (key.equals("shiva_color")) {
				shivaColor = sharedPreferences.getString(key, "1");
				loadShiva(shivaColor);
			} else if (key.equals("back_ground")) {
				backgroundColor = sharedPreferences.getString(key, "1");
				loadBackground(backgroundColor);
			}
			// This if chain is separate from the one above, so showflower and speed_rotation are
			// checked on their own.
			if (key.equals("showflower")) {
				musicOn = sharedPreferences.getBoolean(key, true);
				// Turning music off releases the current player; turning it on waits for the next
				// visibility change or double tap.
				if(!musicOn)
				{
					if(player!=null)
					{
						player.release();
					}
				}
			} else if (key.equals("speed_rotation")) {
				String value = sharedPreferences.getString(key, "1");
				rotationSpeed = Integer.parseInt(value);
				
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i_format,
				int i_width, int i_height) {
			// Every size change rebuilds the petals from scratch, sized from the fields set in
			// onSurfaceCreated rather than from i_width and i_height.
			leaves.removeAll(leaves);
			leaves.clear();

			for (int i = 0; i < leafCount; i++) {

				leaves.add(new Petal(pickFlower(flowerColor), surfaceHeight,
						surfaceWidth));

			}
			super.onSurfaceChanged(surfaceHolder, i_format, i_width, i_height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);

			try {
				// The canvas is locked only to read the surface size, then posted back with
				// nothing drawn.
				Canvas c = surfaceHolder.lockCanvas();
				surfaceHeight = c.getHeight();
				surfaceWidth = c.getWidth();

				System.out.println("Width = " + surfaceWidth + ", Height = "
						+ surfaceHeight);
				// The flowers are recycled and cleared with the surface, so they are decoded again here.
				if (flowerOne == null) {
					flowerOne = BitmapFactory.decodeResource(getResources(), R.drawable.flower11);
					flowerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.flower22);
					flowerThree = BitmapFactory.decodeResource(getResources(), R.drawable.flower33);
				}
				// loadBackground needs surfaceHeight, so these loads come after the size is read.
				loadBackground(backgroundColor);
				loadChakram(chakramColor);
				loadShiva(shivaColor);
				surfaceHolder.unlockCanvasAndPost(c);
				// Starts the frame loop; if any step above throws, the catch ends the method and
				// no first frame is posted.
				frameHandler.sendEmptyMessage(0);
			} catch (Exception ex) {

			}

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Stopping ticks first keeps drawFrame from using the bitmaps recycled below;
			// onSurfaceCreated decodes them again.
			frameHandler.removeMessages(0);

			if (chakram != null) {
				chakram.recycle();
				chakram = null;
			}
			if (flowerOne != null) {
				flowerOne.recycle();
				flowerOne = null;
			}
			if (flowerTwo != null) {
				flowerTwo.recycle();
				flowerTwo = null;
			}
			if (flowerThree != null) {
				flowerThree.recycle();
				flowerThree = null;
			}
			if (shiva != null) {
				shiva.recycle();
				shiva = null;
			}
			if (background != null) {
				background.recycle();
				background = null;
			}
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			int action = event.getAction();
			Point point = new Point();
			point.x = (int) event.getX();
			point.y = (int) event.getY();

			if (action == MotionEvent.ACTION_DOWN) {
				if (lastTouchPoint == null)
					lastTouchPoint = new Point((int) event.getX(),
							(int) event.getY());
				// Moving right or down since the last down by more than a fifteenth of the screen
				// resets the count; on a 1080-wide screen that is more than 72 px. Only positive
				// differences count, and either branch below then leaves tapCount at 1.
				if ((event.getX() - lastTouchPoint.x) > screenSize.x / 15
						|| (event.getY() - lastTouchPoint.y) > screenSize.y / 15) {
					tapCount = 0;
				}
				lastTouchPoint = new Point((int) event.getX(),
						(int) event.getY());
				// on double tap start or stop the music
				if ((System.currentTimeMillis() - lastTapTime) < doubleTapWindow) {
					// Downs less than 400 ms apart count up; a slower tap restarts at 1, so a
					// third quick tap reaches 3 and does not toggle again.
					tapCount++;

				} else
					tapCount = 1;

				// The second quick tap toggles the audio, but only while musicOn is true.
				if (tapCount == 2) {
					if (musicOn) {
						// A playing player is stopped and released; otherwise a new player starts
						// the track from the beginning.
						if (player != null && player.isPlaying()) {
							player.stop();
							player.release();
							player = null;

						} else {
							// Builds an android.resource URI from the package name and the raw
							// resource id.
							Uri mediaPath = Uri
									.parse("android.resource://"
											+ LeafFallingService.this
													.getApplicationContext()
													.getPackageName()
											+ "/"
											+ R.raw.shiv_stotram);

							// A finished track leaves a player that is not playing; it is released first.
							if (player != null) {
								player.release();
							}
							player = new MediaPlayer();

							player.setAudioStreamType(AudioManager.STREAM_MUSIC);

							try {
								player.setDataSource(
										getApplicationContext(), mediaPath);
							} catch (IllegalArgumentException e) {
								Toast.makeText(
										LeafFallingService.this
												.getApplicationContext(),
										"You might not set the URI correctly!",
										Toast.LENGTH_LONG).show();
							} catch (SecurityException e) {
								Toast.makeText(
										LeafFallingService.this
												.getApplicationContext(),
										"You might not set the URI correctly!",
										Toast.LENGTH_LONG).show();
							} catch (IllegalStateException e) {
								Toast.makeText(
										LeafFallingService.this
												.getApplicationContext(),
										"You might not set the URI correctly!",
										Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								player.prepare();
							} catch (IllegalStateException e) {
								Toast.makeText(
										LeafFallingService.this
												.getApplicationContext(),
										"You might not set the URI correctly!",
										Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								Toast.makeText(
										LeafFallingService.this
												.getApplicationContext(),
										"You might not set the URI correctly!",
										Toast.LENGTH_LONG).show();
							}
							player.start();
						}

					}
				}

				// Recorded after the checks, so the next down measures its interval from this one.
				lastTapTime = System.currentTimeMillis();
			}
			// Every event, not just downs, reaches the detector.
			gestureDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Becoming visible starts a new player when musicOn is true. Becoming hidden
			// releases the player and clears it.
			if (visible) {
				if (musicOn) {
					Uri mediaPath = Uri.parse("android.resource://"
							+ getApplicationContext().getPackageName() + "/"
							+ R.raw.shiv_stotram);

					// Engines share the player, so one that another engine started is released first.
					if (player != null) {
						player.release();
					}
					player = new MediaPlayer();

					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						player.setDataSource(getApplicationContext(),
								mediaPath);
					} catch (IllegalArgumentException e) {
						Toast.makeText(getApplicationContext(),
								"You might not set the URI correctly!",
								Toast.LENGTH_LONG).show();
					} catch (SecurityException e) {
						Toast.makeText(getApplicationContext(),
								"You might not set the URI correctly!",
								Toast.LENGTH_LONG).show();
					} catch (IllegalStateException e) {
						Toast.makeText(getApplicationContext(),
								"You might not set the URI correctly!",
								Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						// prepare() runs synchronously, so the track is ready before start() is
						// called.
						player.prepare();
					} catch (IllegalStateException e) {
						Toast.makeText(getApplicationContext(),
								"You might not set the URI correctly!",
								Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(),
								"You might not set the URI correctly!",
								Toast.LENGTH_LONG).show();
					}
					player.start();
				}

			} else {

				// Reaching this branch already means visible is false, so the check always passes.
				if (!visible) {

					if (player != null) {
						player.release();
						player = null;
					}

				}

			}

		}
	}
}
