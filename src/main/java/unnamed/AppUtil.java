/*
 * Static helpers for activities: one closes the soft keyboard for the activity's window, and one
 * reads a string from the application's manifest meta-data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class AppUtil {
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * The application's meta-data value of that name, or null when there is none.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none, so that case returns null instead
			// of throwing.
			return meta == null ? null : meta.getString(name);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}
}
