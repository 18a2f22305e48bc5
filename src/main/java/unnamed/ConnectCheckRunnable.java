package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Some time after a connect: tells the user when Wi-Fi is not connected to ssid by then, else
 * refreshes the header.
 */
public class ConnectCheckRunnable implements Runnable {
	private MainActivity activity;
	private String ssid;
	
	public ConnectCheckRunnable(MainActivity activity, String ssid) {
		this.activity = activity;
		this.ssid = ssid;
	}
	
	@Override
	public void run() {
		String current = MainActivity.getWifiManager(activity).getConnectionInfo().getSSID();
		if (MainActivity.isWifiConnected(activity) && ssid.equals(MainActivity.stripQuotes(current))) {
			activity.refreshCurrentNetwork();
		} else {
			ToastUtil.show(activity, "连接“" + ssid + "”失败");
		}
	}
}
