/*
 * Robolectric tests for the two background services and the intent actions that reach them. Each
 * test works on the shared application and its WifiManager. A connection change is simulated by
 * marking an SSID connected, broadcasting the network-state action and running the main looper.
 * The test then checks which activity start, if any, the service recorded.
 */
package com.mivinex.lab.wifi_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WifiConfig;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private Application app = RuntimeEnvironment.getApplication();
	private WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	
	/**
	 * Returns the next activity start recorded after the change, or null when no receiver started
	 * one.
	 */
	private Intent connectAndNextPrompt(String ssid) {
		MainActivityTest.connect(app, ssid);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		// Broadcasts are queued on the main looper, so without this idle no receiver would have
		// run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
	
	@Test
	public void safeServicePromptsForEachNewConnection() {
		// The saved id 4 and password "pw" come back below as the NET and PASSWORD extras of the
		// prompt for "Home".
		MainActivityTest.save(app, "Home", "pw", 4);
		MainActivityTest.connect(app, "Old");
		Robolectric.buildService(SafeService.class).create();
		Intent intent = connectAndNextPrompt("New");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// An unsaved network is offered with NET 0 and an empty password.
		assertEquals(0, intent.getIntExtra("NET", -1));
		assertEquals("New", intent.getStringExtra("SSID"));
		assertEquals("", intent.getStringExtra("PASSWORD"));
		intent = connectAndNextPrompt("Home");
		assertEquals(4, intent.getIntExtra("NET", -1));
		assertEquals("pw", intent.getStringExtra("PASSWORD"));
		// A second change to the same SSID starts no activity.
		assertNull(connectAndNextPrompt("Home"));
		
		// With the safe check switched off, even an unsaved network such as "Cafe" starts no
		// prompt.
		WifiConfig config = new WifiConfig(app);
		config.setSafeCheck(false);
		config.close();
		assertNull(connectAndNextPrompt("Cafe"));
	}
	
	@Test
	public void autoServiceConnectsToTheTrustedNetworkInRange() {
		MainActivityTest.save(app, "Pub", "", 1);
		MainActivityTest.save(app, "Office", "pw", 3);
		// Both saved networks are in range, "Pub" open and "Office" secured with WPA2.
		MainActivityTest.scan(wm, "Pub:[ESS]", "Office:[WPA2-PSK]");
		AutoService service = Robolectric.buildService(AutoService.class).create().startCommand(0, 1).get();
		// Only "Office" is configured on the radio. Its SSID and key are stored in quotes, and the
		// service stops itself after the single command.
		assertEquals(1, wm.getConfiguredNetworks().size());
		assertEquals("\"Office\"", wm.getConfiguredNetworks().get(0).SSID);
		assertEquals("\"pw\"", wm.getConfiguredNetworks().get(0).preSharedKey);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
	
	@Test
	public void actionsResolveToTheirServices() {
		for (String[] pair : new String[][] { { "safe", SafeService.class.getName() }, { "auto", AutoService.class.getName() } }) {
			// setPackage confines resolution to this app, so each action must map to exactly the
			// class paired with it.
			Intent intent = new Intent("com.mivinex.lab.wifi_manager." + pair[0]).setPackage(app.getPackageName());
			assertEquals(pair[1], app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		}
	}
}
