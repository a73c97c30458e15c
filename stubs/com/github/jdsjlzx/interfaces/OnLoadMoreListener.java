// Stand-in for LRecyclerView: told when the list is scrolled to its end and wants the next page.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
	void onLoadMore();
}
