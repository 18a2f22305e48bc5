package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Every start after the first: fills the header and the list once.
 */
public class StartupRunnable implements Runnable {
	private MainActivity activity;
	
	public StartupRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshCurrentNetwork();
		activity.refreshWifiList();
	}
}
