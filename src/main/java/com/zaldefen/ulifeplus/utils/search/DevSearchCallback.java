/*
 * Receives the found device; it is called on DevSearcher's background thread.
 */
package com.zaldefen.ulifeplus.utils.search;

public interface DevSearchCallback {
    void onFound(DevResult result);
}
