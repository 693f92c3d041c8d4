/*
 * Operations a controller uses to drive the game screen: the background bitmap, screen items,
 * medal and regards overlays, and redrawing. It also converts between screen and source-image
 * coordinates and exposes the current scale.
 */
package com.soltelix.android.shapes.photo.view;

import android.graphics.Bitmap;

import com.soltelix.android.shapes.photo.ApplicationMode;

public interface MainView {
	public void setBackgroundBitmap(Bitmap backgroundBitmap);
	public void setItemsHolder(ScreenItemsHolder holder);
	public ScreenItemsHolder getItemsHolder();
	public void render();
	public void showMedal(ApplicationMode mode);
	public void hideMedals();
	
	public void showRegardsPicture(int picResourceId);
	public void hideRegardsPicture();
	
	public float translateToSourceX(float screenValue);
	public float translateToSourceY(float screenValue);
	
	public float getScale();
}
