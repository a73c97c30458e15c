// Stand-in for WheelView: the rows of a wheel, one text per item of its data.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
	private final Context context;
	private List<T> data = new ArrayList<T>();
	private boolean loop;
	private int blankRows;
	private int rowHeight;

	public ArrayWheelAdapter(Context context) {
		this.context = context;
	}

	/** Called by the wheel: loop repeats the data; otherwise blankRows empty rows pad each end. */
	public void setup(List<T> data, boolean loop, int blankRows, int rowHeight) {
		this.data = data == null ? new ArrayList<T>() : data;
		this.loop = loop;
		this.blankRows = blankRows;
		this.rowHeight = rowHeight;
		notifyDataSetChanged();
	}

	public int getDataSize() {
		return data.size();
	}

	/** The data index of a row, or -1 for a blank row. */
	public int dataIndex(int row) {
		if (data.isEmpty()) return -1;
		if (loop) return row % data.size();
		int i = row - blankRows;
		return i >= 0 && i < data.size() ? i : -1;
	}

	@Override
	public int getCount() {
		if (data.isEmpty()) return 0;
		return loop ? data.size() * 1000 : data.size() + 2 * blankRows;
	}

	@Override
	public T getItem(int row) {
		int i = dataIndex(row);
		return i < 0 ? null : data.get(i);
	}

	@Override
	public long getItemId(int row) {
		return row;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
		T item = getItem(row);
		text.setText(item == null ? "" : String.valueOf(item));
		return text;
	}
}
