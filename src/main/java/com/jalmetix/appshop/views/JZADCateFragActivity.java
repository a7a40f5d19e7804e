package com.jalmetix.appshop.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmetix.banner.HomeController;
import com.jalmetix.banner.ResourceHelper;
import com.jalmetix.banner.SearchPage;
import com.jalmetix.banner.SortFragment;

import java.util.ArrayList;

/**
 * The banner SDK's screen. With an interest group (or opened by the host app, "isUxbanner") it is
 * that group's page of menus; with "fromView" it is the search ("28") or a category's apps ("29");
 * with no extras it lists the categories: the apps' as a grid, the games' as a list.
 */
public class JZADCateFragActivity extends FragmentActivity {
	private HomeController home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each page's fragments (AdFragment, SortFragment) take this screen and their menu when built below, so the
		// framework gets no saved ones to make anew without them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent().getStringExtra("fromView") != null) {
			setContentView(new SearchPage(this).createView());
		} else if (getIntent().getExtras() != null) {
			home = new HomeController(this);
			setContentView(home.createView());
			home.initViews();
		} else {
			showCategories();
		}
	}

	private void showCategories() {
		final ResourceHelper helper = new ResourceHelper();
		View root = helper.inflateLayout(this, "jzad_30_down");
		((TextView) helper.findView(this, "jzad_30_TitleText", root)).setText("分类");
		helper.findView(this, "jzad_30_TitleDownButtonLayout", root).setVisibility(View.GONE);
		helper.findView(this, "jzad_30_TitleSearchButtonLayout", root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.openPage(JZADCateFragActivity.this, "28");
			}
		});
		setContentView(root);
		ArrayList<SortFragment> sorts = new ArrayList<SortFragment>();
		sorts.add(new SortFragment(this, "1", "grid", 1));
		sorts.add(new SortFragment(this, "2", "list", 1));
		String[] places = { "jzad_30_2_layout", "jzad_30_2_layout_2" };
		for (int i = 0; i < sorts.size(); i++) {
			getSupportFragmentManager().beginTransaction()
					.add(helper.findView(this, places[i], root).getId(), sorts.get(i)).commit();
		}
		getSupportFragmentManager().executePendingTransactions();
		for (SortFragment sort : sorts) {
			sort.setUserVisibleHint(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (home != null) {
			home.release();
		}
		super.onDestroy();
	}
}
