/*
 * Drives the real activity lifecycle rather than asserting anything, and prints an indented view
 * tree. The tree starts at the content root and recurses through child views, except that a list
 * prints its adapter's rows. Resource ids print as their entry names.
 */
package com.mivinex.lab.wifi_manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WifiListAdapter;

/**
 * Starts the app under Robolectric; not one of the tests. The networks of -Dnetworks, each
 * "SSID:capabilities" and the first one connected, go in the radio's scan; MainActivity runs
 * through its lifecycle, and the visible views are printed with their texts and pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		// When the property is absent, split yields one empty string, so the scan gets "" and ""
		// is connected. An entry like "Home:[WPA2-PSK]" connects "Home".
		String[] networks = System.getProperty("networks", "").split(",");
		MainActivityTest.scan((WifiManager) app.getSystemService(Context.WIFI_SERVICE), networks);
		MainActivityTest.connect(app, networks[0].split(":")[0]);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		print(activity.findViewById(android.R.id.content), "");
	}
	
	private void print(View view, String indent) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = indent + (view.getId() == View.NO_ID ? view.getClass().getSimpleName() : name(view.getId()));
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		// An ImageView shows its drawable, and any other view shows its background.
		Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		line += d == null ? "" : picture(shadowOf(d).getCreatedFromResId());
		System.out.println(line);
		if (view instanceof ListView) {
			// The adapter's item maps are printed, not the row views, so each row gives its SSID
			// and its net, lock and level pictures. A missing picture entry would fail when the
			// null Integer is unboxed.
			for (Object row : ((WifiListAdapter) ((ListView) view).getAdapter()).items) {
				Map item = (Map) row;
				System.out.println(indent + "  - " + item.get("SSID") + picture((Integer) item.get("net"))
						+ picture((Integer) item.get("lock")) + picture((Integer) item.get("level")));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
	
	private String name(int id) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}
	
	/**
	 * The app's own drawables only.
	 */
	private String picture(int id) {
		// The top byte 0x7f marks app resources, so 0x7f080012 prints its name while framework ids
		// starting 0x01 print nothing.
		return id >>> 24 == 0x7f ? " [" + name(id) + "]" : "";
	}
}
