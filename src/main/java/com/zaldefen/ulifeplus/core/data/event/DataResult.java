package com.zaldefen.ulifeplus.core.data.event;

/**
 * What changed in the stored data.
 */
public class DataResult {
    public enum DataCmd {
        /** every stored push message of one device was deleted */
        deleteDevicePushMsg
    }

    private final DataCmd cmd;

    public DataResult(DataCmd cmd) {
        this.cmd = cmd;
    }

    public DataCmd getCmd() {
        return cmd;
    }
}
