package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Goes back from the settings to the Wi-Fi list.
 */
public class SetLeftClickListener extends ModeClickListener {
	public SetLeftClickListener(MainActivity activity) {
		super(activity, MainActivity.MODE_WIFI);
	}
}
