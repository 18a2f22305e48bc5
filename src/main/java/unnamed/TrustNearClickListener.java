/*
 * Passes true to MainActivity.setTrustNear. TrustFarClickListener passes false, so the two buttons
 * switch one view between its lists.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Shows the trusted networks in range.
 */
public class TrustNearClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public TrustNearClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.setTrustNear(activity, true);
	}
}
