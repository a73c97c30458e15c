// Stand-in for LRecyclerView: told when a row of an LRecyclerViewAdapter is tapped.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(View view, int position);
}
