package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Stores the connected network with one type (4 home, 3 work, 2 trusted public, 1 public), then
 * closes the panel and shows that type's prompt.
 */
public class NetTypeClickListener extends IgnoreClickListener {
	private int netType;
	
	public NetTypeClickListener(MainActivity activity, int netType) {
		super(activity);
		this.netType = netType;
	}
	
	@Override
	public void onClick(View v) {
		WifiConfig wificonfig = new WifiConfig(activity);
		wificonfig.save(MainActivity.getConnectedSsid(activity), MainActivity.getConnectedPassword(activity), netType);
		wificonfig.close();
		MainActivity.setConnectedNetType(activity, netType);
		super.onClick(v);
	}
}
