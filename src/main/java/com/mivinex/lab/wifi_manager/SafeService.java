package com.mivinex.lab.wifi_manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.json.JSONObject;

import unnamed.WifiConfig;

/**
 * The safety prompt: each time Wi-Fi connects to a network other than the one seen last, and
 * while the safety check is on, opens MainActivity with the network's stored type and password
 * (NET 0 and "" for a network not stored yet).
 */
public class SafeService extends Service {
	private String lastSsid;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ssid = connectedSsid();
			if (ssid == null || ssid.equals(lastSsid))
				return;
			lastSsid = ssid;
			WifiConfig wificonfig = new WifiConfig(SafeService.this);
			boolean safeCheck = wificonfig.isSafeCheck();
			JSONObject config = wificonfig.get(ssid);
			wificonfig.close();
			if (safeCheck) {
				startActivity(new Intent(SafeService.this, MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("NET", config == null ? 0 : config.optInt("NET"))
						.putExtra("SSID", ssid)
						.putExtra("PASSWORD", config == null ? "" : config.optString("PASSWORD")));
			}
		}
	};
	
	private String connectedSsid() {
		if (!MainActivity.isWifiConnected(this))
			return null;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return MainActivity.stripQuotes(wifiManager.getConnectionInfo().getSSID());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		lastSsid = connectedSsid();
		registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
