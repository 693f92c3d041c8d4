/*
 * A shape-finding game screen. onCreate builds a surface view, a ScreenItemsHolder, the default
 * AppContext and the audio helpers. onResume picks up saved progress, refreshes the shapes, starts
 * a DrawingPreparationThread and plays a start-up hint. Taps arrive in shapeSelected, which checks
 * the tapped item against the current mode and hands the hint processor a Runnable that hides the
 * shapes or moves on through nextPhoto. The AppContext and the drawing thread are shared state,
 * and updateScreenItems pushes each new context to both the items holder and the running thread.
 */
package com.soltelix.android.shapes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.soltelix.android.shapes.audio.AudioHelper;
import com.soltelix.android.shapes.photo.AppContext;
import com.soltelix.android.shapes.photo.AppContextFactory;
import com.soltelix.android.shapes.photo.ApplicationMode;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.sounds.AudioHintProcessor;
import com.soltelix.android.shapes.photo.view.MainController;
import com.soltelix.android.shapes.photo.view.MainView;
import com.soltelix.android.shapes.photo.view.ScreenItem;
import com.soltelix.android.shapes.photo.view.ScreenItemsHolder;
import com.soltelix.android.shapes.photo.view.impl.DrawingPreparationThread;
import com.soltelix.android.shapes.photo.view.impl.PhonicsSurfaceView;

public class PhotoActivity extends BaseActivity implements
		MainController {

	/**
	 * Preference key holding the last completed ApplicationMode. The default value means nothing
	 * was saved, and getLastCompletedMode then returns null.
	 */
	private static final String LAST_COMPLETED_MODE = "last_completed_mode";
	private static final String LAST_COMPLETED_MODE_DEFAULT_VALUE = "empty";

	private AppContext appContext;
	private MainView mainView;
	private AudioHintProcessor audioHintProcessor;
	private AudioHelper audioHelper;
	/**
	 * Null while paused. startDrawing creates a thread only when this is null and stopDrawing
	 * clears it, so one thread is kept at most.
	 */
	private DrawingPreparationThread drawingPreparationThread;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.photo_layout );
		ViewGroup layout = (ViewGroup) findViewById( R.id.animatedLayout );
		PhonicsSurfaceView surfaceView = new PhonicsSurfaceView( this,
				this );
		layout.addView( surfaceView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT ) );
		this.setMainView( surfaceView );
		// The items holder must be attached here, because onResume calls updateShapes and
		// getCorrectShape through getItemsHolder.
		this.getMainView().setItemsHolder(
				new ScreenItemsHolder( this ) );
		this.setAppContext( AppContextFactory.getInstance( this ).getDefaultContext() );
		this.setAudioHelper( new AudioHelper( this ) );
		this.setAudioHintProcessor( new AudioHintProcessor( this.getAudioHelper(), this ) );
		this.getMainView().hideMedals();
	}

	private void startDrawing() {
		// The null guard keeps a second onResume without a pause from starting another thread.
		if ( this.getDrawingPreparationThread() == null ) {
			this.setDrawingPreparationThread( new DrawingPreparationThread( this.getMainView(),
					this, this.getAppContext() ) );
			this.getDrawingPreparationThread().start();
		}
	}

	private void stopDrawing() {
		if ( this.getDrawingPreparationThread() != null ) {
			// The reference is dropped after finish so that the next onResume starts a fresh
			// thread.
			this.getDrawingPreparationThread().finish();
			this.setDrawingPreparationThread( null );
		}
	}

	private void setMainView( MainView mainView ) {
		this.mainView = mainView;
	}

	private MainView getMainView() {
		return this.mainView;
	}

	private void setDrawingPreparationThread( DrawingPreparationThread drawingPreparationThread ) {
		this.drawingPreparationThread = drawingPreparationThread;
	}

	private DrawingPreparationThread getDrawingPreparationThread() {
		return this.drawingPreparationThread;
	}

	private void stopCurrentAudioAndHint() {
		this.getAudioHelper().stopPlayList();
	}

	/**
	 * Maps the current mode to the item id of the same lowercase name; TRIANGLE, for example,
	 * reads the "triangle" item's data object. A mode not listed here leaves the result null.
	 */
	private BaseVo getCorrectShape() {
		BaseVo correctShape = null;
		switch ( this.getAppContext().getMode() ) {
		case CIRCLE:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"circle" ).getDataObject();
			break;
		case SQUARE:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"square" ).getDataObject();
			break;
		case TRIANGLE:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"triangle" ).getDataObject();
			break;
		case RECTANGLE:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"rectangle" ).getDataObject();
			break;
		case OVAL:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"oval" ).getDataObject();
			break;
		case RHOMBUS:
			correctShape = this.getMainView().getItemsHolder().getItemByID(
					"rhombus" ).getDataObject();
			break;
		}
		return correctShape;
	}

	@Override
	protected void onPause() {
		// Audio and drawing are stopped before super.onPause, so no hint or drawing work carries
		// on while paused.
		this.stopCurrentAudioAndHint();
		this.stopDrawing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		ApplicationMode lastMode = this.getLastCompletedMode();
		// With a saved mode, play resumes at the mode after it and medals are shown up to it.
		// Without one, the context set in onCreate stays.
		if ( lastMode != null ) {
			this.setAppContext(AppContextFactory.getInstance( this ).getNextApplicationMode(lastMode));
			this.getMainView().getItemsHolder().updateShapes(this.getAppContext());
			this.showAlreadyGotRegards( lastMode );
		}
		this.getMainView().getItemsHolder().updateShapes(this.getAppContext());
		this.startDrawing();
		this.getAudioHintProcessor().executeStartUpHint(this.getCorrectShape());
	} 

	/**
	 * Walks the modes in declaration order and shows a medal for each one up to and including
	 * lastMode; if lastMode is the third constant, three medals appear.
	 */
	private void showAlreadyGotRegards( ApplicationMode lastMode ) {
		ApplicationMode[] modes = ApplicationMode.values();
		for ( int i = 0; i < modes.length; i++ ) {
			this.getMainView().showMedal( modes[ i ] );
			if ( modes[ i ].equals( lastMode ) ) {
				break;
			}
		}
	}

	public void switchMode() {
		// The finished mode is saved before advancing, so a later onResume continues from the next
		// mode. The search hint gets a count of 0 because the new mode has no photos done yet.
		this.rememberLastCompletedMode(this.getAppContext().getMode());
		this.setAppContext( AppContextFactory.getInstance( this ).getNextApplicationMode( this.getAppContext().getMode() ) );
		this.updateScreenItems();
		this.getAudioHintProcessor().executeStartSearchHint(
				this.getCorrectShape(), 0 );
	}

	private void rememberLastCompletedMode( ApplicationMode currentMode ) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this.getBaseContext() );
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString( LAST_COMPLETED_MODE, currentMode.toString() );
		editor.commit();
	}

	private ApplicationMode getLastCompletedMode() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this.getBaseContext() );
		String lastCompletedMode = sharedPreferences.getString( LAST_COMPLETED_MODE,
				LAST_COMPLETED_MODE_DEFAULT_VALUE );
		// valueOf throws IllegalArgumentException if the stored string names no ApplicationMode
		// constant.
		return !LAST_COMPLETED_MODE_DEFAULT_VALUE.equals( lastCompletedMode ) ? ApplicationMode
				.valueOf( lastCompletedMode ) : null;
	}

	private void setAppContext( AppContext appContext ) {
		this.appContext = appContext;
	}

	private AppContext getAppContext() {
		return this.appContext;
	}

	protected void updateScreenItems() {
		this.getMainView().getItemsHolder().updateShapes(this.getAppContext());
		// While paused the thread is null and only the items holder gets the new context.
		if ( this.getDrawingPreparationThread() != null ) {
			this.getDrawingPreparationThread().switchAppContext(this.getAppContext());
		}
	}

	public void previousPhoto() {
		this.getAppContext().switchToPreviousPhoto();
		this.updateScreenItems();
	}

	public void nextPhoto() {
		// A completed mode switches to the next one. Otherwise the hint is given the count of
		// photos done before switchToNextPhoto changes the context.
		if ( this.getAppContext().isModeCompleted() ) {
			this.switchMode();
		} else {
			this.getAudioHintProcessor().executeStartSearchHint(
					this.getCorrectShape(), this.getAppContext().getProceedPhotosCount() );
			this.getAppContext().switchToNextPhoto();
			this.updateScreenItems();	
		}
	}

	@Override
	public void shapeSelected( ScreenItem screenItem ) {
		boolean correctShape = false;
		// An answer is correct when the item identifier equals the current mode's lowercase name,
		// e.g. OVAL mode and the "oval" item.
		switch ( this.getAppContext().getMode() ) {
		case CIRCLE:
			correctShape = "circle".equals( screenItem
					.getIdentifier() );
			break;
		case SQUARE:
			correctShape = "square".equals( screenItem
					.getIdentifier() );
			break;
		case TRIANGLE:
			correctShape = "triangle".equals( screenItem
					.getIdentifier() );
			break;
		case RECTANGLE:
			correctShape = "rectangle".equals( screenItem
					.getIdentifier() );
			break;
		case OVAL:
			correctShape = "oval".equals( screenItem
					.getIdentifier() );
			break;
		case RHOMBUS:
			correctShape = "rhombus".equals( screenItem
					.getIdentifier() );
			break;
		}

		// The tapped item is shown whether the answer is right or wrong.
		screenItem.show();
		if ( correctShape ) {
			// A repeated correct answer on a photo already done only replays the hint and hides
			// the shapes; it neither marks the photo nor advances.
			if ( this.getAppContext().isCurrentPhotoAlreadyProceed() ) {
				this.getAudioHintProcessor().executeCorrectAnswerHint(
						screenItem.getDataObject(), new HideShapesRunnable() );
			} else {
				// Marking the first correct answer can complete the mode. That shows the regards
				// picture, hint and medal and stays on the photo; otherwise SwitchWordRunnable
				// moves on.
				this.getAppContext().markPhotoAsProceed();
				if ( this.getAppContext().isModeCompleted() ) {
					this.getMainView().showRegardsPicture(
							this.getAppContext().getRegardsMedalID() );
					this.getAudioHintProcessor().executeRegardsHint(
							this.getAppContext().getRegardsHintID(), 
							new HideShapesRunnable());
					this.getMainView().showMedal( this.getAppContext().getMode() );
				} else {
					this.getAudioHintProcessor().executeCorrectAnswerHint(
							screenItem.getDataObject(), new SwitchWordRunnable() );
				}
			}
		} else {
			// The wrong-answer hint gets both the tapped shape and the correct one.
			this.getAudioHintProcessor().executeWrongAnswerHint(
					screenItem.getDataObject(), this.getCorrectShape(),
					new HideShapesRunnable() );
		}
	}

	public void setAudioHintProcessor(AudioHintProcessor audioHintProcessor) {
		this.audioHintProcessor = audioHintProcessor;
	}

	public AudioHintProcessor getAudioHintProcessor() {
		return audioHintProcessor;
	}

	public void setAudioHelper(AudioHelper audioHelper) {
		this.audioHelper = audioHelper;
	}

	public AudioHelper getAudioHelper() {
		return audioHelper;
	}
	
	/**
	 * As an inner class it reaches the activity's view through PhotoActivity.this.
	 */
	class HideShapesRunnable implements Runnable {
		public void run() {
			PhotoActivity.this.getMainView().getItemsHolder().hideShapes();
		}
	}

	class SwitchWordRunnable implements Runnable {
		public void run() {
			PhotoActivity.this.getMainView().getItemsHolder().hideShapes();
			// nextPhoto may call switchMode if the mode has just been completed.
			PhotoActivity.this.nextPhoto();
		}
	}
}
