// Stand-in for WheelView: a list showing wheelSize rows; the row in the middle is the selected item, and a scroll settles on the nearest row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Pads a ListView with wheelSize/2 blank rows at each end, or when looping repeats the data 1000
 * times and starts at copy 500. It scrolls the chosen index into the middle row, and after each
 * scroll settles on the row nearest the view's middle and reports it to the listener.
 */
public class WheelView extends ListView {
	/**
	 * Only Holo exists here; the library's Skin also offers Common and None.
	 */
	public enum Skin {
		Holo
	}

	/**
	 * Keeps three of the library style's fields; its text colours, text sizes and background are
	 * not offered here.
	 */
	public static class WheelViewStyle {
		public int holoBorderColor = 0xFFCCCCCC;
		/** size of the selected row's text, relative to the others */
		public float selectedTextZoom = 1f;
		/** alpha of the rows that are not selected */
		public float textAlpha = 1f;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T t);
	}

	private ArrayWheelAdapter adapter;
	private List data;
	private Skin skin;
	private WheelViewStyle style = new WheelViewStyle();
	private OnWheelItemSelectedListener listener;
	private int wheelSize = 3;
	private boolean loop;
	private int selection = -1;
	private final int rowHeight;
	private final Paint borderPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE) settle();
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				styleRows();
			}
		});
	}

	public void setWheelAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		setAdapter(adapter);
		refresh();
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
		invalidate();
	}

	/** Rows shown; the middle one is selected. */
	public void setWheelSize(int wheelSize) {
		this.wheelSize = wheelSize;
		refresh();
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
		refresh();
	}

	public void setStyle(WheelViewStyle style) {
		this.style = style;
		styleRows();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setWheelData(List data) {
		this.data = data;
		selection = -1;
		refresh();
	}

	/** Selects the item at this index of the data. */
	@Override
	public void setSelection(int index) {
		index = position(index);
		if (index >= 0) select(index);
	}

	/** Scrolls the item at index (kept within the data) into the middle row; -1 when there is no data. */
	private int position(int index) {
		if (adapter == null || adapter.getDataSize() == 0) return -1;
		int size = adapter.getDataSize();
		index = Math.max(0, Math.min(index, size - 1));
		int middleRow = loop ? size * 500 + index : wheelSize / 2 + index;
		setSelectionFromTop(middleRow - wheelSize / 2, 0);
		return index;
	}

	private void refresh() {
		if (adapter == null) return;
		adapter.setup(data, loop, wheelSize / 2, rowHeight);
		requestLayout();
		if (position(Math.max(selection, 0)) >= 0 && selection < 0) selection = 0;
	}

	/** Scrolls the row nearest the middle into the middle and selects it, if it changed. */
	private void settle() {
		if (adapter == null || getChildCount() == 0) return;
		int middle = getHeight() / 2;
		int best = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(center(getChildAt(i)) - middle) < Math.abs(center(getChildAt(best)) - middle)) best = i;
		}
		int row = getFirstVisiblePosition() + best;
		int index = adapter.dataIndex(row);
		if (index < 0) {
			index = row < wheelSize / 2 ? 0 : adapter.getDataSize() - 1;
		}
		position(index);
		if (index != selection) select(index);
	}

	private static int center(View v) {
		return (v.getTop() + v.getBottom()) / 2;
	}

	@SuppressWarnings("unchecked")
	private void select(int index) {
		selection = index;
		styleRows();
		if (listener != null) listener.onItemSelected(index, data.get(index));
	}

	private void styleRows() {
		int middle = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			boolean selected = getHeight() > 0 ? c.getTop() <= middle && c.getBottom() > middle : i == wheelSize / 2;
			c.setAlpha(selected ? 1f : style.textAlpha);
			if (c instanceof TextView) {
				c.setScaleX(selected ? style.selectedTextZoom : 1f);
				c.setScaleY(selected ? style.selectedTextZoom : 1f);
			}
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (skin == Skin.Holo) {
			borderPaint.setColor(style.holoBorderColor);
			int top = getHeight() / 2 - rowHeight / 2;
			canvas.drawLine(0, top, getWidth(), top, borderPaint);
			canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, borderPaint);
		}
	}
}
