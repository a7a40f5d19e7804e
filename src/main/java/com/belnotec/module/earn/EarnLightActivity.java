/*
 * Shows one group of earn-credit tasks as a list. The title bar takes the "title" extra. The rows
 * come from EarnMoneyUtil.getDataFromLocal for the "advertisement" extra, drawn by the Earn tab's
 * own EarnAdapter. A tap goes to EarnMoneyUtil.earnMoneyOnClickEvent with false as its last
 * argument, where the Earn tab passes true.
 */
package com.belnotec.module.earn;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;

import java.util.ArrayList;

/**
 * The tasks grouped under one entry of the Earn tab (extras "title", and "advertisement", the
 * group's id that the tasks' belongto names).
 */
public class EarnLightActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_light);
		((TextView) findViewById(R.id.sys_title_txt)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The rows are read once, when the page opens, and are not reloaded afterwards; items is
		// final so the click listener can index into the same list the adapter shows.
		final ArrayList<EarnMoneyItem> items = EarnMoneyUtil.getDataFromLocal(this, getIntent().getStringExtra("advertisement"));
		ListView list = (ListView) findViewById(R.id.earnlight_List);
		list.setAdapter(new EarnMoneyActivity.EarnAdapter(this, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EarnMoneyUtil.earnMoneyOnClickEvent(EarnLightActivity.this, items.get(position), false);
			}
		});
	}
}
