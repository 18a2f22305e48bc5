/*
 * Reads every stored network once and closes the store, then walks the radio's latest scan results
 * in order and hands the first SSID stored with NET 2 or more to WifiConnector, with security
 * taken from its capabilities. It stops itself after this one pass, whether or not a network
 * matched, and START_NOT_STICKY keeps it from being restarted.
 */
package com.mivinex.lab.wifi_manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.json.JSONObject;

import unnamed.WifiConfig;
import unnamed.WifiConnector;

/**
 * Auto-connect: connects to the first network in range that the store holds as trusted (type 2
 * or more), then stops.
 */
public class AutoService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiConfig wificonfig = new WifiConfig(this);
		JSONObject list = wificonfig.getAll();
		wificonfig.close();
		for (ScanResult sr : wifiManager.getScanResults()) {
			JSONObject config = list.optJSONObject(sr.SSID);
			// Only trusted public (2), work (3) and home (4) networks qualify, so unknown (0) and
			// public (1) networks are passed over.
			if (config != null && config.optInt("NET") >= 2) {
				new WifiConnector(wifiManager).connect(sr.SSID, config.optString("PASSWORD"),
						MainActivity.securityOf(sr.capabilities));
				break;
			}
		}
		stopSelf();
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
