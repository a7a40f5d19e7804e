/*
 * Adapts a list of SortItems to one TextView per item, centered or not as the keys string picks.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The categories, a name a cell; keys names the grid ("sortDFKeys") or the list ("sort_singleDFKeys").
 */
public class CategoryAdapter extends BaseAdapter {
	final Activity activity;
	private final List<SortItem> items;
	private final String keys;
	private final ResourceHelper resourceHelper = new ResourceHelper();

	public CategoryAdapter(Activity activity, List<SortItem> items, String keys) {
		this.activity = activity;
		this.items = items;
		this.keys = keys;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; the inflated layout's root must be a TextView for
		// the cast.
		TextView view = (TextView) (convertView != null ? convertView : resourceHelper.inflateLayout(activity, "jzad_30_sortdfkeys_listview_item"));
		view.setText(items.get(position).getName());
		// Only "sortDFKeys" centers the text; the list's keys and any others, such as
		// "interestKeys", only center it vertically.
		view.setGravity("sortDFKeys".equals(keys) ? android.view.Gravity.CENTER : android.view.Gravity.CENTER_VERTICAL);
		return view;
	}

	public void release() {
		// Clears the caller's own list, since the constructor keeps it without a copy.
		items.clear();
	}
}
