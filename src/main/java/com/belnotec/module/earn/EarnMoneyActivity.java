/*
 * Shows the Earn tab as a grid. The rows are the tasks parsed from the JSON kept under
 * mkJsonObject in the PrefsFileAboutBB preferences, followed by the built-in tasks from
 * EarnMoneyUtil.getDataFromLocal. The adapter holds the same items list that load refills in
 * place, so notifyDataSetChanged is enough to redraw. onCreate shows the kept list at once and
 * then calls EarnMoneyUtil.getEarnMoneyInformations. The broadcast
 * com.belnotec.action.new_list_falg reruns load, so whatever is kept by then appears. Taps go to
 * EarnMoneyUtil.earnMoneyOnClickEvent with true.
 */
package com.belnotec.module.earn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;

import java.util.ArrayList;

/**
 * The Earn tab: the tasks that make_money lists (EarnMoneyUtil keeps them) before the built-in
 * ones; a tap goes where EarnMoneyUtil.earnMoneyOnClickEvent sends it.
 */
public class EarnMoneyActivity extends BaseActivity {
	/**
	 * Shared by reference with the adapter: it must be cleared and refilled, never replaced, or
	 * the grid would keep drawing the old list.
	 */
	private final ArrayList<EarnMoneyItem> items = new ArrayList<EarnMoneyItem>();
	private BaseAdapter adapter;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired, since
	 * unregisterReceiver throws for a receiver that was never registered.
	 */
	private final BroadcastReceiver listChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_money);
		adapter = new EarnAdapter(this, items);
		GridView grid = (GridView) findViewById(R.id.earn_layout);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EarnMoneyUtil.earnMoneyOnClickEvent(EarnMoneyActivity.this, items.get(position), true);
			}
		});
		registerReceiver(listChanged, new IntentFilter("com.belnotec.action.new_list_falg"));
		load();
		EarnMoneyUtil.getEarnMoneyInformations(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(listChanged);
		super.onDestroy();
	}

	private void load() {
		// Clearing first keeps a reload from doubling the rows. With 3 listed and 4 built-in
		// tasks, every load gives 7 rows, not 14 on the second load.
		items.clear();
		ArrayList<EarnMoneyItem> served = EarnMoneyUtil.ResolveEarnMoneyInfo(
				getSharedPreferences("PrefsFileAboutBB", MODE_PRIVATE).getString("mkJsonObject", ""));
		// When ResolveEarnMoneyInfo gives null, only the built-in tasks are shown.
		if (served != null) {
			items.addAll(served);
		}
		items.addAll(EarnMoneyUtil.getDataFromLocal(this));
		adapter.notifyDataSetChanged();
	}

	/** The tasks as rows with their icon, title and head line (grid_item_earn_money). */
	static class EarnAdapter extends BaseAdapter {
		private final Context context;
		private final ArrayList<EarnMoneyItem> items;

		EarnAdapter(Context context, ArrayList<EarnMoneyItem> items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled row when the grid offers one; icon, title and head line are all
			// set again below, so nothing from the previous task remains.
			if (view == null) {
				view = View.inflate(context, R.layout.grid_item_earn_money, null);
			}
			EarnMoneyItem item = items.get(position);
			((ImageView) view.findViewById(R.id.EarnTypeImageButton)).setImageResource(
					EarnMoneyUtil.getDrawable(item.getType(), item.getSub_type()));
			((TextView) view.findViewById(R.id.EarnMontyTitleView)).setText(item.getTitle());
			((TextView) view.findViewById(R.id.EarnMontyContentView)).setText(item.getHead());
			return view;
		}
	}
}
