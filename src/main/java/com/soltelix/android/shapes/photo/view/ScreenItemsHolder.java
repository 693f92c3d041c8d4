/*
 * Keeps the identifier-to-ScreenItem map for the photo screen. The constructor decodes the
 * navigation arrows and six small medal bitmaps once. updateShapes rebuilds the shape items for
 * each photo from the AppContext, and the regards picture is added and removed on demand. Fixed
 * positions are fractions of the source image, so x = 65/1024 is about 0.063 of its width.
 */
package com.soltelix.android.shapes.photo.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.soltelix.android.shapes.R;
import com.soltelix.android.shapes.photo.AppContext;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.CircleVo;
import com.soltelix.android.shapes.photo.datamodel.OvalVo;
import com.soltelix.android.shapes.photo.datamodel.RectangleVo;
import com.soltelix.android.shapes.photo.datamodel.RhombusVo;
import com.soltelix.android.shapes.photo.datamodel.SquareVo;
import com.soltelix.android.shapes.photo.datamodel.TriangleVo;
import com.soltelix.android.shapes.photo.view.impl.screenitems.BitmapScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.CircleShapeScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.OvalShapeScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.RectShapeScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.RhombusShapeScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.SquareShapeScreenItem;
import com.soltelix.android.shapes.photo.view.impl.screenitems.TriangleShapeScreenItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenItemsHolder {
	
	public final static String NEXT_PHOTO = "nextPhoto";
	public final static String PREVIOUS_PHOTO = "previousPhoto";
	
	public final static String REGARD_IMAGE = "regardImage";
	
	public final static String MEDAL_SQUARE = "medalSquare";
	public final static String MEDAL_OVAL = "medalOval";
	public final static String MEDAL_CIRCLE = "medalCircle";
	public final static String MEDAL_RHOMBUS = "medalRhombus";
	public final static String MEDAL_TRIANGLE = "medalTriangle";
	public final static String MEDAL_RECTANGLE = "medalRectangle";
	
	public final static String CIRCLE = "circle";
	public final static String SQUARE = "square";
	public final static String TRIANGLE = "triangle";
	public final static String RECTANGLE = "rectangle";
	public final static String OVAL = "oval";
	public final static String RHOMBUS = "rhombus";
	
	private List<String> shapesList;
	
	private Context context;
	
	/**
	 * The list is static and shared by all holders. init clears and refills it, so each new holder
	 * resets it to the same six ids, in the same order as the medal positions.
	 */
	public static List<String> medalsList = new ArrayList<String>();
	
	// Image positions are relative (0,0 -> 1,0 -> 0,1 -> 1,1)
	public final static PointF NEXT_WORD_POS = new PointF(0.8964844f, 0.411667f);
	/**
	 * The previous arrow sits at the left edge, at the same height as the next arrow.
	 */
	public final static PointF PREVIOUS_WORD_POS = new PointF(0f, 0.411667f);
	
	public final static PointF REGARD_IMAGE_POS = new PointF(0f, 0f);
	
	/**
	 * Medals form one row along the top edge, 65 units apart on a 1024-wide reference; for
	 * example, the rhombus sits at 325/1024, about 0.317 of the width.
	 */
	public final static PointF MEDAL_CIRCLE_POS = new PointF(0f, 0f);
	public final static PointF MEDAL_SQUARE_POS = new PointF(65f/1024f, 0f);
	public final static PointF MEDAL_TRIANGLE_POS = new PointF(130f/1024f, 0f);
	public final static PointF MEDAL_RECTANGLE_POS = new PointF(195f/1024f, 0f);
	public final static PointF MEDAL_OVAL_POS = new PointF(260f/1024f, 0f);
	public final static PointF MEDAL_RHOMBUS_POS = new PointF(325.f/1024f, 0f);
	
	/**
	 * Keys are the string constants above, and putting an item under an existing key replaces the
	 * old item.
	 */
	private Map<String, ScreenItem> items = new HashMap<String, ScreenItem>();
	
	public List<String> getShapesList() {
		return shapesList;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	private Map<String, ScreenItem> getItems() {
		return items;
	}	
	
	public ScreenItem getItemByID(String identifier) {
		return getItems().get(identifier);
	}

	/**
	 * Returns the live map, so changes made by callers act on this holder directly.
	 */
	public Map<String, ScreenItem> getSceenItems() {
		return items;
	}
	
	public ScreenItemsHolder(Context context) {
		setContext(context);
		init();
	}
	
	/**
	 * These names also serve as the map keys for shape items, used by updateShapes, hideShapes and
	 * removeObviousShapes.
	 */
	private void createShapesList() {
		shapesList = new ArrayList<String>();
		
		shapesList.add(CIRCLE);
		shapesList.add(SQUARE);
		shapesList.add(TRIANGLE);
		shapesList.add(RECTANGLE);
		shapesList.add(OVAL);
		shapesList.add(RHOMBUS);
	}
	
	private void init() {
	
		createShapesList();

		// Each item gets its own PointF copy, so changes to an item's point leave the static
		// constant untouched.
		getItems().put(NEXT_PHOTO, new BitmapScreenItem(NEXT_PHOTO,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.next_icon),
				new PointF(NEXT_WORD_POS.x, NEXT_WORD_POS.y)));
		
		getItems().put(PREVIOUS_PHOTO, new BitmapScreenItem(PREVIOUS_PHOTO,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.previos_icon),
				new PointF(PREVIOUS_WORD_POS.x, PREVIOUS_WORD_POS.y)));
		
		getItems().put(MEDAL_CIRCLE, new BitmapScreenItem(MEDAL_CIRCLE,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_circle),
				new PointF(MEDAL_CIRCLE_POS.x, MEDAL_CIRCLE_POS.y)));
		
		getItems().put(MEDAL_SQUARE, new BitmapScreenItem(MEDAL_SQUARE,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_square),
				new PointF(MEDAL_SQUARE_POS.x, MEDAL_SQUARE_POS.y)));
		
		getItems().put(MEDAL_TRIANGLE, new BitmapScreenItem(MEDAL_TRIANGLE,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_triangle),
				new PointF(MEDAL_TRIANGLE_POS.x, MEDAL_TRIANGLE_POS.y)));
		
		getItems().put(MEDAL_RECTANGLE, new BitmapScreenItem(MEDAL_RECTANGLE,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_rectangle),
				new PointF(MEDAL_RECTANGLE_POS.x, MEDAL_RECTANGLE_POS.y)));
		
		getItems().put(MEDAL_OVAL, new BitmapScreenItem(MEDAL_OVAL,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_oval),
				new PointF(MEDAL_OVAL_POS.x, MEDAL_OVAL_POS.y)));

		getItems().put(MEDAL_RHOMBUS, new BitmapScreenItem(MEDAL_RHOMBUS,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_small_rhombus),
				new PointF(MEDAL_RHOMBUS_POS.x, MEDAL_RHOMBUS_POS.y)));
		
		// Clearing first stops repeated construction from adding duplicate entries to the shared
		// list.
		medalsList.clear();
		medalsList.add(MEDAL_CIRCLE);
		medalsList.add(MEDAL_SQUARE);
		medalsList.add(MEDAL_TRIANGLE);
		medalsList.add(MEDAL_RECTANGLE);
		medalsList.add(MEDAL_OVAL);
		medalsList.add(MEDAL_RHOMBUS);
	}
	
	private void removeObviousShapes() {
		// Removes every shape key, whether or not that shape is present.
		for(String shapeName: getShapesList()) {
			getItems().remove(shapeName);
		}
	}
	
	public void hideShapes() {
		for(String shapeName : getShapesList()) {
			// Shape types missing from the current photo have no entry and are skipped.
			if(getSceenItems().get(shapeName)!=null)
				getSceenItems().get(shapeName).hide();
		}
	}
	
	public void updateShapes(AppContext appContext) {
		// Removing first means a shape type absent from the new photo does not keep the previous
		// photo's item.
		removeObviousShapes();

		// One item is kept per type: if a photo held two CircleVo objects, the later one would
		// replace the earlier under the CIRCLE key. Objects of any other class are ignored.
		for(BaseVo vo : appContext.getActualShapes()) {
			if(vo instanceof CircleVo) {
				getSceenItems().put(CIRCLE, new CircleShapeScreenItem(CIRCLE, (CircleVo)vo));
			} else if(vo instanceof OvalVo) {
				getSceenItems().put(OVAL, new OvalShapeScreenItem(OVAL, (OvalVo)vo));
			} else if(vo instanceof RhombusVo) {
				getSceenItems().put(RHOMBUS, new RhombusShapeScreenItem(RHOMBUS, (RhombusVo) vo));
			} else if(vo instanceof SquareVo) {
				getSceenItems().put(SQUARE, new SquareShapeScreenItem(SQUARE, (SquareVo)vo));
			} else if(vo instanceof TriangleVo) {
				getSceenItems().put(TRIANGLE, new TriangleShapeScreenItem(TRIANGLE, (TriangleVo)vo));
			} else if(vo instanceof RectangleVo) {
				getSceenItems().put(RECTANGLE, new RectShapeScreenItem(RECTANGLE, (RectangleVo)vo));
			}
		}
	}
	
	public void addRegardImage(int regardImageResId) {
		// The bitmap is decoded on every call, and the new item replaces any earlier regards item.
		getItems().put(REGARD_IMAGE, 
				new BitmapScreenItem(REGARD_IMAGE, 
						BitmapFactory.decodeResource(getContext().getResources(), regardImageResId),
						new PointF(REGARD_IMAGE_POS.x, REGARD_IMAGE_POS.y)));
	}
	
	public void removeRegardImage() {
		// Removing a key that is absent leaves the map unchanged.
		getItems().remove(REGARD_IMAGE);
	}
}
