package com.zaldefen.ulifeplus.utils.search;

/** A device found by DevSearcher: its address and hardware address as "ip/mac". */
public class DevResult {
    public final String ipMac;

    public DevResult(String ipMac) {
        this.ipMac = ipMac;
    }
}
