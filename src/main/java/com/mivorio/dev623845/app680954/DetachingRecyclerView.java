/*
 * RecyclerView that drops its adapter each time it is detached from a window, calling swapAdapter
 * with true so the current item views are removed and recycled. A later attach shows no items
 * until an adapter is set again.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		swapAdapter(null, true);
	}
}
