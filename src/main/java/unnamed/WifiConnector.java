/*
 * Builds a WifiConfiguration for one network, quoting the SSID. Security 2 gets WPA-PSK with the
 * quoted password; any other value gets no key management, and security 1 adds a shared WEP key in
 * slot 0.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class WifiConnector {
	private WifiManager wifiManager;
	
	public WifiConnector(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}
	
	/**
	 * Adds the network and enables it; security as MainActivity.securityOf numbers it (0 open,
	 * 1 WEP, 2 WPA). True when both succeed.
	 */
	public boolean connect(String ssid, String password, int security) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (security == 2) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (security == 1) {
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.wepKeys[0] = "\"" + password + "\"";
			}
		}
		int id = wifiManager.addNetwork(config);
		// addNetwork gives -1 on failure, and then enableNetwork is skipped; its true argument
		// disables the other networks.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}
}
