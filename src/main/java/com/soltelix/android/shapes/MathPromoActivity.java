/*
 * Supplies the math promo screen: its background image and analytics event prefix, the preference
 * key deciding whether it may show, and the free and paid package names HomeActivity checks to
 * skip it once either is installed.
 */
package com.soltelix.android.shapes;

public class MathPromoActivity extends PromoActivity {


    static final String FREE_PACKAGE_NAME = "zok.android.numbers";
    static final String PAID_PACKAGE_NAME = "com.anahoret.android.numbers";

    private static final String PREFERENCE_KEY = "promo_math_showable";
    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_math;
    }

    @Override
    protected String getEventPrefix() {
        return "Promo Math";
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
