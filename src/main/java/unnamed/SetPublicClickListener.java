package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens the public-network panel for the network connected now, to trust it or leave it.
 */
public class SetPublicClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public SetPublicClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (MainActivity.isWifiConnected(activity)) {
			FirstStartRunnable.showNetPanel(activity, 1);
		} else {
			ToastUtil.show(activity, "没有连接WiFi");
		}
	}
}
