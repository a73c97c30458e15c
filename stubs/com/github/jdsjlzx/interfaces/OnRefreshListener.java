// Stand-in for LRecyclerView: told when the list is pulled down to be refreshed.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
	void onRefresh();
}
