package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Message 0 refreshes the connected-network header and message 1 the Wi-Fi list, each sending
 * itself again a little later; message 2 ends the prompt by finishing the activity.
 */
public class MainHandler extends Handler {
	private MainActivity activity;
	
	public MainHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshCurrentNetwork();
			sendEmptyMessageDelayed(0, 2000L);
			break;
		case 1:
			activity.refreshWifiList();
			sendEmptyMessageDelayed(1, 5000L);
			break;
		case 2:
			activity.finish();
			break;
		default:;
		}
	}
}
