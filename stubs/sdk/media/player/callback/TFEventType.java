// Stand-in for the maker's media SDK: the playback event types a player reports.
package sdk.media.player.callback;

public enum TFEventType {
	/** a played or recorded stream reached its end */
	AVRetPlayRecFinish
}
