package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * The hiapk channel's row: this app's page in the market.
 */
public class HiapkClickListener extends SetUpdateClickListener {
	public HiapkClickListener(MainActivity activity) {
		super(activity);
	}
}
