package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Leaves the password panel for the list it was opened from.
 */
public class ConnectLeftClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public ConnectLeftClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.setMode(activity, activity.previousMode);
	}
}
