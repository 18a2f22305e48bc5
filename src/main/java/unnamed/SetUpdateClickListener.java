/*
 * On a tap, views a market details URI built from the activity's own package name, and
 * HiapkClickListener inherits this unchanged.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens this app's page in the market.
 */
public class SetUpdateClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public SetUpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		// startActivity throws ActivityNotFoundException when no installed app handles market
		// URIs.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
