/*
 * On a click, starts the system Wi-Fi settings screen through ACTION_WIFI_SETTINGS and leaves the
 * app's own mode unchanged.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens the system's Wi-Fi settings.
 */
public class SetNetClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public SetNetClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
