package com.zaldefen.ulifeplus.core.data.event;

/**
 * Told on the main thread when stored data has changed.
 */
public interface DataEventListener {
    void onDataEvent(DataResult dataResult);
}
