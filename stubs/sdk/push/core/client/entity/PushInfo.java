// Stand-in for the maker's push SDK: one alarm push of a device.
package sdk.push.core.client.entity;

import sdk.push.core.common.type.PushType;

public class PushInfo {
	public String uid;
	public int alarmType;
	public String url;
	/** epoch seconds as a decimal string */
	public String timestamp;
	public int channel;
	public PushType pushType;
	public double humitureValue;

	@Override
	public String toString() {
		return "PushInfo{uid=" + uid + ", alarmType=" + alarmType + ", url=" + url + ", timestamp=" + timestamp
				+ ", channel=" + channel + ", pushType=" + pushType + ", humitureValue=" + humitureValue + "}";
	}
}
