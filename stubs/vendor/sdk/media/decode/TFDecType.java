// Stand-in for the maker's media SDK: the kinds of data a TF-card (SD) record decoder reports.
package vendor.sdk.media.decode;

public enum TFDecType {
	/** the record being written to the open file is complete */
	TF_RECORD_FINISH
}
