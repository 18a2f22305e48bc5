package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

import org.json.JSONObject;

/**
 * First start while connected: the connected network is new to the app, so the first-connection
 * panel asks what it is.
 */
public class FirstStartRunnable implements Runnable {
	private MainActivity activity;
	
	public FirstStartRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		showNetPanel(activity, 0);
	}
	
	/**
	 * Makes the network connected now the connected one, with its stored password or "" and the
	 * given type, and opens that type's panel as handleIntent does: 0 the first-connection panel,
	 * 1 the public-network panel.
	 */
	static void showNetPanel(MainActivity activity, int netType) {
		String ssid = MainActivity.stripQuotes(MainActivity.getWifiManager(activity).getConnectionInfo().getSSID());
		WifiConfig wificonfig = new WifiConfig(activity);
		JSONObject config = wificonfig.get(ssid);
		wificonfig.close();
		MainActivity.setConnectedSsid(activity, ssid);
		MainActivity.setConnectedPassword(activity, config == null ? "" : config.optString("PASSWORD"));
		MainActivity.setConnectedNetType(activity, netType);
		MainActivity.setMode(activity, MainActivity.MODE_NET);
		if (netType == 0) {
			MainActivity.getTvNet(activity).setText("您是第一次连接到“" + ssid + "”");
			MainActivity.getPanelNet(activity).setVisibility(View.VISIBLE);
		} else {
			MainActivity.getTvManager(activity).setText("您正在连接公共网络“" + ssid + "”");
			MainActivity.getPanelManager(activity).setVisibility(View.VISIBLE);
		}
	}
}
