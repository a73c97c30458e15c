package com.zaldefen.ulifeplus.api.cloud.result;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudPlayInfo;

import java.util.List;

/**
 * Reply with one page of cloud recordings to download: the page, the total count and the offset
 * of the next page.
 */
public class CloudPlayInfoResult extends PlatResult {
    private List<CloudPlayInfo> playInfoList;
    private int totalCount;
    private long offset;

    public List<CloudPlayInfo> getPlayInfoList() {
        return playInfoList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getOffset() {
        return offset;
    }
}
