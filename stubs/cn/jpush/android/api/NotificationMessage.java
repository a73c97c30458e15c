// Stand-in for the JPush client: a notification shown in the status bar.
package cn.jpush.android.api;

public class NotificationMessage {
	public String notificationTitle;
	public String notificationContent;
	/** the notification's extras, a JSON text */
	public String notificationExtras;

	@Override
	public String toString() {
		return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
	}
}
