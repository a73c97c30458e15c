// Stand-in for the maker's media SDK: a device's answer listing the days that hold recordings.
package sdk.media.cloud.api.entity;

public class RecordResponse {
	public static class DayRecord {
		/** "yyyyMMdd" */
		public String day;
	}
}
