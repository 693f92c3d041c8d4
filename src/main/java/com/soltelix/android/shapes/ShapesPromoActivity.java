/*
 * Supplies the fixed values a promo screen needs: a background image, an event-name prefix, the
 * paid and free app package names, and a preference key.
 */
package com.soltelix.android.shapes;

public class ShapesPromoActivity extends PromoActivity {
	
	static final String PAID_PACKAGE_NAME = "com.anahoret.android.shapes";
	static final String FREE_PACKAGE_NAME = "zok.android.shapes";
	static final String PREFERENCE_KEY = "promo_shapes_showable";
	
	@Override
	protected int getBackgroundResource() {
		return R.drawable.promo_shapes;
	}
	
	@Override
	protected String getEventPrefix() {
		return "Promo Shapes";
	}
	
	@Override
	public String getPaidAppPackageName() {
		return PAID_PACKAGE_NAME;
	}
	
	@Override
	public String getFreeAppPackageName() {
		return FREE_PACKAGE_NAME;
	}
	
	@Override
	public String getPreferenceKey() {
		return PREFERENCE_KEY;
	}
}
