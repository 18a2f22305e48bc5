package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Trusts the connected public network.
 */
public class TrustClickListener extends NetTypeClickListener {
	public TrustClickListener(MainActivity activity) {
		super(activity, 2);
	}
}
