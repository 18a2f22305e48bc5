package unnamed;

import com.WiFi.security.tools.R;

/**
 * One network of a list. security: 0 open, 1 WEP, 2 WPA; level: 0 to 3; netType: 0 unknown,
 * 1 public, 2 trusted public, 3 work, 4 home. netIcons and levelIcons are indexed by these.
 */
public class WifiItem {
	public static final int[] netIcons = { R.drawable.ic_net_0, R.drawable.ic_net_1, R.drawable.ic_net_2,
			R.drawable.ic_net_3, R.drawable.ic_net_4 };
	public static final int[] levelIcons = { R.drawable.ic_level_0, R.drawable.ic_level_1,
			R.drawable.ic_level_2, R.drawable.ic_level_3 };
	
	public String ssid, password;
	public int security, level, netType;
}
