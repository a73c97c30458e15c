package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply to queryOrder; status "1" means paid.
 */
public class QueryOrderResult extends PlatResult {
    public String status;
}
