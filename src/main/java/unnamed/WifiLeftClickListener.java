/*
 * Switches MainActivity to MODE_SET through ModeClickListener.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens the settings.
 */
public class WifiLeftClickListener extends ModeClickListener {
	public WifiLeftClickListener(MainActivity activity) {
		super(activity, MainActivity.MODE_SET);
	}
}
