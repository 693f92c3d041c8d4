/*
 * Builds the four side faces of a shape, and each face looks up its drawable resource id when it
 * is created, from the shape name and a face number.
 */
package com.soltelix.android.shapes;

import java.lang.reflect.Field;

import android.content.Context;

public class ShapeCube {

	private CubeFace mFront;
	private CubeFace mRight;
	private CubeFace mBack;
	private CubeFace mLeft;
	
	public ShapeCube(Context context, String shapeName) {
		// Faces are numbered front 1, right 2, back 3 and left 4, so shape "circle" gets
		// "circle_1" for its front.
		mFront = new CubeFace(context, shapeName, 1);
		mRight = new CubeFace(context, shapeName, 2);
		mBack = new CubeFace(context, shapeName, 3);
		mLeft = new CubeFace(context, shapeName, 4);
	}
	
	public CubeFace getFront() {
		return mFront;
	}
	
	public CubeFace getRight() {
		return mRight;
	}
	
	public CubeFace getBack() {
		return mBack;
	}
	
	public CubeFace getLeft() {
		return mLeft;
	}
	
	public class CubeFace {
		
		private int mImageResource;
		
		public CubeFace(Context context, String shapeName, int faceNumber) {
			mImageResource = getDrawableId(shapeName + "_" + faceNumber);
		}
		
		public int getImageResource() {
			return mImageResource;
		}
		
		// Looks up the drawable id by field name, e.g. "circle_1"
		private int getDrawableId(String resource) {
			int resourceId = 0;
			Field field;
			try {
				field = R.drawable.class.getField(resource);
				resourceId = field.getInt(null);
			} catch (Exception e) {
				// A missing drawable name makes the whole cube fail to construct instead of
				// leaving id 0.
				throw new RuntimeException(e);
			}
			
			return resourceId;
		}
	}
}
