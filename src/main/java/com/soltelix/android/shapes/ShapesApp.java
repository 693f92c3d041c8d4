/*
 * Application class that starts ACRA crash reporting when the app process is created.
 */
package com.soltelix.android.shapes;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class ShapesApp extends Application {
	
	@Override
	public void onCreate() {
		ACRA.init(this);
		super.onCreate();
	}
}
