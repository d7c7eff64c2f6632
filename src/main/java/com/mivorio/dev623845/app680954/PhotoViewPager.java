/*
 * A ViewPager with a public activeView field for other code to track the page being touched; both
 * constructors only defer to ViewPager, the second for inflation from XML.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	/**
	 * The view of the page being interacted with; cleared when another page is selected.
	 */
	public View activeView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
