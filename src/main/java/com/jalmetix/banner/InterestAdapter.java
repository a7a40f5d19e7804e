package com.jalmetix.banner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZADCateFragActivity;

import java.util.List;

/**
 * The interest groups; a tap opens the group's own page of menus.
 */
public class InterestAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<SortItem> items;
	private final ResourceHelper resourceHelper = new ResourceHelper();

	public InterestAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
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
		TextView view = (TextView) (convertView != null ? convertView : resourceHelper.inflateLayout(activity, "jzad_30_interest_group_item"));
		final SortItem item = items.get(position);
		view.setText(item.getName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, JZADCateFragActivity.class)
						.putExtra("interestid", item.getCode()).putExtra("interestname", item.getName()));
			}
		});
		return view;
	}

	public void release() {
		items.clear();
	}
}
