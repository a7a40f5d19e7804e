/*
 * Lists the interest groups with the list's alignment and opens JZADCateFragActivity for the
 * tapped group.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetix.appshop.views.JZADCateFragActivity;

import java.util.List;

/**
 * The interest groups, listed as the categories are; a tap opens the group's own page of menus.
 */
public class InterestAdapter extends CategoryAdapter {

	public InterestAdapter(Activity activity, List items) {
		super(activity, items, "interestKeys");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The raw list must hold SortItems, or this cast fails.
		final SortItem item = (SortItem) getItem(position);
		// A new listener is set on each call, so a recycled row opens the group now at its
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With these extras and no "fromView", the screen builds the group's
				// HomeController page.
				activity.startActivity(new Intent(activity, JZADCateFragActivity.class)
						.putExtra("interestid", item.getCode()).putExtra("interestname", item.getName()));
			}
		});
		return view;
	}
}
