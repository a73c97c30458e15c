// Stand-in for LRecyclerView: a support RecyclerView that asks for a refresh when pulled down at its top and for the next page when scrolled to its end.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean pullRefreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean noMore;
	private float downY = -1;
	private final int pullDistance;

	public LRecyclerView(Context context) {
		this(context, null);
	}

	public LRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (dy > 0 && !canScrollVertically(1)) loadMore();
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Ends the refresh or load in progress; pageSize is the size of a full page. */
	public void refreshComplete(int pageSize) {
		refreshing = false;
		loadingMore = false;
	}

	/** Whether every page is loaded; also ends a load in progress. */
	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = canScrollVertically(-1) ? -1 : e.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && e.getY() - downY > pullDistance) refresh();
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
		}
		return super.onTouchEvent(e);
	}

	private void refresh() {
		if (!pullRefreshEnabled || refreshing || onRefreshListener == null) return;
		refreshing = true;
		noMore = false;
		onRefreshListener.onRefresh();
	}

	private void loadMore() {
		if (!loadMoreEnabled || noMore || refreshing || loadingMore || onLoadMoreListener == null) return;
		loadingMore = true;
		onLoadMoreListener.onLoadMore();
	}
}
