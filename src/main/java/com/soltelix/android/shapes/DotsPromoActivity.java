/*
 * Supplies the dots promo screen: its background image and analytics event prefix, the preference
 * key deciding whether it may show, and the free and paid package names HomeActivity checks to
 * skip it once either is installed.
 */
package com.soltelix.android.shapes;

public class DotsPromoActivity extends PromoActivity {


    static final String FREE_PACKAGE_NAME = "zok.android.dots";
    static final String PAID_PACKAGE_NAME = "com.anahoret.android.dots";

    private static final String PREFERENCE_KEY = "promo_dots_showable";
    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_dots;
    }

    @Override
    protected String getEventPrefix() {
        return "Promo Dots";
    }

    @Override
    public String getPreferenceKey() {
        return PREFERENCE_KEY;
    }

    @Override
    public String getFreeAppPackageName() {
        return FREE_PACKAGE_NAME;
    }

    @Override
    public String getPaidAppPackageName() {
        return PAID_PACKAGE_NAME;
    }

}
