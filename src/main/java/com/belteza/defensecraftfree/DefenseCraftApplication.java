/*
 * Application class that initializes ACRA crash reporting, configured by the ReportsCrashes
 * annotation, before the superclass onCreate runs.
 */
package com.belteza.defensecraftfree;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_FORM_KEY")
public class DefenseCraftApplication extends Application {

	@Override
	public void onCreate() {
		ACRA.init(this);
		super.onCreate();
	}

    @Override
    public void onTerminate() {
       super.onTerminate();
    }

}
