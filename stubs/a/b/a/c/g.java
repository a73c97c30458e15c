// Stand-in for the JPush client: a notification shown in the status bar.
package a.b.a.c;

public class g {
	public String title;
	public String content;
	/** the notification's extras, a JSON text */
	public String h;

	@Override
	public String toString() {
		return "NotificationMessage{title=" + title + ", content=" + content + ", extras=" + h + "}";
	}
}
