package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Marks the connected network as a home network.
 */
public class NetHomeClickListener extends NetTypeClickListener {
	public NetHomeClickListener(MainActivity activity) {
		super(activity, 4);
	}
}
