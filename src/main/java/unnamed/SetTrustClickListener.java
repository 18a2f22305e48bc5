/*
 * Switches MainActivity to MODE_TRUST through ModeClickListener.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens the trusted networks.
 */
public class SetTrustClickListener extends ModeClickListener {
	public SetTrustClickListener(MainActivity activity) {
		super(activity, MainActivity.MODE_TRUST);
	}
}
