/*
 * Holds the state of one mode: its photo names, the shapes on those photos, the current photo
 * index and the names already completed. The constructor starts on a random photo. Switching
 * passes the current name and the completed list to PhotoSwitcher, maps the returned name back to
 * an index, and refreshes actualShapes to the shapes whose image id equals the current name. The
 * medal and hint lookups build one resource name from a prefix string and the lower-cased mode.
 */
package com.soltelix.android.shapes.photo;

import android.content.Context;

import com.soltelix.android.shapes.R;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.util.PhotoSwitcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class AppContext {
	
	private Context context;
	private ApplicationMode mode;
	private List<String> photos = new ArrayList<>();
	private List<BaseVo> shapes = new ArrayList<>();
	private List<BaseVo> actualShapes = new ArrayList<>();
	private Integer currentIndex;
	private List<String> proceedPhotos = new ArrayList<>();
	private PhotoSwitcher photoSwitcher;
	
	private static final int NECESSARY_PROCEED_COUNT = 2;
	
	public AppContext(Context context, ApplicationMode mode, List<String> photos, List<BaseVo> shapes) {
		setContext(context);
		setMode(mode);		
		getPhotos().addAll(photos);
		photoSwitcher = new PhotoSwitcher(getPhotos());
		this.shapes.addAll(shapes);
		// The photo list must be non-empty, because Random.nextInt(0) throws
		// IllegalArgumentException.
		setCurrentIndex(new Random().nextInt(getPhotos().size()));
		actualizeShapes();
	}
	
	private void setMode(ApplicationMode mode) {
		this.mode = mode;
	}

	public ApplicationMode getMode() {
		return mode;
	}

	private Context getContext() {
		return context;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private List<String> getPhotos() {
		return photos;
	}

	public String getPhotoName() {
		String result = null;
		if (getPhotos().size() > 0) {
			result = getPhotos().get(getCurrentIndex());
		}
		return result;	
	}

	private void setCurrentIndex(Integer currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	private Integer getCurrentIndex() {
		return currentIndex;
	}

	public void switchToNextPhoto() {
		// indexOf gives the first position of the name, so when a name appears more than once the
		// index lands on its first copy.
		setCurrentIndex(getPhotos().indexOf(photoSwitcher.getNextPhoto(getPhotoName(), proceedPhotos)));
		actualizeShapes();
	}
	
	public void markPhotoAsProceed() {
		// The guard keeps each name once, so the size counts distinct photos for isModeCompleted.
		if (proceedPhotos.indexOf(getPhotoName()) == -1) {
			proceedPhotos.add(getPhotoName());
		}
	}
	
	public boolean isCurrentPhotoAlreadyProceed() {
		return proceedPhotos.indexOf(getPhotoName()) > -1;
	}
	
	public void switchToPreviousPhoto() {
		setCurrentIndex(getPhotos().indexOf(photoSwitcher.getPreviousPhoto(getPhotoName(), proceedPhotos)));
		actualizeShapes();
	}

	public List<BaseVo> getActualShapes() {
		return actualShapes;
	}

	public List<BaseVo> getShapes() {
		return shapes;
	}
	
	private void actualizeShapes() {
		getActualShapes().clear();
		for (BaseVo vo : getShapes()) {
			if (vo.getImageId().equals(getPhotoName())) {
				getActualShapes().add(vo);
			}
		}
	}

	/**
	 * Complete when every distinct photo is done or more than 2 are done. With 5 photos that is at
	 * 3; with 2 photos it is at 2.
	 */
	public boolean isModeCompleted() {
		return new HashSet<>(getPhotos()).size() == proceedPhotos.size() || proceedPhotos.size() > NECESSARY_PROCEED_COUNT;
	}
	
	public int getProceedPhotosCount() {
		return proceedPhotos.size();
	}

	public int getRegardsMedalID() {
		String mode = getMode().name();
		mode = mode.toLowerCase();
		// The name is the prefix string plus the lower-cased enum name; for CIRCLE it ends in
		// "circle". It is looked up among drawables.
		String bmpName = getContext().getResources().getString(R.string.res_medal_prefix).concat(mode);
		return getContext().getResources().getIdentifier(bmpName,
				"drawable", getContext().getPackageName());
	}
	
	public int getRegardsHintID() {
		String mode = getMode().name();
		mode = mode.toLowerCase();
		// This is the same name as the medal, looked up in "raw" instead, so the image and the
		// sound share one name.
		String soundName = getContext().getResources().getString(R.string.res_medal_prefix).concat(mode);
		return getContext().getResources().getIdentifier(soundName,
				"raw", getContext().getPackageName());
	}

}
