/*
 * On the connect button, reads the password field and passes it to MainActivity.connectWifi
 * together with the SSID and security that the activity holds as selected.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Connects to the selected network with the password typed.
 */
public class ConnectClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public ConnectClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String password = MainActivity.getEdtPassword(activity).getText().toString();
		MainActivity.connectWifi(activity, MainActivity.getSelectedSsid(activity), password,
				MainActivity.getSelectedSecurity(activity));
	}
}
