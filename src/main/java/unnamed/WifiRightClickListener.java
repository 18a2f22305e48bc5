package unnamed;

import android.net.wifi.WifiManager;
import android.view.View;

import com.WiFi.security.tools.R;
import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * The Wi-Fi switch: turns Wi-Fi off, or on, and shows that on the switch tapped.
 */
public class WifiRightClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public WifiRightClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		WifiManager wifiManager = MainActivity.getWifiManager(activity);
		boolean enabled = !wifiManager.isWifiEnabled();
		wifiManager.setWifiEnabled(enabled);
		v.setBackgroundResource(enabled ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
	}
}
