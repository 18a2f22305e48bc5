package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Closes the network panels and shows the prompt for the connected network, its type unchanged.
 */
public class IgnoreClickListener implements View.OnClickListener {
	protected MainActivity activity;
	
	public IgnoreClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.getPanelNet(activity).setVisibility(View.GONE);
		MainActivity.getPanelManager(activity).setVisibility(View.GONE);
		MainActivity.showConnectPromptFor(activity);
	}
}
