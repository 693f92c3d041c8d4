/*
 * Callbacks the view raises for photo navigation and for a tapped screen item.
 */
package com.soltelix.android.shapes.photo.view;

public interface MainController {
	public void previousPhoto();
	public void nextPhoto();
	public void shapeSelected(ScreenItem item);
}
