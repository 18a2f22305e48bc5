/*
 * Each click flips MainActivity's safety-check flag and writes it to WifiConfig's preferences,
 * which SafeService reads before it opens its prompt. It then sets the button to btn_on or
 * btn_off.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.WiFi.security.tools.R;
import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Turns the safety check on or off, stores it and shows it on the button.
 */
public class SetSafeClickListener implements View.OnClickListener {
	private MainActivity activity;
	private Button button;
	
	public SetSafeClickListener(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		// The toggle is based on the activity's copy of the flag, which must match the stored
		// value.
		boolean safeCheck = !MainActivity.isSafeCheck(activity);
		MainActivity.setSafeCheck(activity, safeCheck);
		WifiConfig wificonfig = new WifiConfig(activity);
		wificonfig.setSafeCheck(safeCheck);
		wificonfig.close();
		button.setBackgroundResource(safeCheck ? R.drawable.btn_on : R.drawable.btn_off);
	}
}
