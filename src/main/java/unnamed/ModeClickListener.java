/*
 * Holds one mode, fixed when the listener is built, and passes it to MainActivity.setMode on every
 * click, so subclasses only choose the mode.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Switches the screen to one of MainActivity's modes.
 */
public class ModeClickListener implements View.OnClickListener {
	private MainActivity activity;
	private int mode;
	
	public ModeClickListener(MainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.setMode(activity, mode);
	}
}
