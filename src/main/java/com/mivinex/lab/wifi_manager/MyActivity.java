package com.mivinex.lab.wifi_manager;

import android.app.Activity;

/**
 * Base of the app's activities: gives each one its log tag.
 */
public class MyActivity extends Activity {
	protected String tag = getClass().getSimpleName();
}
