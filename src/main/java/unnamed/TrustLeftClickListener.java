package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Goes back from the trusted networks to the settings.
 */
public class TrustLeftClickListener extends ModeClickListener {
	public TrustLeftClickListener(MainActivity activity) {
		super(activity, MainActivity.MODE_SET);
	}
}
