/*
 * Shows a live preview of the wallpaper and lets the user pick the figure, background, falling
 * flower, flower count, falling speed, chakram image, chakram spin speed and background music.
 * onCreate reads the saved choices from the default SharedPreferences, applies them to the preview
 * and builds one row of tappable thumbnails per option. Each thumbnail tap updates the preview,
 * commits the choice and moves the highlight. A horizontal icon strip opens one option panel at a
 * time. The done button plays an animation, and when it ends the system live wallpaper screen
 * opens.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import best.live_wallpapers.lord_shiva_wallpaper_2014.CustomSeekbar.DiscreteSeekBar;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Selection state lives in the int index fields. Each one is both the saved value, or derived from
 * it, and the position of the highlighted thumbnail in its row. Listeners therefore read the old
 * index to clear its highlight before overwriting it.
 */
public class NewSettingsActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	ImageView chakramImage,shivaImage,backgroundImage;
	RecyclerView mainRecyclerView;
	LinearLayout musicOnLayout;
	/**
	 * Created with the activity. onCreate points it at the bundled track and prepares it, and
	 * onDestroy releases it, after which it must not be used.
	 */
	MediaPlayer music=new MediaPlayer();
	Animation hideAnimation,showAnimation;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * musicState is 0 while music is on and 1 while it is off, matching the order of
	 * musicImageIds. leafFallingSpeed holds the stored speed value itself, while speedRotation
	 * holds the stored rotation value divided by ten.
	 */
	private int screenWidth,screenHeight,rotationIndex,leafSpeedIndex,speedRotation,leafNumber,musicState, shivaIndex,backgroundIndex,flowerColor,chakramColor,leafFallingSpeed;
	private boolean musicOn;
	private RelativeLayout fallingLayout;
	private LinearLayout doneTextLayout;
	private Animation buttonsAnimation,rotateAnimation1,rotateAnimation2,rotateAnimation3;
	private DiscreteSeekBar countSeekBar;
	private FallingFlowerView leafView;
	
	/**
	 * The saved shiva_color string is an index into this array and into shivaBitmaps, which
	 * onCreate decodes in the same order.
	 */
	int[] shivaImageIds={R.drawable.shiva4,R.drawable.shiva5,R.drawable.shiva6,R.drawable.shiva1
			,R.drawable.shiva2,R.drawable.shiva3};
	int[] flowerImageIds={R.drawable.flower11,R.drawable.flower22,R.drawable.flower33};
	int[] speedImageIds={R.drawable.ic_slow,R.drawable.ic_medium,R.drawable.ic_speed};
	int[] musicImageIds={R.drawable.ic_musicon,R.drawable.ic_musicoff};
	int[] chakramImageIds={R.drawable.chakram1,R.drawable.chakram2,R.drawable.chakram3,R.drawable.chakram4,R.drawable.chakram5};
	/**
	 * backgroundImageIds holds the full images shown in the preview and bgThumbImageIds the picker
	 * thumbnails. The two are matched by position, so both must keep the same length and order.
	 */
	int[] backgroundImageIds={R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg_1};
	int[] bgThumbImageIds={R.drawable.bgg1,R.drawable.bgg3,R.drawable.bgg2,R.drawable.bgg4};
	
	/**
	 * flowerBitmaps gets a scaled count image at position 0 before the three flowers, so it is one
	 * entry longer than leafFlowerBitmaps.
	 */
	ArrayList<Bitmap> shivaBitmaps=new ArrayList<Bitmap>();
	ArrayList<Bitmap> bgBitmaps=new ArrayList<Bitmap>();
	ArrayList<Bitmap> chakramBitmaps=new ArrayList<Bitmap>();
	ArrayList<Bitmap> speedBitmaps=new ArrayList<Bitmap>();
	ArrayList<Bitmap> flowerBitmaps=new ArrayList<Bitmap>();
	ArrayList<Bitmap> musicBitmaps=new ArrayList<Bitmap>();
	
	/**
	 * Both arrays are indexed by speed thumbnail position. Leaf speed saves the value itself, e.g.
	 * position 1 saves "20". Rotation saves the value divided by ten, e.g. position 2 saves "4",
	 * which onCreate multiplies back to 40 to find the index.
	 */
	int[] leafSpeedValues={40,20,10};
	int[] rotationValues={10,20,40};
	
	/**
	 * Holds only the three flower bitmaps, without the count image, and is handed to
	 * FallingFlowerView.
	 */
	private ArrayList<Bitmap> leafFlowerBitmaps=new ArrayList<Bitmap>();

	
	private ArrayList<ImageView> shivaViews=new ArrayList<ImageView>();
	private ArrayList<ImageView> bgViews=new ArrayList<ImageView>();
	private ArrayList<ImageView> speedViews=new ArrayList<ImageView>();
	private ArrayList<ImageView> flowerViews=new ArrayList<ImageView>();
	private ArrayList<ImageView> rotationViews=new ArrayList<ImageView>();
	private ArrayList<ImageView> chakramViews=new ArrayList<ImageView>();
	
	private ThemeAdapter iconAdapter;
	/**
	 * menuIconIds and menuTitles are parallel arrays of eight entries each. Their order fixes the
	 * positions handled in toggleSection, so reordering one means reordering the switch cases too.
	 */
	public int[] menuIconIds={R.drawable.ic_shiva,R.drawable.ic_bgs,R.drawable.ic_speeed,R.drawable.ic_count,R.drawable.ic_flower,R.drawable.ic_chakram,R.drawable.ic_speeed,R.drawable.ic_music};
	String[] menuTitles={"Shiva","Bgs","F-Speed","Count","Flower","Chakram","C-Speed","Music"};
	/**
	 * Each *IconsLayout, and countLayout, is a panel toggled from the strip. Each *ColorsLayout is
	 * the container onCreate fills with generated thumbnails.
	 */
	LinearLayout shivaIconsLayout,bgIconsLayout,speedIconsLayout,cspeedIconsLayout,flowerIconsLayout,chakramIconsLayout,shivaColorsLayout,bgColorsLayout,speedColorsLayout,flowerColorsLayout,chakramColorsLayout,countLayout,musicIconsLayout,musicOffLayout, cspeedColorsLayout;
	
	/**
	 * Linear search returning the first position that holds element. It returns 0 when nothing
	 * matches or the array is empty, so an unexpected stored value falls back to the first
	 * thumbnail. Example: leafSpeedValues with 20 gives 1, and with 30 gives 0.
	 */
	private int indexOf(int[] anArr, int element){		
		int k = 0;
		for(int i=0;i<anArr.length;i++){
			if(anArr[i]==element)
			{
				k = i;
				break;
			}
		}
		System.out.println("ssssss............  "+k);
		return k;
	}
	//---handle visibility of each category layout---
	private void toggleSection(int position) {
		// position is the tapped strip item, in menuTitles order; values outside 0 to 7 do
		// nothing.
		switch (position) {
		case 0:
			toggleLayout(shivaIconsLayout);
			break;
		case 1:
			toggleLayout(bgIconsLayout);
			break;
		case 2:
			toggleLayout(speedIconsLayout);
			break;
		case 3:
			toggleLayout(countLayout);
			break;
		case 4:
			toggleLayout(flowerIconsLayout);
			break;
		case 5:
			toggleLayout(chakramIconsLayout);
			break;
		case 6:
			toggleLayout(cspeedIconsLayout);
			break;
		case 7:
			toggleLayout(musicIconsLayout);
			break;

		default:
			break;
		}		
	}
	
							//-------music state manage-------//
	private void updateMusicState(boolean on) {

            // The chosen button is highlighted with the background drawable, and the other is
            // cleared with resource 0.
            if (on) {
                musicOnLayout.setBackgroundResource(R.drawable.background);
                musicOffLayout.setBackgroundResource(0);
                musicState = 0;
                // Runs from onCreate, the music buttons and each onResume, so playback resumes
                // after onPause stopped it whenever music is on.
                music.start();
            } else {
                musicOffLayout.setBackgroundResource(R.drawable.background);
                musicOnLayout.setBackgroundResource(0);
                musicState = 1;
                // Pausing only while playing avoids calling pause on a player that was never
                // started.
                if (music != null) {
                    if (music.isPlaying()) {
                        music.pause();
                    }
                }
            }

	}
	
	private void startChakramAnimation(int rotate) {
		// Maps a rotation value to one of the three loaded rotate animations: 10, 20 and 40 start
		// rotateAnimation1, 2 and 3. Any other value leaves the current animation untouched.
		// onCreate and the spin speed row pass entries of rotationValues.
		switch (rotate) {
		case 10:
			chakramImage.startAnimation(rotateAnimation1);
			break;
		case 20:
			chakramImage.startAnimation(rotateAnimation2);
			break;
		case 40:
			chakramImage.startAnimation(rotateAnimation3);
			break;

		default:
			break;
		}
		System.out.println("setanimation....11"+rotate);
	}

	/**
	 * Runs when the done button's animation ends. Rereads the saved settings into the fields
	 * before leaving the screen.
	 */
	public void launchLiveWallpaper() {
		// Read setting values
		backgroundIndex= Integer.parseInt(prefs.getString("back_ground", "1"));
		flowerColor = Integer.parseInt(prefs.getString("love_color", "0"));
		chakramColor = Integer.parseInt(prefs.getString("chakram_color", "1"));
		shivaIndex=Integer.parseInt(prefs.getString("shiva_color", "1"));
		leafNumber=Integer.parseInt(prefs.getString("leaf_number", "60"));
		leafFallingSpeed=Integer.parseInt(prefs.getString("leaf_falling_speed", "20"));
		speedRotation=Integer.parseInt(prefs.getString("speed_rotation", "1"));
		System.out.println("xxxx...............11111"+backgroundIndex+" "+flowerColor+" "+chakramColor+" "+shivaIndex+" "+leafNumber+" "+leafFallingSpeed+" "+speedRotation);
		Intent intent = new Intent();
		// Above API 15 the intent opens this app's LeafFallingService directly, naming it by
		// package and canonical class name. Older systems only get the general live wallpaper
		// chooser.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg=LeafFallingService.class.getPackage().getName();
			String cls=LeafFallingService.class.getCanonicalName();
			System.out.println("qqqqqqqq1   "+pkg);
			System.out.println("qqqqqqqq2   "+cls);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(pkg,cls ));

	    } else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	    }

	    startActivityForResult(intent, 0);
	}
	void toggleLayout(View v){
		// Only one category panel may be open at a time. Every panel other than v is hidden first,
		// and then v flips, so tapping the open panel closes it.
		final LinearLayout[] layouts=new LinearLayout[]{shivaIconsLayout,flowerIconsLayout,countLayout,bgIconsLayout,speedIconsLayout,chakramIconsLayout,musicIconsLayout,cspeedIconsLayout};
		for(int i=0;i<layouts.length;i++){
			if(layouts[i]==v){
				continue;
			}
			else{
				// Only visible panels get the hide animation, so hidden ones do not flash.
				// INVISIBLE keeps each panel's space in the layout, unlike GONE.
				if(layouts[i].getVisibility()==View.VISIBLE)
				{
					layouts[i].startAnimation(hideAnimation);
					layouts[i].setVisibility(View.INVISIBLE);
				}

			}
		}

		if(v.getVisibility()==View.VISIBLE)
		{
			v.startAnimation(hideAnimation);
			v.setVisibility(View.INVISIBLE);
		}
		else
		{
			v.startAnimation(showAnimation);
			v.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onBackPressed() {
		// Pauses the track when the screen is left with Back, on top of the pause in onPause.
		super.onBackPressed();
		if (music != null) {
			music.pause();
		}
	}
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order in onCreate matters. Views are looked up first, and the animations are loaded
		// before startChakramAnimation runs. Preferences are read before the preview and
		// thumbnails are set up, because both index arrays and lists with the saved values.
		setContentView(R.layout.activity_new_settings);

		mainRecyclerView=(RecyclerView) findViewById(R.id.main_layout);
		chakramImage=(ImageView) findViewById(R.id.chakram);
		fallingLayout=(RelativeLayout) findViewById(R.id.falling_lay);
		doneTextLayout=(LinearLayout) findViewById(R.id.done_text_l);
		//----category layouts--
		shivaIconsLayout=(LinearLayout) findViewById(R.id.icons_lay);
		shivaColorsLayout=(LinearLayout) findViewById(R.id.icons_lay2);
		bgIconsLayout=(LinearLayout) findViewById(R.id.bgs_lay);
		bgColorsLayout=(LinearLayout) findViewById(R.id.bgs_lay2);
		countSeekBar=(DiscreteSeekBar) findViewById(R.id.count_seek);
		speedIconsLayout=(LinearLayout) findViewById(R.id.speed_icons_lay);
		cspeedIconsLayout=(LinearLayout) findViewById(R.id.cspeed_icons_lay);
		flowerIconsLayout=(LinearLayout) findViewById(R.id.flower_icons_lay);
		chakramIconsLayout=(LinearLayout) findViewById(R.id.chakram_icons_lay);
		speedColorsLayout=(LinearLayout) findViewById(R.id.speed_icons_lay2);
		cspeedColorsLayout=(LinearLayout) findViewById(R.id.cspeed_icons_lay2);
		flowerColorsLayout=(LinearLayout) findViewById(R.id.flower_icons_lay2);
		chakramColorsLayout=(LinearLayout) findViewById(R.id.chakram_icons_lay2);
		countLayout=(LinearLayout) findViewById(R.id.count_lay);
		musicIconsLayout=(LinearLayout) findViewById(R.id.music_icons_lay);
		//---mucic selecting---
		musicOffLayout=(LinearLayout) findViewById(R.id.musicofflayout);
		musicOnLayout=(LinearLayout) findViewById(R.id.musiconlayout);
		shivaImage=(ImageView) findViewById(R.id.shiva_img);
		backgroundImage=(ImageView) findViewById(R.id.bg_img);
		
		//---done button animation---
		doneTextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doneTextLayout.startAnimation(buttonsAnimation);
			}
		});
	    // Screen size in pixels, used to size the count thumbnail and passed to FallingFlowerView.
	    DisplayMetrics outMetrics = getResources().getDisplayMetrics();
	    screenWidth=outMetrics.widthPixels;
		screenHeight=outMetrics.heightPixels;
		
		//send data to adapter class to view all icons horizontally...
		iconAdapter=new ThemeAdapter(getApplicationContext(), menuIconIds,menuTitles);
		//make up recyclerView with horizontal scroll
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),
				LinearLayoutManager.HORIZONTAL, false);
		mainRecyclerView.setLayoutManager(mLayoutManager);
		mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mainRecyclerView.setAdapter(iconAdapter);
		
		//---onclick of each category icon---
		mainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				toggleSection(position);
			}
		}));
		
		//---show category layout animation---
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rtl);
		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ltr);
		
		//---chakram rotation animation---
		rotateAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate1);
		rotateAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate2);
		rotateAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate3);
		
		//---prefernces intialization---
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Defaults apply when a key was never saved: background 1, flower 0, chakram 1, figure 1,
		// 60 flowers, speed 20 and rotation 1, which stands for 10.
		backgroundIndex= Integer.parseInt(prefs.getString("back_ground", "1"));
		flowerColor = Integer.parseInt(prefs.getString("love_color", "0"));
		chakramColor = Integer.parseInt(prefs.getString("chakram_color", "1"));
		shivaIndex=Integer.parseInt(prefs.getString("shiva_color", "1"));
		leafNumber=Integer.parseInt(prefs.getString("leaf_number", "60"));
		leafFallingSpeed=Integer.parseInt(prefs.getString("leaf_falling_speed", "20"));
		speedRotation=Integer.parseInt(prefs.getString("speed_rotation", "1"));
		// The music on/off choice is saved under the showflower key and defaults to on.
		musicOn=prefs.getBoolean("showflower", true);
		System.out.println("xxxx...............00000"+backgroundIndex+" "+flowerColor+" "+chakramColor+" "+shivaIndex+" "+leafNumber+" "+leafFallingSpeed+" "+speedRotation);
		
		//---set wallpaper resources---
		shivaImage.setImageResource(shivaImageIds[shivaIndex]);
		backgroundImage.setImageResource(backgroundImageIds[backgroundIndex]);
		chakramImage.setImageResource(chakramImageIds[chakramColor]);
		
		//---music settings---
		Uri uri = Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+R.raw.shiv_stotram);
		music.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Looping makes the track repeat until it is paused.
		music.setLooping(true);
		// Failures are reported with a toast or a stack trace and do not stop the screen. prepare
		// runs synchronously on the UI thread before playback can start.
		try {
			music.setDataSource(getApplicationContext(), uri);	
		} catch (IllegalArgumentException | SecurityException
				| IllegalStateException e) {
			Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			music.prepare();
		} catch (IllegalStateException | IOException e) {
			Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
		}
		
		System.out.println("ssssss.fdfd............."+musicOn);
		// Starts or pauses playback according to the saved choice and highlights the matching
		// button.
		updateMusicState(musicOn);
		
		System.out.println("setanimation....00"+speedRotation);
		
		//---adding bitmaps to list---
		Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.count);
		// The count image is scaled to a square an eighth of the screen width, e.g. 1080 px wide
		// gives 135 by 135. It becomes position 0 of the flower row.
		Bitmap count = Bitmap.createScaledBitmap(bm1, screenWidth/8, screenWidth/8, true);
		flowerBitmaps.add(count);
		
		// Each flower bitmap goes into both the falling view's list and the picker list.
		for(int id:flowerImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			leafFlowerBitmaps.add(bm);
			flowerBitmaps.add(bm);
		}
		System.out.println("asasdddd.............."+leafFlowerBitmaps.size());
		for(int id:shivaImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			shivaBitmaps.add(bm);
		}
		for(int id:speedImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			speedBitmaps.add(bm);
		}
		for(int id:musicImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			musicBitmaps.add(bm);
		}
		System.out.println("asssaassa.............."+leafFlowerBitmaps.size());
		for(int id:chakramImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			chakramBitmaps.add(bm);
		}
		for(int id:bgThumbImageIds){
			Bitmap bm=BitmapFactory.decodeResource(getResources(), id);
			bgBitmaps.add(bm);
		}
		// Sizes are in pixels. Each params object is shared by every thumbnail of its shape. The
		// second gravity assignment replaces the first, leaving CENTER_HORIZONTAL, and weight 1
		// spreads the thumbnails evenly across the row.
		LinearLayout.LayoutParams params4by3 = new LinearLayout.LayoutParams(150, 100);
	    params4by3.gravity = Gravity.CENTER;
	    params4by3.gravity = Gravity.CENTER_HORIZONTAL;
	    params4by3.weight = 1.0f;
	    
		LinearLayout.LayoutParams params1by1 = new LinearLayout.LayoutParams(150, 150);
	    params1by1.gravity = Gravity.CENTER;
	    params1by1.gravity = Gravity.CENTER_HORIZONTAL;
	    params1by1.weight = 1.0f;
	    
		LinearLayout.LayoutParams paramsfl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 150);
	    paramsfl.gravity = Gravity.CENTER;
	    paramsfl.gravity = Gravity.CENTER_HORIZONTAL;
	    paramsfl.weight = 1.0f;
	
		// Converts saved values back to thumbnail positions. Leaf speed 20 gives index 1, and
		// saved rotation 2 becomes 20, also index 1. Unknown values map to 0.
		leafSpeedIndex=indexOf(leafSpeedValues, leafFallingSpeed);
		rotationIndex=indexOf(rotationValues, speedRotation*10);
		
		//---add flower view to layout---
		leafView=new FallingFlowerView(this, leafFlowerBitmaps, screenWidth, screenHeight, flowerColor,100,chakramBitmaps.get(chakramColor));
		fallingLayout.addView(leafView);
		
		// Applies the saved speed and spin so the preview matches the stored settings from the
		// start.
		leafView.set_speed(leafSpeedValues[leafSpeedIndex]);
		startChakramAnimation(rotationValues[rotationIndex]);
		
	  //---layout for each shiva view---
		for(int i=0;i<shivaBitmaps.size();i++)
		{
			
			// One ImageView per figure. The loop index is copied into a final position so each
			// listener knows its own thumbnail.
			final ImageView iv=new ImageView(this);
			
			iv.setLayoutParams(params1by1);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(shivaBitmaps.get(i));
			shivaViews.add(iv);
			final int position=i;
			shivaViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					// Saves the index, then swaps the highlight. With shivaIndex 1 and a tap on 3,
					// thumbnail 1 is cleared, shivaIndex becomes 3 and thumbnail 3 is highlighted.
					// Tapping the selected thumbnail clears it and highlights it again.
					String str = Integer.toString(position);
					prefsEditor.putString("shiva_color",str );
					prefsEditor.commit();
					shivaImage.setImageResource(shivaImageIds[position]);
					shivaViews.get(shivaIndex).setBackgroundResource(0);
					shivaIndex=position;
					shivaViews.get(position).setBackgroundResource(R.drawable.background);
				}
			});
			shivaColorsLayout.addView(iv);
		}
		// Marks the saved choice once the row is complete; each later row follows the same
		// pattern.
		shivaViews.get(shivaIndex).setBackgroundResource(R.drawable.background);
		
		//---bgs view layouts---
		
		for(int i=0;i<bgBitmaps.size();i++)
		{
			final ImageView iv=new ImageView(this);
			iv.setLayoutParams(params4by3);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(bgBitmaps.get(i));
			bgViews.add(iv);
			
			final int position=i;
			bgViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Shows the full image that matches the thumbnail position and saves that
					// position under back_ground.
					backgroundImage.setImageResource(backgroundImageIds[position]);
					String str = Integer.toString(position);
					prefsEditor.putString("back_ground",str );
					prefsEditor.commit();

					bgViews.get(backgroundIndex).setBackgroundResource(0);
					backgroundIndex=position;
					bgViews.get(position).setBackgroundResource(R.drawable.background);
				}
			});
			
			bgColorsLayout.addView(iv);
		}
		bgViews.get(backgroundIndex).setBackgroundResource(R.drawable.background);
		//---speed views layout---
		for(int i=0;i<speedBitmaps.size();i++)
		{
			
			final ImageView iv=new ImageView(this);
			iv.setLayoutParams(params4by3);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(speedBitmaps.get(i));
			speedViews.add(iv);
			
			final int position=i;
			speedViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Unlike the other rows, the saved string is the speed value itself, not the
					// position.
					leafView.set_speed(leafSpeedValues[position]);
					String str = Integer.toString(leafSpeedValues[position]);
					prefsEditor.putString("leaf_falling_speed",str );
					prefsEditor.commit();
					speedViews.get(leafSpeedIndex).setBackgroundResource(0);
					leafSpeedIndex=position;
					speedViews.get(leafSpeedIndex).setBackgroundResource(R.drawable.background);
				}
			});
			
			speedColorsLayout.addView(iv);
		}
		
		speedViews.get(leafSpeedIndex).setBackgroundResource(R.drawable.background);
		//---c speed views layout---
		for(int i=0;i<speedBitmaps.size();i++)
		{
			
			final ImageView iv=new ImageView(this);
			iv.setLayoutParams(params4by3);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(speedBitmaps.get(i));
			rotationViews.add(iv);
			
			final int position=i;
			rotationViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Restarts the spin immediately and saves the value divided by ten, e.g.
					// position 2 saves "4".
					startChakramAnimation(rotationValues[position]);
					String str = Integer.toString(rotationValues[position]/10);
					prefsEditor.putString("speed_rotation",str );
					System.out.println("rdsads........ "+str);
					prefsEditor.commit();
					rotationViews.get(rotationIndex).setBackgroundResource(0);
					rotationIndex=position;
					rotationViews.get(position).setBackgroundResource(R.drawable.background);
				}
			});
			
			cspeedColorsLayout.addView(iv);
		}
		
		rotationViews.get(rotationIndex).setBackgroundResource(R.drawable.background);
		//---music views layout---
	
		musicOnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				musicOn=true;
				
				updateMusicState(musicOn);
				prefsEditor.putBoolean("showflower",true );
				prefsEditor.commit();
			}
		});
		
       musicOffLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				musicOn=false;
				
				updateMusicState(musicOn);
				prefsEditor.putBoolean("showflower",false );
				prefsEditor.commit();
			}
		});
       
       //---flowers views layout---
		for(int i=0;i<flowerBitmaps.size();i++)
		{
			
			final ImageView iv=new ImageView(this);
			
			iv.setLayoutParams(params4by3);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(flowerBitmaps.get(i));
			flowerViews.add(iv);
			final int position=i;
			flowerViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
				
						leafView.set_flower(position);
						String str = Integer.toString(position);
						prefsEditor.putString("love_color",str );
						prefsEditor.commit();
						// The previous flower highlight is cleared before flowerColor changes.
						flowerViews.get(flowerColor).setBackgroundResource(0);
						flowerColor=position;
						flowerViews.get(position).setBackgroundResource(R.drawable.background);
					
				}
			});
			flowerColorsLayout.addView(iv);
		}
		
		flowerViews.get(flowerColor).setBackgroundResource(R.drawable.background);
		//---chakram views layout---
		for(int i=0;i<chakramBitmaps.size();i++)
		{
			
			final ImageView iv=new ImageView(this);
			
			
			iv.setLayoutParams(params4by3);
			iv.setPadding(10, 10, 10, 10);
			iv.setImageBitmap(chakramBitmaps.get(i));
			chakramViews.add(iv);
			final int position=i;
			chakramViews.get(i).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Swaps the preview image and the highlight, and saves the position under
					// chakram_color.
					chakramImage.setImageResource(chakramImageIds[position]);
					String str = Integer.toString(position);
					prefsEditor.putString("chakram_color",str );
					prefsEditor.commit();
					chakramViews.get(chakramColor).setBackgroundResource(0);
					
					chakramColor=position;
					chakramViews.get(position).setBackgroundResource(R.drawable.background);
				}
			});
			chakramColorsLayout.addView(iv);
		}
		chakramViews.get(chakramColor).setBackgroundResource(R.drawable.background);

		//---counts seek bar---
		countSeekBar.setMax(100);
		countSeekBar.setProgress(leafNumber);
		
		countSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
				// Writes the new count straight into the falling view's public field. It commits
				// on every change, including programmatic ones, since fromUser is not checked.
				leafView.numberOfFlowers=progress;
				prefsEditor.putString("leaf_number", String.valueOf(progress));
				prefsEditor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
			}
			
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
			}
		});
		
	  //---buttons animation---
		buttonsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);

		buttonsAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            	launchLiveWallpaper();

            }
        });
		
		
	}
	@Override
	protected void onDestroy() {
		// Pauses and releases the player; it cannot be used afterwards.
		super.onDestroy();
		if (music != null) {
			music.pause();
			music.release();
		}
	}
	@Override
	protected void onPause() {
		// Stops the sound when the screen leaves the foreground. musicOn is kept so onResume can
		// restart it.
		super.onPause();
		if (music != null) {
			if (music.isPlaying()) {
				music.pause();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the saved music choice each time the screen returns.
		updateMusicState(musicOn);
	}
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {

		// Each handled key has its new string value parsed and applied to the preview. Keys
		// without a case, and the two empty cases, are ignored.
		switch (key) {

			case "bg_background":
				int b = Integer.parseInt(sharedPreferences.getString(key,
						"0"));

				backgroundImage.setImageResource(backgroundImageIds[b]);
				break;

			case "leaf_falling_speed":
				int s = Integer.parseInt(sharedPreferences.getString(key,
						"20"));
				leafView.set_speed(leafSpeedValues[s]);
				break;

			case "speed_rotation":
				int r = Integer.parseInt(sharedPreferences.getString(key,
						"1"));
				startChakramAnimation(leafSpeedValues[r]);
				System.out.println("setanimation....22"+r);
				break;

			case "flowers_number":
	            break;

			case "flowers_color":

	            	break;

			}

	}
}
