package com.zaldefen.ulifeplus.ui.message.center;

import b.c.b.a.i.m;

import java.util.List;

/**
 * The history message screen, filled by MPSHistoryMsgPresenter.
 */
interface MessageHistoryView {
    /**
     * One page of messages; empty after a failed request.
     */
    void showMsgInfos(List<m> msgInfos);
}
