package com.zaldefen.ulifeplus.events;

/**
 * Events posted on the EventBus.
 */
public class MessageEvent {

    /** the network came up; type as NetworkUtil.getNetworkType gives it */
    public static class NotifyNet {
        public final int netType;

        public NotifyNet(int netType) {
            this.netType = netType;
        }
    }

    /** a new alarm message was stored */
    public static class NotifyInfo {
    }
}
