/*
 * Robolectric tests that drive MainActivity end to end on shadowed Wi-Fi, connectivity,
 * notification and package managers. The static helpers scan, connect and save set the scan
 * results, the connected network and the store before a launch. The other helpers find views, read
 * drawables by resource id, click buttons and tap rows. They also advance the main looper's clock
 * so that MainHandler's delayed messages and posted runnables fire. laterStart marks a launch as
 * not the first.
 */
package com.mivinex.lab.wifi_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.WiFi.security.tools.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.WifiConfig;
import unnamed.WifiListAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Context app = RuntimeEnvironment.getApplication();
	private WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * Set by launch, or directly by tests that build the activity themselves; every view helper
	 * reads from it.
	 */
	private MainActivity activity;
	
	/**
	 * Puts the networks, each "SSID:capabilities", in the radio's scan.
	 */
	static void scan(WifiManager wm, String... networks) {
		List<ScanResult> results = new ArrayList<>();
		for (String network : networks) {
			ScanResult sr = new ScanResult();
			// Splitting on ':' turns "Cafe:[ESS]" into SSID Cafe with capabilities [ESS], and
			// ":[ESS]" gives an empty SSID.
			sr.SSID = network.split(":")[0];
			sr.capabilities = network.split(":")[1];
			// At -50 dBm the rows show ic_level_3, which the tests expect.
			sr.level = -50;
			results.add(sr);
		}
		shadowOf(wm).setScanResults(results);
	}
	
	/**
	 * Connects Wi-Fi to ssid, or disconnects it when ssid is null.
	 */
	static void connect(Context app, String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// String.valueOf(null) gives "null", so a disconnect leaves that text as the SSID; the
		// DISCONNECTED state set below is what marks it as not connected.
		shadowOf(info).setSSID(String.valueOf(ssid));
		shadowOf(info).setRssi(-50);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo.State state = ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
		// The connectivity state is set to match ssid, alongside the WifiInfo.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}
	
	static void save(Context app, String ssid, String password, int net) {
		WifiConfig config = new WifiConfig(app);
		config.save(ssid, password, net);
		config.close();
	}
	
	private int stored(String ssid) throws JSONException {
		WifiConfig config = new WifiConfig(app);
		// get gives null for an ssid that was never saved, so this would throw; call it only for
		// stored networks.
		int net = config.get(ssid).getInt("NET");
		config.close();
		return net;
	}
	
	private void laterStart() {
		// Marks the app as started before, so a launch while connected fills the list instead of
		// opening the first-connection panel.
		app.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("index", 1).commit();
	}
	
	private MainActivity launch() {
		// setupActivity runs create, start and resume, so the views exist when it returns.
		return activity = Robolectric.setupActivity(MainActivity.class);
	}
	
	private void idle(int seconds) {
		// Advancing the paused main looper fires MainHandler's repeats: every 2 s for the header
		// and every 5 s for the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
	
	private View v(int id) {
		return activity.findViewById(id);
	}
	
	private boolean shown(int id) {
		return v(id).getVisibility() == View.VISIBLE;
	}
	
	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}
	
	private int res(Drawable drawable) {
		// Drawables have no equality, so they are compared by the resource they were created from.
		return shadowOf(drawable).getCreatedFromResId();
	}
	
	private void click(int id) {
		v(id).performClick();
	}
	
	private void tap(int listId, int position) {
		ListView list = (ListView) v(listId);
		// performItemClick with no view still runs the list's OnItemClickListener for that
		// position.
		list.performItemClick(null, position, 0);
	}
	
	private List<Map> rows(int listId) {
		// The adapter's backing list is refilled in place, so each call sees the current rows.
		return ((WifiListAdapter) ((ListView) v(listId)).getAdapter()).items;
	}
	
	private String lastEnabledSsid() {
		int id = shadowOf(wm).getLastEnabledNetwork().first;
		// The shadow records the last id passed to enableNetwork, and that configuration's SSID
		// still carries the quotes WifiConnector added.
		return wm.getConfiguredNetworks().stream().filter(c -> c.networkId == id).findFirst().get().SSID;
	}
	
	@Test
	public void launchShowsConnectedHeaderAndRefreshes() {
		laterStart();
		save(app, "Home", "pw", 4);
		scan(wm, "Home:[WPA2-PSK]", "Cafe:[ESS]");
		connect(app, "Home");
		launch();
		assertTrue(shown(R.id.rlyt_wifi));
		assertEquals("Home", text(R.id.tv_open));
		assertEquals(R.drawable.ic_net_4, res(v(R.id.v_open_net).getBackground()));
		assertTrue(shown(R.id.v_open_lock));
		assertEquals(R.drawable.ic_level_3, res(((ImageView) v(R.id.iv_open_level)).getDrawable()));
		// Home is the connected network, so only Cafe is left in the list.
		assertEquals(1, rows(R.id.lv_select).size());
		
		connect(app, null);
		scan(wm, "Home:[WPA2-PSK]", "Cafe:[ESS]", "Shop:[ESS]");
		// Five seconds lets both the header and list refreshes run: the header hides, and Home
		// returns to the list now that it is disconnected.
		idle(5);
		assertFalse(shown(R.id.llyt_open));
		assertEquals(3, rows(R.id.lv_select).size());
	}
	
	@Test
	public void listKeepsOneNamedRowPerSsidWithoutTheConnectedOne() {
		laterStart();
		save(app, "Office", "", 3);
		// The activity's scan list drops the second Cafe and the nameless entry, leaving Home 0,
		// Cafe 1 and Office 2. The row for connected Home is left out, so the "index" values 1 and
		// 2 point back into that list.
		scan(wm, "Home:[WPA2-PSK]", "Cafe:[ESS]", "Cafe:[WEP]", ":[ESS]", "Office:[WEP]");
		connect(app, "Home");
		launch();
		List<Map> rows = rows(R.id.lv_select);
		assertEquals(2, rows.size());
		// Cafe keeps the open entry seen first and is not stored, so it shows ic_net_0 and no
		// lock; Office is stored as work, type 3.
		assertEquals(Map.of("index", 1, "SSID", "Cafe", "net", R.drawable.ic_net_0, "lock", 0,
				"level", R.drawable.ic_level_3), rows.get(0));
		assertEquals(Map.of("index", 2, "SSID", "Office", "net", R.drawable.ic_net_3, "lock", R.drawable.ic_lock,
				"level", R.drawable.ic_level_3), rows.get(1));
	}
	
	@Test
	public void connectOpenAtOnceSecuredThroughPasswordPanel() throws JSONException {
		// A stored network of type 0 still prefills the password panel with its password.
		save(app, "Home", "old", 0);
		scan(wm, "Cafe:[ESS]", "Home:[WPA2-PSK]");
		launch();
		// Tapping an open network connects at once, without the password panel.
		tap(R.id.lv_select, 0);
		assertEquals("\"Cafe\"", lastEnabledSsid());
		
		tap(R.id.lv_select, 1);
		assertTrue(shown(R.id.rlyt_connect));
		assertFalse(shown(R.id.rlyt_wifi));
		assertEquals("连接 “Home”", text(R.id.tv_connect));
		assertEquals("old", text(R.id.edt_password));
		click(R.id.btn_connect_left);
		assertTrue(shown(R.id.rlyt_wifi));
		assertFalse(shown(R.id.rlyt_connect));
		
		tap(R.id.lv_select, 1);
		((TextView) v(R.id.edt_password)).setText("new");
		click(R.id.btn_connect);
		// Connecting saves the typed password over the stored one and goes back to the list.
		assertEquals("\"Home\"", lastEnabledSsid());
		assertTrue(shown(R.id.rlyt_wifi));
		WifiConfig config = new WifiConfig(app);
		assertEquals("new", config.get("Home").getString("PASSWORD"));
		config.close();
		// Nothing actually connected the radio to Home, so by 10 s ConnectCheckRunnable has shown
		// the failure toast.
		idle(10);
		assertEquals("连接“Home”失败", ShadowToast.getTextOfLatestToast());
		
		tap(R.id.lv_select, 1);
		click(R.id.btn_cancel);
		assertTrue(shown(R.id.rlyt_wifi));
		tap(R.id.lv_select, 1);
		shadowOf(wm).setAddNetworkFailure();
		click(R.id.btn_connect);
		assertEquals("连接失败，请选择其他WiFi热点", ShadowToast.getTextOfLatestToast());
		((TextView) v(R.id.edt_password)).setText("wrong");
		click(R.id.btn_connect);
		assertEquals("连接失败，请确认密码是否正确", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void wifiSwitchesTurnWifiOffAndOn() {
		launch();
		click(R.id.btn_wifi_right);
		assertFalse(wm.isWifiEnabled());
		assertEquals(R.drawable.bg_switch_off, res(v(R.id.btn_wifi_right).getBackground()));
		// Both switches share WifiRightClickListener's toggle, so the trusted panel's switch turns
		// Wi-Fi back on.
		click(R.id.btn_trust_right);
		assertTrue(wm.isWifiEnabled());
		assertEquals(R.drawable.bg_switch_on, res(v(R.id.btn_trust_right).getBackground()));
	}
	
	@Test
	public void settingsTogglesSurviveRestart() {
		launch();
		click(R.id.btn_wifi_left);
		assertTrue(shown(R.id.rlyt_set));
		assertFalse(shown(R.id.rlyt_wifi));
		// Auto-connect starts off and the safety check on, so one click each flips them to on and
		// off.
		click(R.id.btn_set_auto);
		click(R.id.btn_set_safe);
		click(R.id.btn_set_left);
		assertTrue(shown(R.id.rlyt_wifi));
		assertFalse(shown(R.id.rlyt_set));
		
		// A fresh launch reads both flags back from preferences, and with auto-connect on it
		// starts the service whose action is checked.
		launch();
		assertEquals(R.drawable.btn_on, res(v(R.id.btn_set_auto).getBackground()));
		assertEquals(R.drawable.btn_off, res(v(R.id.btn_set_safe).getBackground()));
		assertEquals("com.mivinex.lab.wifi_manager.auto", shadowOf(activity).getNextStartedService().getAction());
	}
	
	@Test
	public void trustedNetworksNearAndFar() {
		save(app, "Home", "pw", 4);
		save(app, "Cafe", "", 2);
		save(app, "Far", "", 3);
		save(app, "Pub", "", 1);
		// In range, Home (4) and Cafe (2) are trusted; Pub is only type 1 and Far is not scanned,
		// so the near list has two rows.
		scan(wm, "Home:[WPA2-PSK]", "Cafe:[ESS]", "Pub:[ESS]");
		launch();
		click(R.id.btn_wifi_left);
		click(R.id.rlyt_set_trust);
		assertTrue(shown(R.id.rlyt_trust));
		assertEquals(2, rows(R.id.lv_trust_near).size());
		// Row 1 is Cafe, which is open and connects at once; row 0 is Home, which opens the
		// password panel filled with "pw".
		tap(R.id.lv_trust_near, 1);
		assertEquals("\"Cafe\"", lastEnabledSsid());
		tap(R.id.lv_trust_near, 0);
		assertEquals("pw", text(R.id.edt_password));
		click(R.id.btn_connect);
		assertEquals("\"Home\"", lastEnabledSsid());
		// After connecting, the screen returns to the trusted panel it came from, not to the Wi-Fi
		// list.
		assertTrue(shown(R.id.rlyt_trust));
		assertFalse(shown(R.id.rlyt_wifi));
		
		click(R.id.btn_trust_far);
		// Far is the only trusted network that is not scanned.
		assertEquals("Far", rows(R.id.lv_trust_far).get(0).get("SSID"));
		assertEquals(1, rows(R.id.lv_trust_far).size());
		click(R.id.btn_trust_left);
		assertTrue(shown(R.id.rlyt_set));
	}
	
	private Intent net(int net, String ssid) {
		// Builds the kind of intent SafeService sends: the NET type, the SSID and a fixed
		// password.
		return new Intent(app, MainActivity.class).putExtra("NET", net).putExtra("SSID", ssid).putExtra("PASSWORD", "pw");
	}
	
	private void assertPrompt(String line1, String line2) {
		assertTrue(shown(R.id.rlyt_prompt));
		assertEquals(line1, text(R.id.tv_prompt_1));
		assertEquals(line2, text(R.id.tv_prompt_2));
	}
	
	@Test
	public void networkIntentsOpenPanelsStoreTypesAndPrompt() throws JSONException {
		// Building with an intent and later calling newIntent lets one activity take several
		// network prompts in turn.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, net(0, "New")).setup();
		activity = controller.get();
		assertTrue(shown(R.id.rlyt_net));
		assertFalse(shown(R.id.rlyt_wifi));
		assertEquals("您是第一次连接到“New”", text(R.id.tv_net));
		click(R.id.btn_net_home);
		assertEquals(4, stored("New"));
		assertFalse(shown(R.id.rlyt_net));
		assertPrompt("已连接家庭网络", "New");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle extras = shadowOf(nm).getAllNotifications().get(0).extras;
		assertEquals("New", extras.getString(Notification.EXTRA_TITLE));
		assertEquals("家庭网络", extras.getString(Notification.EXTRA_TEXT));
		// Within 3 s, message 2 finishes the activity after the prompt.
		idle(3);
		assertTrue(activity.isFinishing());
		
		controller.newIntent(net(1, "Pub"));
		// NET 1 opens the public-network panel instead of the first-connection one.
		assertTrue(shown(R.id.rlyt_manager));
		assertEquals("您正在连接公共网络“Pub”", text(R.id.tv_manager));
		click(R.id.btn_igore);
		// Ignore stores nothing, so the type stays public and the warning prompt shows.
		assertPrompt("已连接“Pub”", "此热点未安全认证，请谨慎使用");
		controller.newIntent(net(1, "Pub"));
		click(R.id.btn_trust);
		assertEquals(2, stored("Pub"));
		assertPrompt("已连接安全公共网络", "Pub");
		
		controller.newIntent(net(0, "Job"));
		click(R.id.btn_net_work);
		assertEquals(3, stored("Job"));
		assertPrompt("已连接工作网络", "Job");
		controller.newIntent(net(0, "Bar"));
		click(R.id.btn_net_public);
		assertEquals(1, stored("Bar"));
		assertPrompt("已连接“Bar”", "此热点未安全认证，请谨慎使用");
		controller.newIntent(net(4, "Home"));
		// A known home network, NET 4, goes straight to the prompt without a panel.
		assertPrompt("已连接家庭网络", "Home");
	}
	
	@Test
	public void firstStartWhileConnectedAsksForTheNetworkOnce() {
		// There is no laterStart, so this is the first start while connected, and
		// FirstStartRunnable opens the first-connection panel.
		connect(app, "Home");
		launch();
		idle(3);
		assertTrue(shown(R.id.rlyt_net));
		assertEquals("您是第一次连接到“Home”", text(R.id.tv_net));
		
		// The first launch marked the app as started, so the second launch only fills the list.
		launch();
		idle(3);
		assertFalse(shown(R.id.rlyt_net));
		assertTrue(shown(R.id.rlyt_wifi));
	}
	
	@Test
	public void settingsRowsStartTheirIntents() {
		launch();
		// Without FIRST meta-data the hiapk row stays hidden.
		assertFalse(shown(R.id.llyt_hiapk));
		click(R.id.tv_set_net);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		click(R.id.tv_set_update);
		assertEquals("market://details?id=com.WiFi.security.tools", shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.id.tv_set_public);
		assertEquals("没有连接WiFi", ShadowToast.getTextOfLatestToast());
		
		// Gives the package a meta-data Bundle so that the next launch finds FIRST set to hiapk.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = new Bundle();
		app.getApplicationInfo().metaData.putString("FIRST", "hiapk");
		connect(app, "Cafe");
		laterStart();
		launch();
		click(R.id.tv_set_hiapk);
		assertEquals("market://details?id=com.WiFi.security.tools", shadowOf(activity).getNextStartedActivity().getDataString());
		// Now that Wi-Fi is connected to Cafe, the public-network row opens the manager panel for
		// it.
		click(R.id.tv_set_public);
		assertTrue(shown(R.id.rlyt_manager));
		assertEquals("您正在连接公共网络“Cafe”", text(R.id.tv_manager));
	}
}
