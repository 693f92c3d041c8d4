/*
 * Declaration order sets the order in which AppContextFactory steps through the modes.
 */
package com.soltelix.android.shapes.photo;

public enum ApplicationMode {
	CIRCLE,
	SQUARE, 
	TRIANGLE, 
	RECTANGLE, 
	OVAL, 
	RHOMBUS
}
