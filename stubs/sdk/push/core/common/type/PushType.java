// Stand-in for the maker's push SDK: the channel a push came through.
package sdk.push.core.common.type;

public enum PushType {
	JPUSH, FCM, SERVER
}
