package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Marks the connected network as a public network.
 */
public class NetPublicClickListener extends NetTypeClickListener {
	public NetPublicClickListener(MainActivity activity) {
		super(activity, 1);
	}
}
