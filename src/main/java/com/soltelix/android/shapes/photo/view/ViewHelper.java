/*
 * Converts coordinates between the source image and the screen in both directions, scaling source
 * values to screen values and translating screen values back to source.
 */
package com.soltelix.android.shapes.photo.view;

/**
 * Provides helper methods for ScreenItem
 *
 */
public interface ViewHelper {
	public float scaleToScreenX(float x);
	public float scaleToScreenY(float y);
	public float translateToSourceX(float screenX);
	public float translateToSourceY(float screenY);
}
