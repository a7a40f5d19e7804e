/*
 * Shows apps from the server ten per request, either for a typed word or, when the intent carries
 * a category code, for that category at once. createView builds the list with a footer.
 * startLoadMore fetches the next page off the main thread and posts the answer back. There
 * showPage appends it and sets state: 0 while a request is out, 1 when more can be asked for or
 * the last request failed, and 2 when the list is complete.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps found for a word (page "28") or of one category (page "29"), ten at a time; the list's
 * foot loads the next ten while state is 1.
 */
public class SearchPage {
	private static final int PAGE_SIZE = 10;
	private final Activity activity;
	private final String cateCode;
	private final ResourceHelper resourceHelper = new ResourceHelper();
	private final Handler handler = new Handler();
	private final List<ItemInfo> apps = new ArrayList<ItemInfo>();
	private ItemAdapter adapter;
	private EditText keyword;
	private int page;
	/**
	 * Raised by each new search; an answer carrying an older value is dropped, so it cannot mix
	 * into the new results.
	 */
	private int generation;
	TextView loadMoreButton;
	View loadMoreView;
	int state;

	public SearchPage(Activity activity) {
		this.activity = activity;
		this.cateCode = activity.getIntent().getStringExtra("catecode");
	}

	public View createView() {
		View root = resourceHelper.inflateLayout(activity, "jzad_30_search");
		String title = activity.getIntent().getStringExtra("catename");
		((TextView) resourceHelper.findView(activity, "jzad_30_TitleText", root)).setText(title == null ? "搜索" : title);
		resourceHelper.findView(activity, "jzad_30_TitleSearchButtonLayout", root).setVisibility(View.GONE);
		resourceHelper.findView(activity, "jzad_30_TitleDownButtonLayout", root).setVisibility(View.GONE);
		keyword = (EditText) resourceHelper.findView(activity, "jzad_30_2_SearchKeywords", root);
		View searchBar = resourceHelper.findView(activity, "jzad_30_2_SearchKeywordsLayout", root);
		// With a category there is no word to type, so the search bar is hidden.
		searchBar.setVisibility(cateCode == null ? View.VISIBLE : View.GONE);
		resourceHelper.findView(activity, "jzad_30_2_SearchKeyButton", root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apps.clear();
				adapter.notifyDataSetChanged();
				page = 0;
				generation++;
				loadMoreView.setVisibility(View.VISIBLE);
				startLoadMore();
			}
		});
		View foot = resourceHelper.inflateLayout(activity, "jzad_30_loadmore_button_layout");
		loadMoreButton = (TextView) resourceHelper.findView(activity, "jzad_30_loadmore_button", foot);
		loadMoreView = resourceHelper.findView(activity, "jzad_30_loadmore_button_bar", foot);
		foot.setOnClickListener(new LoadMoreClickListener(this));
		ListView list = (ListView) resourceHelper.findView(activity, "jzad_30_2_SearchList", root);
		list.addFooterView(foot);
		adapter = new ItemAdapter(activity, apps);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		if (cateCode != null) {
			startLoadMore();
		}
		return root;
	}

	/** Asks the server for the next page on a thread of its own. */
	void startLoadMore() {
		state = 0;
		final int next = page + 1;
		final int ticket = generation;
		// The word is read here on the main thread, because the worker thread must not touch the
		// view.
		final String word = keyword.getText().toString();
		new Thread() {
			@Override
			public void run() {
				PageData data = null;
				try {
					data = ApiFactory.getClient(activity).searchApps(word, cateCode, next);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final PageData answer = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ticket == generation) {
							showPage(answer, next);
						}
					}
				});
			}
		}.start();
	}

	private void showPage(PageData data, int number) {
		loadMoreView.setVisibility(View.GONE);
		if (data == null || !"100".equals(data.getCode())) {
			state = 1;
			loadMoreButton.setText("加载失败，点击重试");
			return;
		}
		// The page number moves only on success, so after a failure on page 3 the retry asks for
		// page 3 again.
		page = number;
		apps.addAll(data.getAppList());
		adapter.notifyDataSetChanged();
		// A full page of 10 means more may follow; 7 apps, for example, mean the end and state 2.
		state = data.getAppList().size() == PAGE_SIZE ? 1 : 2;
		loadMoreButton.setText(state == 1 ? "点击加载更多" : apps.isEmpty() ? "没有找到应用" : "已全部加载");
	}
}
