/*
 * Serves a fixed list of GridView pages to a ViewPager. Each page's grid is added to the pager and
 * returned as its own key, so the pager matches views to keys by identity.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

/** The download manager's pages: one grid of apps a page. */
public class MyViewPagerAdapter extends PagerAdapter {
	private final List<GridView> pages;

	public MyViewPagerAdapter(Activity context, List<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		((ViewPager) pager).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(View pager, int position, Object page) {
		((ViewPager) pager).removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
