package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lab.wifi_manager.MainActivity;

import java.util.Map;

/**
 * A row of the Wi-Fi list: its "index" is the network's place in the scan list.
 */
public class SelectItemClickListener implements AdapterView.OnItemClickListener {
	private MainActivity activity;
	
	public SelectItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = (Integer) ((Map) parent.getItemAtPosition(position)).get("index");
		MainActivity.selectWifi(activity, (WifiItem) MainActivity.getScanList(activity).get(index));
	}
}
