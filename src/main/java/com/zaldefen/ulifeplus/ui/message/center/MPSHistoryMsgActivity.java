/*
 * Shows the message history for one chosen day in a list that supports pull-to-refresh and
 * load-more. The date text holds the day as yyyy-MM-dd, and each request sends it without dashes
 * as yyyyMMdd. A date pick or a refresh sets needRefresh so the next showMsgInfos call replaces
 * the list. A load-more request passes the field a of the last loaded item as its offset, and
 * results are appended. The first load, a refresh and a date change all pass -1 as the offset.
 */
package com.zaldefen.ulifeplus.ui.message.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b.a.i.m;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.widgets.DateRangePicker;
import com.mobimax.mobicam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MPSHistoryMsgActivity extends BaseActivity<MPSHistoryMsgPresenter> implements
    MessageHistoryView, OnItemClickListener {
  @BindView(R.id.back_img)
  ImageView backImg;
  @BindView(R.id.text_title)
  TextView textTitle;
  @BindView(R.id.tv_show_dates)
  TextView tvShowDates;


  private MessageHistoryAdapter historyAdapter;
  DateRangePicker dateRangePicker;
  /**
   * The same list is passed to historyAdapter, so showMsgInfos changes it in place and then only
   * notifies the wrapping adapter.
   */
  private List<m> msgInfos;

  @BindView(R.id.lrv_history_msg)
  LRecyclerView lrvHistoryMsg;
  private LRecyclerViewAdapter refreshAdapter;

  /**
   * Set by a date pick or a refresh and cleared by the next showMsgInfos, which removes the old
   * items before adding the new ones.
   */
  private boolean needRefresh = false;

  @Override
  protected int getLayoutId() {
    return R.layout.mps_activity_history_msg;
  }

  @Override
  protected void handleIntent(Intent intent) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitleText(R.string.mps_message_history);

    // Only the day part of the formatted time is shown, while the full string also becomes the
    // latest date the picker offers.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    String currentTime = sdf.format(new Date());
    tvShowDates.setText(currentTime.split(" ")[0]);

    dateRangePicker = new DateRangePicker(this, new DateRangePicker.DateSelectCallback() {
      @Override
      public void onDateSelected(String date) {
        // The picked string is cut at its first space so only the day is kept.
        String currentTime = date.split(" ")[0];
        needRefresh = true;
        tvShowDates.setText(currentTime);
        presenter.loadHistory(currentTime.replaceAll("-", ""), -1);
      }
    }, "2010-01-01 00:00", currentTime);
    // Time selection is turned off, so the picker chooses only a day.
    dateRangePicker.setShowTime(false);

    lrvHistoryMsg.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // needRefresh is left unchanged here, so the result is appended; the offset comes from the
        // field a of the item at index count - 1.
        int position = historyAdapter.getItemCount();
        presenter.loadHistory(tvShowDates.getText().toString().replaceAll("-", ""),
            msgInfos.get(position - 1).a);
      }
    });

    lrvHistoryMsg.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        needRefresh = true;
        presenter.loadHistory(tvShowDates.getText().toString().replaceAll("-", ""), -1);
      }
    });

    dateRangePicker.setCancelable(false);

    msgInfos = new ArrayList<>();

    historyAdapter = new MessageHistoryAdapter(msgInfos);
    refreshAdapter = new LRecyclerViewAdapter(historyAdapter);
    lrvHistoryMsg.setAdapter(refreshAdapter);
    lrvHistoryMsg.setPullRefreshEnabled(true);
    lrvHistoryMsg.setLoadMoreEnabled(true);
    lrvHistoryMsg.setLayoutManager(new LinearLayoutManager(this));
    refreshAdapter.setOnItemClickListener(this);
    // The first load asks for today's date with offset -1, the same value that refresh and date
    // change use.
    presenter.loadHistory(tvShowDates.getText().toString().replaceAll("-", ""), -1);
  }

  @Override
  public void showMsgInfos(List<m> msgInfos) {
    if (needRefresh) {
      this.msgInfos.clear();
      needRefresh = false;
      // The refresh indicator is completed only when replacing items, which follows a
      // pull-to-refresh or a date pick.
      lrvHistoryMsg.refreshComplete(refreshCompleteDelay);
    }

    this.msgInfos.addAll(msgInfos);
    refreshAdapter.notifyDataSetChanged();
    lrvHistoryMsg.setNoMore(false);
  }

  int refreshCompleteDelay = Integer.MAX_VALUE;

  @Override
  public void onItemClick(View view, int position) {
  }

  @OnClick(R.id.tv_show_dates)
  public void onViewClicked() {
    // The picker opens on the day currently shown.
    dateRangePicker.show(tvShowDates.getText().toString());
  }
}
