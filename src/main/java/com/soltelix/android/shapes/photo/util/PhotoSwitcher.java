/*
 * Chooses the next photo from a fixed list, preferring photos that are neither processed nor in
 * the history stack, and lets the caller step back through that history. getNextPhoto pushes the
 * current photo before choosing, and getPreviousPhoto pops, so going back retraces forward moves
 * in reverse order.
 */
package com.soltelix.android.shapes.photo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class PhotoSwitcher{
	
	private Stack<String> previousPhotosStack = new Stack<String>();
	private List<String> photos = new ArrayList<String>();
	
	public PhotoSwitcher(List<String> photos) {
		this.photos.addAll(photos);
	}

	private String getNewRandomPhoto(String currentPhoto, List<String> unProceedPhotos) {
		List<String> unwatchedPhotos = new ArrayList<String>();
		
		// Candidates are photos that are unprocessed and not yet in the history stack.
		for(String unwatchedPhoto : photos) {
			if(!previousPhotosStack.contains(unwatchedPhoto) && unProceedPhotos.contains(unwatchedPhoto))
				unwatchedPhotos.add(unwatchedPhoto);
		}
		
		// Once every unprocessed photo is in the history, fall back to photos not yet processed.
		if(unwatchedPhotos.size()<1)
			unwatchedPhotos.addAll(unProceedPhotos);
		
		Random random = new Random();
		String result = "";
		
		// Pick a photo other than the current one, unless it is the only candidate
		do {
			int photoIndex = random.nextInt(unwatchedPhotos.size());
			result = unwatchedPhotos.get(photoIndex);
		} while((unwatchedPhotos.size()!=1)&&(result.equals(currentPhoto)));
		
		return result;
	}
	
	public String getNextPhoto(String currentPhoto, List<String> proceedPhotos) {
		String result = currentPhoto;
		previousPhotosStack.push(currentPhoto);
		// When every photo is processed, currentPhoto is returned unchanged, but it has still been
		// pushed onto the history.
		if(proceedPhotos.size() != photos.size()) {
			do {
				// Candidates come only from unprocessed photos, so the loop normally ends on its
				// first pass.
				result = getNewRandomPhoto(currentPhoto, getUnproceedPhotos(proceedPhotos));
			} while(proceedPhotos.contains(result));
			
		}
		
		return result;
	}
	
	private List<String> getUnproceedPhotos(List<String> proceedPhotos) {
		List<String> result = new ArrayList<String>();
		
		result.addAll(photos);
		
		for(String proceedPhoto : proceedPhotos) {
			// List.remove drops only the first matching occurrence.
			result.remove(proceedPhoto);
		}
		
		return result;
	}
	
	public String getPreviousPhoto(String currentPhoto, List<String> proceedPhotos) {
		String result = currentPhoto;
		
		// With an empty history, the current photo is returned.
		if(!previousPhotosStack.isEmpty()) {
			result = previousPhotosStack.pop();	
		}
		
		return result;
	}
}
