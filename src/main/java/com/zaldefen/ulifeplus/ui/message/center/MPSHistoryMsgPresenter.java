/*
 * Requests message history through appSettings and passes each getMsg result to the view. A failed
 * response shows a toast for its error code and still passes an empty list, so showMsgInfos runs
 * either way and clears a pending refresh. Results for other commands, and all device results, are
 * ignored.
 */
package com.zaldefen.ulifeplus.ui.message.center;

import b.c.b.a.h.a_2;
import b.c.b.a.i.m;

import com.gos.platform.api.result.GetMsgResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class MPSHistoryMsgPresenter extends BasePresenter<MessageHistoryView> {
  @Override
  public void onPlatResult(PlatResult result) {
    dismissLoading();
    PlatResult.PlatCmd platCmd = result.getPlatCmd();
    int responseCode = result.getResponseCode();
    List<m> msgInfos;
    if (platCmd == PlatResult.PlatCmd.getMsg) {
      if (responseCode == 0) {
        GetMsgResult getMsgResult = (GetMsgResult) result;
        msgInfos = getMsgResult.getMsgInfos();
      } else {
        showToast(ErrorMessages.getMessage(responseCode));
        msgInfos = new ArrayList<>();
      }
      view.showMsgInfos(msgInfos);
    }
  }

  @Override
  public void onDevResult(String from, DevResult result) {
  }

  public void loadHistory(String startDate, int offset) {
    // The same offset fills both offset arguments, together with an empty string, 20 and a_2.b.
    appSettings.getMsg(startDate, "", offset, offset, 20, a_2.b);
  }
}
