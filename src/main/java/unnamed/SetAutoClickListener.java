/*
 * Each click flips MainActivity's auto-connect flag and writes the new value to WifiConfig's
 * preferences, so it is still there after a restart. It then sets the button to btn_on or btn_off.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.WiFi.security.tools.R;
import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Turns auto-connect on or off, stores it and shows it on the button.
 */
public class SetAutoClickListener implements View.OnClickListener {
	private MainActivity activity;
	private Button button;
	
	public SetAutoClickListener(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		// The new value is flipped from the activity's copy, not from the store, so the two must
		// stay in step.
		boolean autoConnect = !MainActivity.isAutoConnect(activity);
		MainActivity.setAutoConnect(activity, autoConnect);
		WifiConfig wificonfig = new WifiConfig(activity);
		wificonfig.setAutoConnect(autoConnect);
		wificonfig.close();
		button.setBackgroundResource(autoConnect ? R.drawable.btn_on : R.drawable.btn_off);
	}
}
