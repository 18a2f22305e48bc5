/*
 * Keeps networks in a SQLite table, wifi, keyed by ssid and holding a password and a net type, and
 * keeps the auto-connect and safety-check flags in the private "config" SharedPreferences. Each
 * caller builds a WifiConfig, makes its calls and closes it. get reads the whole table through
 * getAll and then picks one key, so every lookup is a full scan. save uses REPLACE, so saving an
 * ssid a second time overwrites its row.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's store: the networks met so far (SSID, password, network type) and the two settings.
 */
public class WifiConfig extends SQLiteOpenHelper {
	private SharedPreferences settings;
	
	public WifiConfig(Context context) {
		super(context, "wifi.db", null, 1);
		settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE wifi (ssid TEXT PRIMARY KEY, password TEXT, net INTEGER)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Every stored network as {ssid: {"PASSWORD": password, "NET": type}}.
	 */
	public JSONObject getAll() {
		JSONObject all = new JSONObject();
		Cursor c = getReadableDatabase().rawQuery("SELECT ssid, password, net FROM wifi", null);
		try {
			while (c.moveToNext()) {
				JSONObject config = new JSONObject();
				config.put("PASSWORD", c.getString(1));
				config.put("NET", c.getInt(2));
				all.put(c.getString(0), config);
			}
		} catch (JSONException ex) {
			// A JSON error ends the loop early; rows read before it stay in the result, and the
			// cursor is still closed below.
			ex.printStackTrace();
		}
		c.close();
		return all;
	}
	
	public JSONObject get(String ssid) {
		return getAll().optJSONObject(ssid);
	}
	
	public void save(String ssid, String password, int net) {
		getWritableDatabase().execSQL("REPLACE INTO wifi VALUES (?, ?, ?)", new Object[] { ssid, password, net });
	}
	
	public boolean isAutoConnect() {
		// Auto-connect is off until it is set, while the safety check below defaults to on.
		return settings.getBoolean("auto", false);
	}
	
	public void setAutoConnect(boolean autoConnect) {
		settings.edit().putBoolean("auto", autoConnect).commit();
	}
	
	public boolean isSafeCheck() {
		return settings.getBoolean("safe", true);
	}
	
	public void setSafeCheck(boolean safeCheck) {
		settings.edit().putBoolean("safe", safeCheck).commit();
	}
}
