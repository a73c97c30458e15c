package com.zaldefen.ulifeplus.views.timeline.model;

/**
 * One cloud recording on the time line, from startTime to endTime (epoch seconds).
 */
public class CloudVideoItem {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
