/*
 * A drawable, hit-testable element of the game screen, keyed by its identifier and able to be
 * shown or hidden. A ViewHelper is passed in to drawing and hit testing for coordinate conversion.
 */
package com.soltelix.android.shapes.photo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;

public interface ScreenItem {
	public boolean isIncludesPoint(PointF point, ViewHelper viewHelper);
	
	public void draw(Canvas canvas, Paint paint, ViewHelper viewHelper);
	
	public String getIdentifier();
	
	public boolean isEnabled();
	
	public void show();
	public void hide();
	public boolean isVisible();

	//Returns a domain object with hints
	BaseVo getDataObject();
}
