package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * One status-bar notification of the connected network: its name and type, with its signal
 * level as the icon.
 */
public class NetworkNotifier {
	private static final String[] netNames = { "未知网络", "公共网络", "安全公共网络", "工作网络", "家庭网络" };
	private static String ssid;
	private static int netType, level;
	
	public static void notifyConnected(Context context, String ssid, int netType) {
		NetworkNotifier.ssid = ssid;
		NetworkNotifier.netType = netType;
		post(context);
	}
	
	/**
	 * Updates the notification once notifyConnected has named the network.
	 */
	public static void notifySignalLevel(Context context, int level) {
		NetworkNotifier.level = level;
		if (ssid != null)
			post(context);
	}
	
	private static void post(Context context) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(WifiItem.levelIcons[level])
				.setContentTitle(ssid)
				.setContentText(netNames[netType])
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, notification);
	}
}
