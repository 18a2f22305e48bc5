package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Marks the connected network as a work network.
 */
public class NetWorkClickListener extends NetTypeClickListener {
	public NetWorkClickListener(MainActivity activity) {
		super(activity, 3);
	}
}
