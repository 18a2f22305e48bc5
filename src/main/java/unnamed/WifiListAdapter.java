package unnamed;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * A SimpleAdapter whose items are the very list it shows: refill it, then notifyDataSetChanged.
 */
public class WifiListAdapter extends SimpleAdapter {
	public List items;
	
	public WifiListAdapter(Context context, List items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		this.items = items;
	}
}
