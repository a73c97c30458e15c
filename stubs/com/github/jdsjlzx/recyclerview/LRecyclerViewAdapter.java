// Stand-in for LRecyclerView: wraps an adapter and reports row taps.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final RecyclerView.Adapter inner;
	private OnItemClickListener onItemClickListener;

	public LRecyclerViewAdapter(RecyclerView.Adapter inner) {
		this.inner = inner;
		inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int start, int count) {
				notifyItemRangeChanged(start, count);
			}

			@Override
			public void onItemRangeInserted(int start, int count) {
				notifyItemRangeInserted(start, count);
			}

			@Override
			public void onItemRangeRemoved(int start, int count) {
				notifyItemRangeRemoved(start, count);
			}

			@Override
			public void onItemRangeMoved(int from, int to, int count) {
				notifyDataSetChanged();
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * This stub counts only the wrapped adapter's rows, unlike the library's adapter, which also
	 * counts its refresh header and any added headers and footers.
	 */
	@Override
	public int getItemCount() {
		return inner.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return inner.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inner.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		inner.onBindViewHolder(holder, position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = holder.getAdapterPosition();
				if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) onItemClickListener.onItemClick(v, pos);
			}
		});
	}
}
