// Stand-in for the maker's media SDK: one recording (SD card or cloud) of a device.
package sdk.media.cloud.api.entity;

public class RecordInfo {
	/** start and end, decimal strings of epoch seconds */
	public String startTime;
	public String endTime;
	/** kind of recording (alarm, manual, ...) as the device sends it */
	public int type;
}
