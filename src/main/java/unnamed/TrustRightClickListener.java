package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * The Wi-Fi switch of the trusted-network panel.
 */
public class TrustRightClickListener extends WifiRightClickListener {
	public TrustRightClickListener(MainActivity activity) {
		super(activity);
	}
}
