/*
 * Second step of a province-then-city picker. It lists the cities of the province passed in by
 * ChoiceProvinceActivity and returns the tapped city, together with the province name, as the
 * activity result. The province id filters a query on the City content provider, and a
 * CursorAdapter binds each row's city_name into the shared item layout.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belnotec.BaseListActivity;
import com.belnotec.R;
import com.belnotec.db.City;
import com.belnotec.util.CustomLog;

/**
 * @purpose 城市类
 */
public class ChoiceCityActivity extends BaseListActivity {

	String provinceId;
	String provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_provinces_city);

		TextView titleView = (TextView) findViewById(R.id.sys_title_txt);
		titleView.setText("城市选择");

		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing())
					finish();
			}
		});

		// Both extras are put there by ChoiceProvinceActivity; if either is absent its field stays
		// null.
		Intent intent = getIntent();
		if (intent != null) {
			this.provinceId = intent.getStringExtra("provinceId");
			this.provinceName = intent.getStringExtra("provinceName");
		}

		getSpecialCitys(this.provinceId);

	}

	@SuppressWarnings("deprecation")
	private void getSpecialCitys(String provinceId) {

		CustomLog.v("Entering ChoiceProvinceActivity.getSpecialCitys(String provinceId)...");

		Uri uri = City.CONTENT_URI;
		// Selects rows whose ofprovince column equals the id; a null or empty id becomes "", so
		// the query then matches only rows whose ofprovince is empty.
		Cursor mCursor = managedQuery(
				uri,
				null,
				"ofprovince=?",
				new String[] { provinceId == null || "".equals(provinceId) ? "" : provinceId },
				null);
		// The activity manages the cursor, which follows the activity lifecycle instead of being
		// closed by hand.
		startManagingCursor(mCursor);
		RowAdapter rowAdapter = new RowAdapter(this, mCursor);

		getListView().setAdapter(rowAdapter);
		getListView().setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));

	}

	public class RowAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		public RowAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// The column index is looked up on every bind, and the listener captures this row's
			// city name, so each row returns its own city even when views are recycled.
			final String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
			TextView cityView = (TextView) view.findViewById(R.id.provinceView);
			cityView.setText(cityName);

			View icon = view.findViewById(R.id.icon);
			// The icon in the shared item layout is hidden on city rows; province rows leave it
			// visible.
			icon.setVisibility(View.GONE);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result carries "city" and "province"; ChoiceProvinceActivity copies both
					// into its own result.
					Intent intent = new Intent();
					intent.putExtra("city", cityName);
					intent.putExtra("province", provinceName);
					ChoiceCityActivity.this.setResult(RESULT_OK, intent);
					ChoiceCityActivity.this.finish();
				}
			});

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated without a parent, so layout parameters declared on the item's root are not
			// applied.
			return mInflater.inflate(R.layout.layout_province_city_item, null);
		}

	}

}
