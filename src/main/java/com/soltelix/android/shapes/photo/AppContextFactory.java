/*
 * Builds AppContext objects for the game modes from shape data in six XML resources. One instance
 * is created on first request and parses all six files into allShapes. Each new context then
 * parses its own mode's file again to get photo names, and filters allShapes to the shapes whose
 * image id is in that list. Modes advance in enum declaration order and wrap from the last back to
 * the first. Parse and IO errors are only logged.
 */
package com.soltelix.android.shapes.photo;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.soltelix.android.shapes.R;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.access.CirclesParser;
import com.soltelix.android.shapes.photo.datamodel.access.OvalsParser;
import com.soltelix.android.shapes.photo.datamodel.access.RectanglesParser;
import com.soltelix.android.shapes.photo.datamodel.access.RhombusesParser;
import com.soltelix.android.shapes.photo.datamodel.access.SquaresParser;
import com.soltelix.android.shapes.photo.datamodel.access.TrianglesParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AppContextFactory {
	
	private Context context;
	private List<ApplicationMode> availableModes;
	private List<BaseVo> allShapes = new ArrayList<>();
	/**
	 * The Context given on the first getInstance call is kept for all later calls.
	 */
	private static AppContextFactory factory = null; 
	
	private AppContextFactory(Context context) {
		setContext(context);
		init();
	}
	
	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static AppContextFactory getInstance(Context context) {
		if (factory == null) {
			factory = new AppContextFactory(context);
		}
		return factory;
	}
	
	/**
	 * Example: RHOMBUS is at index 5, so index 6 equals the size and wraps to CIRCLE. A null mode
	 * gives indexOf -1, so it yields index 0, which is CIRCLE.
	 */
	private ApplicationMode getNextModeEnum(ApplicationMode currentMode) {
		List<ApplicationMode> availableModes = Arrays.asList(ApplicationMode.values());
		int index = availableModes.indexOf(currentMode);
		index += 1;
		return index < availableModes.size()
				? availableModes.get(index) : availableModes.get(0);
	}
	
	public AppContext getNextApplicationMode(ApplicationMode currentMode) {
		ApplicationMode mode = getNextModeEnum(currentMode);
		return createAppContext(mode);
	}
	
	public AppContext getDefaultContext() {
		return createAppContext(ApplicationMode.CIRCLE);
	}
	
	private AppContext createAppContext(ApplicationMode mode) {
		List<String> photosForMode = getListOfPhotosForMode(mode);
		// The photo list has one entry per parsed shape, so a photo holding several shapes appears
		// several times.
		AppContext result = new AppContext(getContext(), mode, photosForMode, getShapesForPhotos(photosForMode));
		return result;
	}
	
	private void init() {
		availableModes = Arrays.asList(ApplicationMode.values());
		// All six files share one try, so an error in one file skips every file after it; shapes
		// already added stay.
		try {
			XmlResourceParser resParser = getContext().getResources().getXml(R.xml.circles);
			allShapes.addAll(new CirclesParser(getContext()).parse(resParser));
			
			resParser = getContext().getResources().getXml(R.xml.ovals);
			allShapes.addAll(new OvalsParser(getContext()).parse(resParser));
			
			resParser = getContext().getResources().getXml(R.xml.rectangles);
			allShapes.addAll(new RectanglesParser(getContext()).parse(resParser));
			
			resParser = getContext().getResources().getXml(R.xml.rhombuses);
			allShapes.addAll(new RhombusesParser(getContext()).parse(resParser));
			
			resParser = getContext().getResources().getXml(R.xml.squares);
			allShapes.addAll(new SquaresParser(getContext()).parse(resParser));
			
			resParser = getContext().getResources().getXml(R.xml.triangles);
			allShapes.addAll(new TrianglesParser(getContext()).parse(resParser));
		} catch (XmlPullParserException e) {
			Log.e(getClass().getName(), "Parse error.", e);
		} catch (IOException e) {
			Log.e(getClass().getName(), "IO error.", e);
		}
	}
	
	private void setContext(Context context) {
		this.context = context;
	}

	private Context getContext() {
		return context;
	}
	
	/**
	 * Keeps the order of allShapes and matches each shape against the photo names with a linear
	 * contains.
	 */
	private List<BaseVo> getShapesForPhotos(List<String> photos) {
		List<BaseVo> result = new ArrayList<>();
		for (BaseVo vo : getAllShapes()) {
			if (photos.contains(vo.getImageId())) {
				result.add(vo);
			}
		}
		return result;
	}

	private List<String> getListOfPhotosForMode(ApplicationMode mode) {
		List<String> result = new ArrayList<>();
		List<BaseVo> voList = new ArrayList<>();
		// voList.addAll runs only after parse returns, so on an error nothing from that file is
		// added and an empty photo list comes back.
		try {
			XmlResourceParser resParser;
			switch (mode) {
			case CIRCLE: {
				resParser = getContext().getResources().getXml(R.xml.circles);
				voList.addAll(new CirclesParser(getContext()).parse(resParser));
				break;
			}
			case SQUARE: {
				resParser = getContext().getResources().getXml(R.xml.squares);
				voList.addAll(new SquaresParser(getContext()).parse(resParser));
				break;
			}
			case TRIANGLE: {
				resParser = getContext().getResources().getXml(R.xml.triangles);
				voList.addAll(new TrianglesParser(getContext()).parse(resParser));
				break;
			}
			case RECTANGLE: {
				resParser = getContext().getResources().getXml(R.xml.rectangles);
				voList.addAll(new RectanglesParser(getContext()).parse(resParser));
				break;
			}
			case OVAL: {
				resParser = getContext().getResources().getXml(R.xml.ovals);
				voList.addAll(new OvalsParser(getContext()).parse(resParser));
				break;
			}
			case RHOMBUS: {
				resParser = getContext().getResources().getXml(R.xml.rhombuses);
				voList.addAll(new RhombusesParser(getContext()).parse(resParser));
				break;
			}
			}
		} catch (XmlPullParserException e) {
			Log.e(getClass().getName(), "Parse error.", e);
		} catch (IOException e) {
			Log.e(getClass().getName(), "IO error.", e);
		}
		// Adds one name per shape, in file order, without removing duplicates.
		for (BaseVo vo : voList) {
			result.add(vo.getImageId());
		}
		return result;
	}

	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public List<ApplicationMode> getAvailableModes() {
		return availableModes;
	}

	private List<BaseVo> getAllShapes() {
		return allShapes;
	}

}
