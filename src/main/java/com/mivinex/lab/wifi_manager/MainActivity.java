/*
 * Main screen of a Wi-Fi manager. It switches between panels for the scan list, settings, trusted
 * networks, password entry and post-connection prompts, all driven by the `mode` field through
 * `setMode`. Click listeners and `MainHandler` live in another package, so they reach private
 * state and private methods through the public static accessors below. `refreshWifiList` merges
 * the latest scan results with saved entries from `WifiConfig` and fills the adapter for the
 * current mode. `handleIntent` reacts to a "NET" extra by showing the matching network-type panel
 * or prompt. `onResume` and `onPause` start and stop the handler's periodic messages 0 and 1.
 */
package com.mivinex.lab.wifi_manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WiFi.security.tools.R;
import com.mivinex.plugin.statistics.MivinexAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtil;
import unnamed.CancelClickListener;
import unnamed.ConnectCheckRunnable;
import unnamed.ConnectClickListener;
import unnamed.ConnectLeftClickListener;
import unnamed.FirstStartRunnable;
import unnamed.HiapkClickListener;
import unnamed.IgnoreClickListener;
import unnamed.LogUtil;
import unnamed.MainHandler;
import unnamed.NetHomeClickListener;
import unnamed.NetPublicClickListener;
import unnamed.NetWorkClickListener;
import unnamed.NetworkNotifier;
import unnamed.SelectItemClickListener;
import unnamed.SetAutoClickListener;
import unnamed.SetLeftClickListener;
import unnamed.SetNetClickListener;
import unnamed.SetPublicClickListener;
import unnamed.SetSafeClickListener;
import unnamed.SetTrustClickListener;
import unnamed.SetUpdateClickListener;
import unnamed.StartupRunnable;
import unnamed.ToastUtil;
import unnamed.TrustClickListener;
import unnamed.TrustFarClickListener;
import unnamed.TrustLeftClickListener;
import unnamed.TrustNearClickListener;
import unnamed.TrustNearItemClickListener;
import unnamed.TrustRightClickListener;
import unnamed.WifiConfig;
import unnamed.WifiConnector;
import unnamed.WifiItem;
import unnamed.WifiLeftClickListener;
import unnamed.WifiListAdapter;
import unnamed.WifiRightClickListener;

public class MainActivity extends MyActivity {
	/**
	 * Values for `mode` and `previousMode`. `setMode` acts only on these five values, and any
	 * other value only records `previousMode`.
	 */
	public static final int MODE_WIFI = 0;
	public static final int MODE_SET = 1;
	public static final int MODE_TRUST = 2;
	public static final int MODE_CONNECT = 3;
	public static final int MODE_NET = 4;
	
	/**
	 * `mode` is the panel now shown. `previousMode` is the mode before the last `setMode` call,
	 * which `connect` uses to choose the list to return to after the password panel.
	 */
	public int mode;
	public int previousMode;
	
	private RelativeLayout panelWifi, panelSet, panelTrust, panelConnect, panelNet, panelManager, panelPrompt;
	private Button btnWifiLeft, btnWifiRight, btnSetLeft, btnTrustLeft, btnTrustRight, btnTrustNear, btnTrustFar, btnConnectLeft, btnConnect, btnCancel, btnNetHome, btnNetWork, btnNetPublic, btnIgnore, btnTrust;
	private LinearLayout llytOpen;
	private TextView tvOpen, tvSetNet, tvConnect, tvNet, tvManager, tvPrompt1, tvPrompt2;
	private View vOpenNet, vOpenLock, viewPrompt;
	private ImageView ivOpenLevel;
	private ListView lvSelect, listTrustNear, listTrustFar;
	private EditText edtPassword;
	private WifiListAdapter adapterSelect, adapterTrustNear, adapterTrustFar;
	
	private Handler handler;
	private WifiManager wifiManager;
	private WifiConnector wifiConnector;
	
	/**
	 * Deduplicated `WifiItem` list from the last non-null scan, replaced as a whole by
	 * `refreshWifiList`. The "index" key of each row in the main list points into this list.
	 */
	private List scanList;
	private String selectedSsid, selectedPassword, currentSsid, connectedSsid, connectedPassword;
	private int selectedSecurity, selectedNetType, connectedNetType, currentNetType;
	private boolean autoConnect, safeCheck, nearTrustSelected;
	/**
	 * Scanned items whose saved NET value is 2 or more, rebuilt only while the trust panel's near
	 * tab is selected.
	 */
	private List trustNearList;
	
	/**
	 * Static bridges for the listener, runnable and handler classes in the other package, which
	 * cannot reach these private members directly. Each one only reads, writes or forwards to the
	 * given instance.
	 */
	public static Handler getHandler(MainActivity activity){
		return activity.handler;
	}
	
	public static WifiManager getWifiManager(MainActivity activity){
		return activity.wifiManager;
	}
	
	public static RelativeLayout getPanelNet(MainActivity activity){
		return activity.panelNet;
	}
	public static TextView getTvNet(MainActivity activity){
		return activity.tvNet;
	}
	public static TextView getTvManager(MainActivity activity){
		return activity.tvManager;
	}
	public static RelativeLayout getPanelManager(MainActivity activity){
		return activity.panelManager;
	}

	public static Button getBtnWifiRight(MainActivity activity){
		return activity.btnWifiRight;
	}

	public static WifiListAdapter getAdapterSelect(MainActivity activity){
		return activity.adapterSelect;
	}
	
	public static List getScanList(MainActivity activity){
		return activity.scanList;
	}

	public static boolean isAutoConnect(MainActivity activity){
		return activity.autoConnect;
	}

	public static boolean isSafeCheck(MainActivity activity){
		return activity.safeCheck;
	}
	
	public static Button getBtnTrustRight(MainActivity activity){
		return activity.btnTrustRight;
	}
	
	public static boolean isNearTrustSelected(MainActivity activity){
		return activity.nearTrustSelected;
	}
	
	public static List getTrustNearList(MainActivity activity){
		return activity.trustNearList;
	}
	
	public static String getSelectedSsid(MainActivity activity){
		return activity.selectedSsid;
	}
	
	public static EditText getEdtPassword(MainActivity activity){
		return activity.edtPassword;
	}
	
	public static int getSelectedSecurity(MainActivity activity){
		return activity.selectedSecurity;
	}
	
	public static int getConnectedNetType(MainActivity activity){
		return activity.connectedNetType;
	}
	
	public static String getConnectedSsid(MainActivity activity){
		return activity.connectedSsid;
	}
	
	public static void setConnectedSsid(MainActivity activity, String connectedSsid){
		activity.connectedSsid = connectedSsid;
	}

	public static String getConnectedPassword(MainActivity activity){
		return activity.connectedPassword;
	}
	
	public static void setConnectedPassword(MainActivity activity, String connectedPassword){
		activity.connectedPassword = connectedPassword;
	}
	
	public static void setConnectedNetType(MainActivity activity, int connectedNetType){
		activity.connectedNetType = connectedNetType;
	}
	
	public static void setAutoConnect(MainActivity activity, boolean autoConnect){
		activity.autoConnect = autoConnect;
	}
	
	public static void setSafeCheck(MainActivity activity, boolean safeCheck){
		activity.safeCheck = safeCheck;
	}
	
	/**
	 * Forwards to the private `setMode`, so `previousMode` is updated just as for an internal
	 * call.
	 */
	public static void setMode(MainActivity activity, int mode){
		activity.setMode(mode);
	}
	
	public static void selectWifi(MainActivity activity, WifiItem wifi){
		activity.selectWifi(wifi);
	}
	
	public static void setTrustNear(MainActivity activity, boolean nearTrustSelected){
		activity.setTrustNear(nearTrustSelected);
	}
	
	/**
	 * Uses the passed password rather than `selectedPassword`, so `connect` can tell a newly typed
	 * password from the stored one.
	 */
	public static void connectWifi(MainActivity activity, String ssid, String password, int security){
		activity.connect(ssid, password, security);
	}
	
	public static void showConnectPromptFor(MainActivity activity){
		activity.showConnectPrompt();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MivinexAgent.onCreate(this);
		
		bindViews();
		
		handler = new MainHandler(this);
		
		mode = MODE_WIFI;
		previousMode = MODE_WIFI;
		panelWifi.setVisibility(View.VISIBLE);
		panelSet.setVisibility(View.GONE);
		panelTrust.setVisibility(View.GONE);
		panelConnect.setVisibility(View.GONE);
		panelNet.setVisibility(View.GONE);
		panelManager.setVisibility(View.GONE);
		panelPrompt.setVisibility(View.GONE);
		
		// The "index" preference separates the first launch from later ones. On the first launch
		// it writes 1 and posts `FirstStartRunnable` after 3 s, but only when Wi-Fi is already
		// connected. Later launches post `StartupRunnable` at once.
		SharedPreferences sp = getSharedPreferences("update", MODE_PRIVATE);
		int updateIndex = sp.getInt("index", 0);
		if (updateIndex != 1) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("index", 1);
			// `commit` writes synchronously, so the flag is stored before any runnable is posted.
			editor.commit();
			if (isWifiConnected(this))
				handler.postDelayed(new FirstStartRunnable(this), 3000L);
		} else {
			handler.post(new StartupRunnable(this));
		}
		
		// A launch intent can carry the same "NET" extra as a later intent, so it goes through the
		// same path as `onNewIntent`.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.log(tag, "onNewIntent");
		
		// The panels shown by `handleIntent` stay in place; only the fields and panels that the
		// extra selects change.
		handleIntent(intent);
	}
	
	/**
	 * Hides the outgoing panel and shows the new one. For WIFI and TRUST, any old mode other than
	 * SET is treated as coming from the connect panel, so the soft keyboard is hidden. For SET and
	 * CONNECT, any old mode other than WIFI is treated as TRUST.
	 */
	private void setMode(int md){
		// Recorded before the switch. When CONNECT is entered from TRUST, `previousMode` becomes
		// TRUST, and `connect` later reads it to go back there.
		previousMode = mode;
		
		switch (md) {
		case MODE_WIFI: {
			if (mode == MODE_SET) {
				panelSet.setVisibility(View.GONE);
			} else {
				AppUtil.hideSoftInput(this);
				panelConnect.setVisibility(View.GONE);
			}
			mode = md;
			
			// The switch image shows the connection state rather than the radio state: it is off
			// whenever Wi-Fi is enabled but not connected.
			int switchResId = R.drawable.bg_switch_on;
			if (!isWifiConnected(MainActivity.this))
				switchResId = R.drawable.bg_switch_off;
			btnWifiRight.setBackgroundResource(switchResId);
			
			// `mode` is already WIFI here, so the refresh fills the main list adapter.
			refreshWifiList();
			
			panelWifi.setVisibility(View.VISIBLE);
		}
			break;
		case MODE_TRUST: {
			if (mode == MODE_SET) {
				panelSet.setVisibility(View.GONE);
			} else {
				AppUtil.hideSoftInput(this);
				panelConnect.setVisibility(View.GONE);
			}
			mode = md;
			
			int switchResId = R.drawable.bg_switch_on;
			if (!isWifiConnected(MainActivity.this))
				switchResId = R.drawable.bg_switch_off;
			btnTrustRight.setBackgroundResource(switchResId);
			
			// Always opens on the near tab. `setTrustNear` also refreshes the list with `mode`
			// already set to TRUST.
			setTrustNear(true);
			
			panelTrust.setVisibility(View.VISIBLE);
		}
			break;
		case MODE_SET: {
			if (mode == MODE_WIFI) {
				panelWifi.setVisibility(View.GONE);
			} else {
				panelTrust.setVisibility(View.GONE);
			}
			mode = md;
			
			panelSet.setVisibility(View.VISIBLE);
		}
			break;
		case MODE_CONNECT: {
			if (mode == MODE_WIFI) {
				panelWifi.setVisibility(View.GONE);
			} else {
				panelTrust.setVisibility(View.GONE);
			}
			mode = md;
			
			// Prefills the field with the saved password for the selected SSID, or with "" when it
			// has none, since `refreshWifiList` gives every item a default of "".
			tvConnect.setText("连接 \u201c" + selectedSsid + "\u201d");
			edtPassword.setText(selectedPassword);
			panelConnect.setVisibility(View.VISIBLE);
			break;
		}
		case MODE_NET: {
			// Hides every panel, including `panelNet` and `panelManager`. The caller must then
			// make the one panel it wants visible, as `handleIntent` does right after each call.
			mode = md;
			
			panelWifi.setVisibility(View.GONE);
			panelSet.setVisibility(View.GONE);
			panelTrust.setVisibility(View.GONE);
			panelConnect.setVisibility(View.GONE);
			panelNet.setVisibility(View.GONE);
			panelManager.setVisibility(View.GONE);
			panelPrompt.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}
	
	private void handleIntent(Intent intent){
		// -1 marks an intent without a "NET" extra, which leaves the screen untouched. For any
		// other value the SSID and password extras are stored first, so `showConnectPrompt` and
		// the NET listeners can read them.
		int net = intent.getIntExtra("NET", -1);
		LogUtil.log(tag, "NET：" + net);
		if (net != -1) {
			connectedNetType = net;
			connectedSsid = intent.getStringExtra("SSID");
			connectedPassword = intent.getStringExtra("PASSWORD");
			switch (connectedNetType) {
			// Type 0 asks the user to classify a first-time network, and type 1 offers to ignore
			// or trust a public one. Types 2 to 4 were already classified and only show the timed
			// prompt. Any other value still overwrites the connected fields but shows nothing.
			case 0:
				setMode(MODE_NET);
				tvNet.setText("您是第一次连接到“" + connectedSsid + "”");
				panelNet.setVisibility(View.VISIBLE);
				break;
			case 1:
				setMode(MODE_NET);
				tvManager.setText("您正在连接公共网络“" + connectedSsid + "”");
				panelManager.setVisibility(View.VISIBLE);
				break;
			case 2:
			case 3:
			case 4:
				setMode(MODE_NET);
				showConnectPrompt();
				break;
			default:;
			}
		}
	}
	
	private void selectWifi(WifiItem wifi){
		// Empty or null SSIDs are rejected here as well, although `refreshWifiList` filters them,
		// because the item can also come from the other lists the listeners build.
		if (wifi != null && wifi.ssid != null && !wifi.ssid.equals("")) {
			selectedSsid = wifi.ssid;
			selectedPassword = wifi.password;
			selectedSecurity = wifi.security;
			selectedNetType = wifi.netType;
			// open networks connect directly, others ask for a password first
			if (selectedSecurity == 0) {
				connect(selectedSsid, selectedPassword, selectedSecurity);
			} else {
				setMode(MODE_CONNECT);
			}
		} else {
			ToastUtil.show(this, "无效的WiFI");
		}
	}

	/**
	 * On success it saves a changed password, goes back to the originating list and checks the
	 * link again after 10 s. On failure the toast depends on whether the password passed in
	 * matches the stored one: same password suggests choosing another hotspot, and a different one
	 * suggests checking the password.
	 */
	private void connect(String ssid, String password, int security){
		// `WifiConnector` gives a boolean that this method treats as success;
		// `ConnectCheckRunnable` performs the later confirmation.
		boolean connected = wifiConnector.connect(ssid, password, security);
		
		if (connected) {
			// Saves only when the passed password differs from the one loaded for the item. An
			// open network passes its stored password back unchanged, so it never triggers a save.
			// The entry is keyed by `selectedSsid` and keeps `selectedNetType`.
			if (!selectedPassword.equals(password)) {
				selectedPassword = password;
				WifiConfig wificonfig = new WifiConfig(this);
				wificonfig.save(selectedSsid, selectedPassword, selectedNetType);
				wificonfig.close();
			}
			
			// Returns to whichever list the user started from: the mode itself when an open
			// network connects at once, else the list that setMode(MODE_CONNECT) recorded in
			// previousMode.
			if ((mode == MODE_CONNECT ? previousMode : mode) != MODE_TRUST) {
				setMode(MODE_WIFI);
			} else {
				setMode(MODE_TRUST);
			}
			
			// After 10 s, `ConnectCheckRunnable` receives the SSID that was requested, not
			// `currentSsid`.
			handler.postDelayed(new ConnectCheckRunnable(this, ssid), 10000L);
		} else {
			if (selectedPassword.equals(password)) {
				ToastUtil.show(this, "连接失败，请选择其他WiFi热点");
			} else {
				ToastUtil.show(this, "连接失败，请确认密码是否正确");
			}
		}
	}
	
	/**
	 * Types 1 to 4 each set an icon, two lines of text and a background on the prompt panel. The
	 * colours are ARGB ints with full alpha. For any other type the panel is left as it is, but
	 * message 2 and the notification are still sent.
	 */
	private void showConnectPrompt(){
		switch (connectedNetType) {
		case 4:
			viewPrompt.setBackgroundResource(R.drawable.ic_prompt_home);
			tvPrompt1.setText("已连接家庭网络");
			tvPrompt2.setText(connectedSsid);
			tvPrompt2.setTextColor(0xffffffff);
			panelPrompt.setBackgroundResource(R.drawable.bg_prompt_green);
			panelPrompt.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewPrompt.setBackgroundResource(R.drawable.ic_prompt_work);
			tvPrompt1.setText("已连接工作网络");
			tvPrompt2.setText(connectedSsid);
			tvPrompt2.setTextColor(0xffffffff);
			panelPrompt.setBackgroundResource(R.drawable.bg_prompt_blue);
			panelPrompt.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewPrompt.setBackgroundResource(R.drawable.ic_prompt_trust);
			tvPrompt1.setText("已连接安全公共网络");
			tvPrompt2.setText(connectedSsid);
			tvPrompt2.setTextColor(0xffffffff);
			panelPrompt.setBackgroundResource(R.drawable.bg_prompt_green);
			panelPrompt.setVisibility(View.VISIBLE);
			break;
		case 1:
			viewPrompt.setBackgroundResource(R.drawable.ic_prompt_public);
			tvPrompt1.setText("已连接“" + connectedSsid + "”");
			tvPrompt2.setText("此热点未安全认证，请谨慎使用");
			tvPrompt2.setTextColor(0xfffeaa0c);
			panelPrompt.setBackgroundResource(R.drawable.bg_prompt_black);
			panelPrompt.setVisibility(View.VISIBLE);
			break;
		default:;
		}
		// Message 2 is queued 3 s later for `MainHandler`. `onPause` removes only messages 0 and
		// 1, so this message survives a pause.
		handler.sendEmptyMessageDelayed(2, 3000L);
		
		NetworkNotifier.notifyConnected(this, connectedSsid, connectedNetType);
	}
	
	/**
	 * The flag must be set before `refreshWifiList`, which reads `nearTrustSelected` to pick which
	 * trust adapter to rebuild. Only the selected list is visible, and its tab uses the "_s"
	 * background with white text.
	 */
	private void setTrustNear(boolean near){
		nearTrustSelected = near;
		refreshWifiList();
		if (near) {
			btnTrustNear.setBackgroundResource(R.drawable.bg_trust_near_s);
			btnTrustNear.setTextColor(0xffffffff);
			btnTrustFar.setBackgroundResource(R.drawable.bg_trust_far_n);
			btnTrustFar.setTextColor(0xff888888);
			listTrustFar.setVisibility(View.GONE);
			listTrustNear.setVisibility(View.VISIBLE);
		} else {
			btnTrustNear.setBackgroundResource(R.drawable.bg_trust_near_n);
			btnTrustNear.setTextColor(0xff888888);
			btnTrustFar.setBackgroundResource(R.drawable.bg_trust_far_s);
			btnTrustFar.setTextColor(0xffffffff);
			listTrustFar.setVisibility(View.VISIBLE);
			listTrustNear.setVisibility(View.GONE);
		}
	}
	
	private void bindViews(){
		// `wifiManager` and `wifiConnector` are created here, before any listener that uses them
		// is attached.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiConnector = new WifiConnector(wifiManager);
		
		// -----------------------------WIFI-----------------------------
		panelWifi = (RelativeLayout) findViewById(R.id.rlyt_wifi);
		btnWifiLeft = (Button) findViewById(R.id.btn_wifi_left);
		btnWifiLeft.setOnClickListener(new WifiLeftClickListener(this));
		btnWifiRight = (Button) findViewById(R.id.btn_wifi_right);
		btnWifiRight.setOnClickListener(new WifiRightClickListener(this));
		llytOpen = (LinearLayout) findViewById(R.id.llyt_open);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		vOpenNet = findViewById(R.id.v_open_net);
		vOpenLock = findViewById(R.id.v_open_lock);
		ivOpenLevel = (ImageView) findViewById(R.id.iv_open_level);

		// Starts empty so the accessors never return null before the first scan.
		scanList = new ArrayList();
		lvSelect = (ListView) findViewById(R.id.lv_select);
		lvSelect.setOnItemClickListener(new SelectItemClickListener(this));
		
		tvSetNet = (TextView) findViewById(R.id.tv_set_net);
		tvSetNet.setOnClickListener(new SetNetClickListener(this));
		
		// -----------------------------SET-----------------------------
		panelSet = (RelativeLayout) findViewById(R.id.rlyt_set);
		btnSetLeft = (Button) findViewById(R.id.btn_set_left);
		btnSetLeft.setOnClickListener(new SetLeftClickListener(this));
		// 参数
		WifiConfig wificonfig = new WifiConfig(this);
		autoConnect = wificonfig.isAutoConnect();
		safeCheck = wificonfig.isSafeCheck();
		wificonfig.close();
		
		Button btnSetAuto = (Button) findViewById(R.id.btn_set_auto);
		int resAuto = R.drawable.btn_off;
		if (autoConnect)
			resAuto = R.drawable.btn_on;
		btnSetAuto.setBackgroundResource(resAuto);
		btnSetAuto.setOnClickListener(new SetAutoClickListener(this, btnSetAuto));
		
		Button btnSetSafe = (Button) findViewById(R.id.btn_set_safe);
		int resSafe = R.drawable.btn_off;
		if (safeCheck)
			resSafe = R.drawable.btn_on;
		btnSetSafe.setBackgroundResource(resSafe);
		btnSetSafe.setOnClickListener(new SetSafeClickListener(this, btnSetSafe));
		
		RelativeLayout rlytSetTrust = (RelativeLayout)findViewById(R.id.rlyt_set_trust);
		rlytSetTrust.setOnClickListener(new SetTrustClickListener(this));
		
		TextView tvSetPublic = (TextView) findViewById(R.id.tv_set_public);
		tvSetPublic.setOnClickListener(new SetPublicClickListener(this));
		
		TextView tvSetUpdate = (TextView) findViewById(R.id.tv_set_update);
		tvSetUpdate.setOnClickListener(new SetUpdateClickListener(this));
		
		// ---------------------------TRUST-----------------------
		panelTrust = (RelativeLayout)findViewById(R.id.rlyt_trust);
		btnTrustLeft = (Button) findViewById(R.id.btn_trust_left);
		btnTrustLeft.setOnClickListener(new TrustLeftClickListener(this));
		btnTrustRight = (Button) findViewById(R.id.btn_trust_right);
		btnTrustRight.setOnClickListener(new TrustRightClickListener(this));
		btnTrustNear = (Button) findViewById(R.id.btn_trust_near);
		btnTrustNear.setOnClickListener(new TrustNearClickListener(this));
		btnTrustFar = (Button) findViewById(R.id.btn_trust_far);
		btnTrustFar.setOnClickListener(new TrustFarClickListener(this));
		trustNearList = new ArrayList();
		listTrustNear = (ListView) findViewById(R.id.lv_trust_near);
		listTrustNear.setOnItemClickListener(new TrustNearItemClickListener(this));
		listTrustFar =  (ListView) findViewById(R.id.lv_trust_far);
		
		// ---------------------------CONNECT-----------------------
		panelConnect = (RelativeLayout) findViewById(R.id.rlyt_connect);
		btnConnectLeft = (Button) findViewById(R.id.btn_connect_left);
		btnConnectLeft.setOnClickListener(new ConnectLeftClickListener(this));
		tvConnect = (TextView) findViewById(R.id.tv_connect);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new CancelClickListener(this));
		btnConnect = (Button) findViewById(R.id.btn_connect);
		btnConnect.setOnClickListener(new ConnectClickListener(this));
		
		// The extra settings row appears only when the manifest meta value "FIRST" equals a fixed
		// string; its click listener is attached only in that case.
		String first = AppUtil.getMetaValue(this, "FIRST");
		LinearLayout llytHiapk = (LinearLayout) findViewById(R.id.llyt_hiapk);
		if (first != null && first.equals("hiapk")) {
			llytHiapk.setVisibility(View.VISIBLE);
			TextView tvSetHiapk = (TextView) findViewById(R.id.tv_set_hiapk);
			tvSetHiapk.setOnClickListener(new HiapkClickListener(this));
		} else {
			llytHiapk.setVisibility(View.GONE);
		}
		
		
		// -----------------------------NET-----------------------------
		panelNet = (RelativeLayout)findViewById(R.id.rlyt_net);
		tvNet = (TextView) findViewById(R.id.tv_net);
		btnNetHome = (Button) findViewById(R.id.btn_net_home);
		btnNetHome.setOnClickListener(new NetHomeClickListener(this));
		btnNetWork = (Button) findViewById(R.id.btn_net_work);
		btnNetWork.setOnClickListener(new NetWorkClickListener(this));
		btnNetPublic = (Button) findViewById(R.id.btn_net_public);
		btnNetPublic.setOnClickListener(new NetPublicClickListener(this));
		
		// -----------------------------MANAGER-------------------------
		panelManager = (RelativeLayout)findViewById(R.id.rlyt_manager);
		tvManager = (TextView) findViewById(R.id.tv_manager);
		btnIgnore = (Button) findViewById(R.id.btn_igore);
		btnIgnore.setOnClickListener(new IgnoreClickListener(this));
		btnTrust = (Button) findViewById(R.id.btn_trust);
		btnTrust.setOnClickListener(new TrustClickListener(this));
		
		// -----------------------------PROMPT------------------------
		panelPrompt = (RelativeLayout)findViewById(R.id.rlyt_prompt);
		viewPrompt = findViewById(R.id.v_prompt);
		tvPrompt1 = (TextView) findViewById(R.id.tv_prompt_1);
		tvPrompt2 = (TextView) findViewById(R.id.tv_prompt_2);
	}
	
	/**
	 * `synchronized` because both the handler's periodic messages and UI actions call it.
	 * `startScan` only requests a new scan; `getScanResults` returns the most recent results
	 * available, so the list can lag one scan behind.
	 */
	public synchronized void refreshWifiList(){
		wifiManager.startScan();
		List<ScanResult> srs = wifiManager.getScanResults();
		if (srs != null) {
			List wifiList = new ArrayList();
			List ssids = new ArrayList();
			// Deduplicates by SSID and keeps the first result for each. For example, scans of A,
			// B, A give two items, and the second A is dropped even if its signal is stronger.
			for (ScanResult sr : srs) {
				String ssid = sr.SSID;
				if (ssid != null && !ssid.equals("")) {
					WifiItem wifi = new WifiItem();
					wifi.ssid = ssid;
					wifi.security = MainActivity.securityOf(sr.capabilities);
					// Buckets the RSSI into 0..3, which is used as an index into
					// `WifiItem.levelIcons`.
					wifi.level = WifiManager.calculateSignalLevel(sr.level, 4);
					// Defaults for networks with no saved entry: type 0 and an empty password.
					wifi.netType = 0;
					wifi.password = "";
					if (!ssids.contains(ssid)) {
						ssids.add(ssid);
						wifiList.add(wifi);
					}
				} else {
					LogUtil.log(tag, "过滤无名的WIFI");
				}
			}
			
			WifiConfig wificonfig = new WifiConfig(this);
			JSONObject list = wificonfig.getAll();
			wificonfig.close();
			
			for (Object object : wifiList) {
				WifiItem wifi = (WifiItem) object;
				// Saved entries are keyed by SSID and hold "PASSWORD" and "NET". If one key is
				// missing, the exception leaves the other field as it was already set.
				if (list.has(wifi.ssid)) {
					try {
						JSONObject config = list.getJSONObject(wifi.ssid);
						wifi.password = config.getString("PASSWORD");
						wifi.netType = config.getInt("NET");
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
			}
			
			scanList = wifiList;
			switch (mode) {
			case MODE_WIFI: {
				List lst = new ArrayList();
				HashMap map;
				// Hides the network that the top bar shows as connected. "index" keeps the
				// position in `scanList`, so a click can map back after filtering. For example,
				// with A, B, C scanned and B connected, the rows are A with index 0 and C with
				// index 2.
				String cssid = tvOpen.getText().toString();
				WifiItem wifi;
				for (int i = 0; i < scanList.size(); i++) {
					wifi = (WifiItem) scanList.get(i);
					if (cssid == null || !cssid.equals(wifi.ssid)) {
						map = new HashMap();
						map.put("index", i);
						map.put("SSID", wifi.ssid);
						// `netType` and `level` index icon arrays directly, so a saved NET value
						// outside `netIcons` would throw here.
						map.put("net", WifiItem.netIcons[wifi.netType]);
						map.put("lock", wifi.security > 0 ? R.drawable.ic_lock : 0);
						map.put("level", WifiItem.levelIcons[wifi.level]);
						lst.add(map);
					}
				}
				
				// The adapter is created once and later refilled in place, so the `ListView` keeps
				// the same adapter instance.
				if (adapterSelect == null) {
					adapterSelect = new WifiListAdapter(this, lst,
							R.layout.list_item_wifi,
							new String[] { "SSID", "net", "lock", "level" },
							new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
					lvSelect.setAdapter(adapterSelect);
				} else {
					adapterSelect.items.clear();
					adapterSelect.items.addAll(lst);
					adapterSelect.notifyDataSetChanged();
				}
				LogUtil.log(tag, "update wifi List : " + lst.size());
				break;
			}
			case MODE_TRUST: {
				if (nearTrustSelected) {
					List nearTrustList = new ArrayList();
					WifiItem wifi;
					for (Object object : wifiList) {
						wifi = (WifiItem) object;
						// Near tab: networks in range whose saved type is 2 or more.
						if (wifi.netType >= 2) {
							nearTrustList.add(wifi);
						}
					}
					trustNearList = nearTrustList;
					
					List tList = new ArrayList();
					HashMap item;
					for (Object object : trustNearList) {
						wifi = (WifiItem) object;
						item = new HashMap();
						item.put("SSID", wifi.ssid);
						item.put("net", WifiItem.netIcons[wifi.netType]);
						item.put("lock", wifi.security > 0 ? R.drawable.ic_lock : 0);
						item.put("level", WifiItem.levelIcons[wifi.level]);
						tList.add(item);
					}
					
					if (adapterTrustNear == null) {
						adapterTrustNear = new WifiListAdapter(this, tList,
								R.layout.list_item_wifi,
								new String[] { "SSID", "net", "lock", "level" },
								new int[] { R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
						listTrustNear.setAdapter(adapterTrustNear);
					} else {
						adapterTrustNear.items.clear();
						adapterTrustNear.items.addAll(tList);
						adapterTrustNear.notifyDataSetChanged();
					}
					LogUtil.log(tag, "update trust near list : " + tList.size());
				} else {
					// Far tab: saved entries with NET of 2 or more whose SSID is not in the
					// current scan. No lock or signal information is known for them, so both are
					// 0.
					JSONArray names = list.names();
					List tList = new ArrayList();
					HashMap item;

					int net;
					if (names != null && names.length() > 0) {
						for (int i = 0; i < names.length(); i++) {
							try {
								String ssid = names.getString(i);
								if (!ssids.contains(ssid)) {
									net = list.getJSONObject(ssid).getInt("NET");
									if (net >= 2) {
										item = new HashMap();
										item.put("SSID", ssid);
										item.put("net", WifiItem.netIcons[net]);
										item.put("lock", 0);
										item.put("level", 0);
										tList.add(item);
									}
								}
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}

					if (adapterTrustFar == null) {
						adapterTrustFar = new WifiListAdapter(this, tList,
								R.layout.list_item_wifi,
								new String[] { "SSID", "net", "lock", "level" }, new int[] { 
									R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
						listTrustFar.setAdapter(adapterTrustFar);
					} else {
						adapterTrustFar.items.clear();
						adapterTrustFar.items.addAll(tList);
						adapterTrustFar.notifyDataSetChanged();
					}
					LogUtil.log(tag, "update trust far list : " + tList.size());
				}
				break;
			}
			default:;
			}
		} else {
			// No scan results: the near list and the main list are emptied, and the far tab lists
			// every saved entry, whatever its NET value.
			switch (mode) {
			case MODE_TRUST: {
				if (nearTrustSelected) {
					trustNearList.clear();
					if (adapterTrustNear != null) {
						adapterTrustNear.items.clear();
						adapterTrustNear.notifyDataSetChanged();
					}
				} else {
					WifiConfig wificonfig = new WifiConfig(this);
					JSONObject list = wificonfig.getAll();
					wificonfig.close();
					JSONArray names = list.names();
					List tList = new ArrayList();
					HashMap item;
					if (names != null && names.length() > 0) {
						for (int i = 0; i < names.length(); i++) {
							try {
								String ssid = names.getString(i);
								int net = list.getJSONObject(ssid).getInt("NET");
								item = new HashMap();
								item.put("SSID", ssid);
								item.put("net", WifiItem.netIcons[net]);
								item.put("lock", 0);
								item.put("level", 0);
								tList.add(item);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
						
						// Updated only when at least one saved entry exists; otherwise the far
						// adapter keeps its previous rows.
						if (adapterTrustFar == null) {
							adapterTrustFar = new WifiListAdapter(this, tList,
									R.layout.list_item_wifi,
									new String[] { "SSID", "net", "lock", "level" }, new int[] { 
										R.id.tv_SSID, R.id.iv_net, R.id.iv_lock, R.id.iv_level });
							listTrustFar.setAdapter(adapterTrustFar);
						} else {
							adapterTrustFar.items.clear();
							adapterTrustFar.items.addAll(tList);
							adapterTrustFar.notifyDataSetChanged();
						}
					}
				}
				break;
			}
			case MODE_WIFI: {
				scanList.clear();
				if (adapterSelect != null) {
					adapterSelect.items.clear();
					adapterSelect.notifyDataSetChanged();
				}
				break;
			}
			default:;
			}
		}
	}
	
	/**
	 * Updates the top bar for the connected network. Name, type icon and lock are reloaded only
	 * when the SSID differs from `currentSsid`; signal level and the level notification are
	 * refreshed on every call. When not connected the bar is hidden and `currentSsid` is cleared,
	 * so the next connection reloads everything.
	 */
	public void refreshCurrentNetwork(){
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info.getSSID();
		if (isWifiConnected(this) && ssid != null && !ssid.equals("")) {
			if (currentSsid == null || !currentSsid.equals(ssid)) {
				currentSsid = stripQuotes(ssid);
				// Unsaved networks show type 0. A saved entry without "NET" also stays at 0 after
				// the logged exception.
				currentNetType = 0;
				WifiConfig wificonfig = new WifiConfig(this);
				JSONObject config = wificonfig.get(currentSsid);
				wificonfig.close();
				if (config != null) {
					try {
						currentNetType = config.getInt("NET");
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				
				tvOpen.setText(currentSsid);
				vOpenNet.setBackgroundResource(WifiItem.netIcons[currentNetType]);
				
				// 判断是否有密码
				boolean lockShow = true;
				wifiManager.startScan();
				List<ScanResult> list = wifiManager.getScanResults();
				if (list != null && list.size() > 0) {
					for (ScanResult sr : list) {
						if (currentSsid.equals(sr.SSID)) {
							lockShow = securityOf(sr.capabilities) > 0;
							break;
						}
					}
				}
				vOpenLock.setVisibility(lockShow ? View.VISIBLE : View.INVISIBLE);
			}
			
			// `getRssi` is bucketed into the same 0..3 range used for the list icons.
			int level = WifiManager.calculateSignalLevel(info.getRssi(), 4);
			ivOpenLevel.setImageResource(WifiItem.levelIcons[level]);
			llytOpen.setVisibility(View.VISIBLE);
			NetworkNotifier.notifySignalLevel(this, level);
		} else {
			currentSsid = null;
			tvOpen.setText("");
			llytOpen.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns "" for null and removes one pair of surrounding double quotes. For example,
	 * "\"Home\"" becomes "Home", while "Home" and "\"Home" come back unchanged.
	 */
	public static String stripQuotes(String ssid) {
		ssid = (ssid == null ? "" : ssid);
		if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
	
	// 1: WEP, 2: WPA, 0: open
	public static int securityOf(String capabilities) {
		return capabilities.contains("WEP") ? 1 : capabilities.contains("WPA") ? 2 : 0;
	}
	
	/**
	 * True only when the Wi-Fi `NetworkInfo` reports an established connection, not merely an
	 * enabled radio.
	 */
	public static boolean isWifiConnected(Context context){
		ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isConnected();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the periodic messages 0 and 1 that `onResume` starts, so no scanning or UI updates
		// run while paused.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In NET mode the activity only shows a classification panel or prompt, so the radio is
		// not touched and the periodic refresh is not started.
		if (mode != MODE_NET) {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
				// Both switch images show on at once, without waiting for the radio to report that
				// it is enabled.
				btnWifiRight.setBackgroundResource(R.drawable.bg_switch_on);
				btnTrustRight.setBackgroundResource(R.drawable.bg_switch_on);
			}
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
		}
		
		WifiConfig wificonfig = new WifiConfig(this);
		boolean safeCheck = wificonfig.isSafeCheck();
		boolean autoConnect = wificonfig.isAutoConnect();
		wificonfig.close();
		
		// The service choice depends on the connection state: when connected, the safety service
		// starts if that setting is on; when not connected, the auto-connect service starts only
		// if that setting is on and the radio is enabled.
		if (isWifiConnected(this)) {
			if (safeCheck) {
				// `setPackage` limits the action intent to this app's own service.
				startService(new Intent("com.mivinex.lab.wifi_manager.safe").setPackage(getPackageName()));
				LogUtil.log(tag, "开启网络安全提示服务");
			}
		} else if (autoConnect && wifiManager.isWifiEnabled()) {
			startService(new Intent("com.mivinex.lab.wifi_manager.auto").setPackage(getPackageName()));
			LogUtil.log(tag, "开启自动连接服务");
		}
	}
}
