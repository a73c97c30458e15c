package com.zaldefen.ulifeplus.ui.message.center;

/**
 * Message center of the account: the messages of all its devices, one day at a time, as kept by
 * the platform (MPSHistoryMsgActivity reads no extras).
 */
public class MessageCenterActivityCM extends MPSHistoryMsgActivity {
}
