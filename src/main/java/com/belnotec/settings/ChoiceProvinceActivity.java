/*
 * First step of a province-then-city picker. It lists every province from the Province content
 * provider, and tapping one opens ChoiceCityActivity for a result. When a city comes back with
 * RESULT_OK, the city and province are passed on as this activity's own result and it finishes, so
 * the caller gets both from a single launch. Cancelling the city screen leaves the province list
 * open.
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
import com.belnotec.db.Province;
import com.belnotec.util.CustomLog;

/**
 * @purpose 省份类
 */
public class ChoiceProvinceActivity extends BaseListActivity {

	/**
	 * Request code for the city picker; it is the only code onActivityResult acts on.
	 */
	private static final int REQUEST_CODE_CHOICE_CITY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_provinces_city);
		TextView titleView = (TextView) findViewById(R.id.sys_title_txt);
		titleView.setText("省份选择");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing())
					finish();
			}
		});

		getAllProvinces();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or a non-OK result is ignored, so backing out of the city list
		// returns to the provinces.
		if (requestCode == REQUEST_CODE_CHOICE_CITY && resultCode == RESULT_OK) {
			String city = data.getStringExtra("city");
			String province = data.getStringExtra("province");
			// A new intent is built rather than forwarding data, carrying only the two extras
			// "city" and "province".
			Intent newIntent = new Intent();
			newIntent.putExtra("city", city);
			newIntent.putExtra("province", province);
			setResult(RESULT_OK, newIntent);
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void getAllProvinces() {
		CustomLog.v("Entering ChoiceProvinceActivity.getAllProvinces()...");
		Uri uri = Province.CONTENT_URI;
		// No selection or sort order is given, so every province appears in the provider's default
		// order.
		Cursor mCursor = managedQuery(uri, null, null, null, null);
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
			// The _id value is what ChoiceCityActivity matches against the ofprovince column of
			// its city query.
			final String provinceId = cursor.getString(cursor.getColumnIndex("_id"));
			final String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
			
			TextView provinceView = (TextView) view.findViewById(R.id.provinceView);
			provinceView.setText(provinceName);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChoiceProvinceActivity.this, ChoiceCityActivity.class);
					intent.putExtra("provinceId", provinceId);
					intent.putExtra("provinceName", provinceName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Started from the outer activity with REQUEST_CODE_CHOICE_CITY, so the chosen
					// city comes back through onActivityResult above.
					startActivityForResult(intent, REQUEST_CODE_CHOICE_CITY);
				}
			});

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.layout_province_city_item, null);
		}

	}

}
