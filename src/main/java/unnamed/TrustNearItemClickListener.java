/*
 * Uses the row position directly as an index into MainActivity's trusted-near list, so that list
 * and the rows shown must be in the same order. It then selects that network the way a Wi-Fi list
 * row does.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * A row of the trusted networks in range.
 */
public class TrustNearItemClickListener implements AdapterView.OnItemClickListener {
	private MainActivity activity;
	
	public TrustNearItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity.selectWifi(activity, (WifiItem) MainActivity.getTrustNearList(activity).get(position));
	}
}
