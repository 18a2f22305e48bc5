/*
 * Passes false to MainActivity.setTrustNear. TrustNearClickListener passes true, so the two
 * buttons switch one view between its lists.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Shows the trusted networks out of range.
 */
public class TrustFarClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	public TrustFarClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.setTrustNear(activity, false);
	}
}
