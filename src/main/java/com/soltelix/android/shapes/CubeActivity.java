/*
 * Shows six shapes one at a time on a rotating OpenGL cube whose four side faces carry pictures,
 * each playing a sound when turned to or tapped. Three face-to-bitmap maps hold the current,
 * previous and next shapes. Navigating shifts them, and background threads refill the emptied
 * neighbour so a switch usually finds its faces ready. The shape index is saved to preferences on
 * pause and restored on resume, where a splash covers start-up.
 */
package com.soltelix.android.shapes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.cybezo.android.opengl.kidsphonics.Cube;
import com.cybezo.android.opengl.kidsphonics.CubeListener;
import com.cybezo.android.opengl.kidsphonics.CubeRenderer;
import com.soltelix.android.shapes.photo.sounds.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CubeActivity extends BaseActivity implements CubeListener {

	private static final String CUBE_INDEX_KEY = "cube_index";
	private static final String[] SHAPES = {"circle", "oval", "triangle", "rectangle", "square", "rhombus"};
	/**
	 * Maps a face index to the suffix of its sound key, e.g. right face 3 plays "<shape>_2".
	 */
	private static final Map<Integer, Integer> SUFFIX_MAP = new HashMap<Integer, Integer>();
	// face indices: 0 = front, 3 = right, 1 = back, 2 = left
	static {
		SUFFIX_MAP.put(0, 1);
		SUFFIX_MAP.put(3, 2);
		SUFFIX_MAP.put(1, 3);
		SUFFIX_MAP.put(2, 4);
	}

	private static enum Direction {
		FORWARD, BACKWARD
	}

	private Cube mCube;
	private GLSurfaceView mCubeView = null;
	private View mPrevButton;
	private View mNextButton;
	private View mSplashScreen;

	private List<ShapeCube> mShapeCubes;
	private int mIndex = 0;
	private SharedPreferences mPreferences;
	
	/**
	 * Concurrent maps because preload threads write into them while the UI thread reads them.
	 */
	private Map<Integer, Bitmap> mCurrentCubeBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
	private Map<Integer, Bitmap> mPreviousCubeBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
	private Map<Integer, Bitmap> mNextCubeBitmaps = new ConcurrentHashMap<Integer, Bitmap>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cube);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		mCubeView = (GLSurfaceView) findViewById(R.id.main);
		mCubeView.requestFocus();
		mCubeView.setFocusableInTouchMode(true);

        mCube = new Cube(getResources().getDimensionPixelSize(R.dimen.cube_size));
		mCube.setListener(this);
        CubeRenderer renderer = new CubeRenderer(mCube);
        mCubeView.setRenderer(renderer);
		mCubeView.setOnTouchListener(renderer);

		mPrevButton = findViewById(R.id.prev_button);
		mNextButton = findViewById(R.id.next_button);
		mSplashScreen = findViewById(R.id.splash_screen);

		mPrevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreviousShape();
			}
		});

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextShape();
			}
		});

		mShapeCubes = createShapeCubes();

		SoundManager.getInstance(this).loadSoundsForCube();
	}

    @Override
    public void cubeFaceChanged(int newSide) {
        playSoundFor(newSide);
        showNavigationButtons();
    }

    @Override
    public void cubeClicked(int side) {
        playSoundFor(side);
    }

    @Override
	public void onPause() {
		super.onPause();
		mCubeView.onPause();
		// A splash step still pending from onResume is dropped; onResume posts it again.
		mHandler.removeCallbacksAndMessages(null);
		mCube.clear();
		storeTaskIndex();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without initialized sounds the activity closes instead of showing a silent cube.
		if (!SoundManager.getInstance(this).isInitialized()){
			finish();
			return;
		}
		mSplashScreen.setVisibility(View.VISIBLE);
		mIndex = mPreferences.getInt(CUBE_INDEX_KEY, 0);
		// A stored index beyond the shape list falls back to the first shape.
		if (mIndex >= mShapeCubes.size()) {
			mIndex = 0;
		}
        mCube.setLogo(createCubeBitmap(R.drawable.soltelix));

		// After one second the current shape is shown with a half turn and rendering resumes;
		// three seconds later the splash is hidden.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showShape(null);
				mCubeView.onResume();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mSplashScreen.setVisibility(View.GONE);
					}
				}, 3000);
			}
		}, 1000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// On the first shape the arrows stay hidden until cubeFaceChanged shows them after the
			// first turn.
			if (mIndex == 0) {
				hideNavigationButtons();
			}
		}
	}

	private void hideNavigationButtons() {
		mPrevButton.setVisibility(View.GONE);
		mNextButton.setVisibility(View.GONE);
	}
	
	private void showNavigationButtons() {
		// Posted to the UI thread so it works from whatever thread the cube reports face changes
		// on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPrevButton.setVisibility(View.VISIBLE);
				mNextButton.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showPreviousShape() {
		if (!mCube.isSwitching()) {
			mIndex = normalize(mIndex - 1);
			mNextCubeBitmaps = mCurrentCubeBitmaps;
			mCurrentCubeBitmaps = mPreviousCubeBitmaps;
			mPreviousCubeBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
			showShape(Direction.BACKWARD);
		}
	}

	private void showNextShape() {
		// Ignored while the cube is still turning. The old current map becomes previous, the
		// preloaded next becomes current, and a fresh empty map waits for preloadBitmaps; from
		// index 5 the next index wraps to 0.
		if (!mCube.isSwitching()) {
			mIndex = normalize(mIndex + 1);
			mPreviousCubeBitmaps = mCurrentCubeBitmaps;
			mCurrentCubeBitmaps = mNextCubeBitmaps;
			mNextCubeBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
			showShape(Direction.FORWARD);
		}
	}

	private void preloadBitmaps() {
		// Only empty maps are filled, so a map carried over from the last shift keeps its bitmaps.
		if (mNextCubeBitmaps.isEmpty()) {
			preloadBitmaps(mNextCubeBitmaps, mIndex, 1);
		}

		if (mPreviousCubeBitmaps.isEmpty()) {
			preloadBitmaps(mPreviousCubeBitmaps, mIndex, -1);
		}
	}

	private void preloadBitmaps(final Map<Integer, Bitmap> cubeBitmaps, final int currentIndex, int i) {
		final int index = normalize(currentIndex + i);
		Log.d(CubeActivity.class.getSimpleName(), "%%% Started preloading of [" + index + "] ...");
		final ShapeCube next = mShapeCubes.get(index);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The front is always built. Each further face is built only while mIndex still
				// equals the index at start, so a quick second switch leaves the map partly filled
				// and display builds the rest on demand.
				cubeBitmaps.put(0, createCubeBitmap(next.getFront().getImageResource()));
				if (mIndex == currentIndex) {
					cubeBitmaps.put(3, createCubeBitmap(next.getRight().getImageResource()));
					if (mIndex == currentIndex) {
						cubeBitmaps.put(1, createCubeBitmap(next.getBack().getImageResource()));
						if (mIndex == currentIndex) {
							cubeBitmaps.put(2, createCubeBitmap(next.getLeft().getImageResource()));
							Log.d(CubeActivity.class.getSimpleName(), "%%% Finished preloading of [" + index + "] ...");
						}
					}
				}
			}
		}).start();
	}

	private void showShape(Direction direction) {
		loadSounds();
		displayImages(mShapeCubes.get(mIndex));
		if (Direction.FORWARD == direction) {
			mCube.switchForward();
		} else if (Direction.BACKWARD == direction) {
			mCube.switchBackward();
		} else {
			// A null direction, as passed from onResume, gets a half turn instead of a switch.
			mCube.semiRotate();
		}
		preloadBitmaps();
	}

	private void loadSounds() {
		SoundManager soundManager = SoundManager.getInstance(this);
		String shape = getCurrentShape();
		// Registers the four keys "<shape>_1" to "<shape>_4" that playSoundFor builds.
		soundManager.addSound(shape + "_1");
		soundManager.addSound(shape + "_2");
		soundManager.addSound(shape + "_3");
		soundManager.addSound(shape + "_4");
	}

	private String getCurrentShape() {
		return SHAPES[mIndex];
	}

	private void displayImages(ShapeCube cube) {
		display(0, cube.getFront().getImageResource());
		display(3, cube.getRight().getImageResource());
		display(1, cube.getBack().getImageResource());
		display(2, cube.getLeft().getImageResource());
	}

	private void display(int face, int resourceId) {
		// A missing face is built synchronously on the calling thread and cached in the current
		// map.
		if (!mCurrentCubeBitmaps.containsKey(face)) {
			mCurrentCubeBitmaps.put(face, createCubeBitmap(resourceId));
		}
		mCube.setImage(face, mCurrentCubeBitmaps.get(face));
	}

	/**
	 * Both resources are decoded anew on each call; the picture is drawn unscaled at the
	 * background's top-left and anything past its edges is cut off.
	 */
	private Bitmap createCubeBitmap(int resourceId) {
		Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.cube_bg);
		Bitmap picture = BitmapFactory.decodeResource(getResources(), resourceId);
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, new Matrix(), null);
		canvas.drawBitmap(picture, new Matrix(), null);
		return result;
	}

	private int normalize(int i) {
		// Any negative value wraps to the last shape and any value past the end to 0; callers move
		// one step at a time, e.g. -1 gives 5 and 6 gives 0.
		return i < 0 ? SHAPES.length - 1 : i >= SHAPES.length ? 0 : i;
	}

	private List<ShapeCube> createShapeCubes() {
		List<ShapeCube> result = new ArrayList<ShapeCube>();
		for (String shape : SHAPES) {
			// Built in SHAPES order so list positions match getCurrentShape.
			result.add(new ShapeCube(this, shape));
		}
		return result;
	}

	private void storeTaskIndex() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(CUBE_INDEX_KEY, mIndex);
		editor.commit();
	}

	private void playSoundFor(int logicalCubeFaceIndex) {
		// Index 2 with back face 1 plays "triangle_3"; play drops the sound while the activity is
		// paused.
		play(getCurrentShape() + "_" + SUFFIX_MAP.get(logicalCubeFaceIndex));
	}

}
