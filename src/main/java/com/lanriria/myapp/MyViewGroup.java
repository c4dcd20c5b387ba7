package com.lanriria.myapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row where the next one would pass the
 * frame's width.
 */
public class MyViewGroup extends ViewGroup {

	private static final int SPACING = 8;

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the frame the children wrap in. A width of 0 (the caller's views not laid out yet)
	 * keeps the frame as wide as the parent.
	 */
	public void setFrame(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/**
	 * Walks the children in rows within width, placing them when layout is true; returns the
	 * height the rows take.
	 */
	private int arrange(int width, boolean layout) {
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight + SPACING;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + SPACING;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight;
	}
}
