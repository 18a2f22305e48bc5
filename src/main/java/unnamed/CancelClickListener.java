package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Cancels the password panel: back to the list it was opened from.
 */
public class CancelClickListener extends ConnectLeftClickListener {
	public CancelClickListener(MainActivity activity) {
		super(activity);
	}
}
