package com.zaldefen.ulifeplus.api.cloud.result;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.views.timeline.model.CloudVideoItem;

import java.util.List;

/**
 * Reply with the cloud alarm recordings of a time range.
 */
public class RecordListResult extends PlatResult {
    private List<CloudVideoItem> items;

    public List<CloudVideoItem> getItems() {
        return items;
    }
}
