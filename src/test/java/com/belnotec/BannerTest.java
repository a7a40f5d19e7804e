/*
 * Tests the recommended-apps wall opened from an Earn-tab task: its menus, banner and app rows,
 * categories paged ten at a time, search and interest groups. It also covers how the wall behaves
 * offline, with the server down, or with single requests failing. servers.banner serves the wall's
 * data and records the stats it reports, and its down flag and failing set drive the error cases.
 * Views are found by id, or by resource name through tapView and tapItem. Results are checked
 * through the texts Phone.visibleTexts finds on the screen on top.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;

import com.belnotec.host.Phone;
import com.jalmetix.appshop.views.JZADCateFragActivity;
import com.jalmetix.banner.ItemInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class BannerTest extends AppTest {

	/** Opens the recommended-apps wall from its task on the Earn tab, the phone online or not. */
	private void openWall(boolean online) throws Exception {
		// The award adds the wall's task, so the grid is expected to hold 8 tasks.
		servers.settings.awards.put(new JSONObject().put("type", "recommend").put("title", "精品推荐").put("head", "装应用"));
		android.widget.GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getChildCount() == 8, 5));
		// The network is cut only after the grid has loaded and before the tap, so only the wall
		// sees the phone offline.
		if (!online) {
			org.robolectric.Shadows.shadowOf((ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		}
		tap(tasks, "精品推荐");
		assertTrue(runUntil(() -> top() instanceof JZADCateFragActivity, 5));
	}

	private void openWall() throws Exception {
		openWall(true);
	}

	private boolean shown(int id) {
		return top().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private List<String> texts() {
		return Phone.visibleTexts(top());
	}

	/** Taps the SDK's view of that name on the screen on top. */
	private void tapView(String name) {
		// The id is resolved by name at run time from the app's own resources.
		View view = top().findViewById(top().getResources().getIdentifier(name, "id", top().getPackageName()));
		touchAt(view, 0.5f);
		run(0.5);
	}

	/** Taps the item with that text in the list or grid of that name. */
	private void tapItem(String list, String text) {
		AdapterView<?> items = (AdapterView<?>) top().findViewById(top().getResources().getIdentifier(list, "id", top().getPackageName()));
		for (int i = 0; i < items.getChildCount(); i++) {
			// A child counts only if the text also shows on the screen on top and the child is
			// itself a TextView with that text; if none matches, the test fails.
			if (Phone.visibleTexts(top()).contains(text) && text.equals(((android.widget.TextView) items.getChildAt(i)).getText().toString())) {
				touchAt(items.getChildAt(i), 0.5f);
				return;
			}
		}
		throw new AssertionError(text + " not in " + list);
	}

	@Test
	public void theWallShowsItsMenusBannerAndAppsAndReportsWhatItShowed() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("精选") && texts().contains("兴趣") && texts().contains("聊天宝1"), 10));
		assertTrue(texts().contains("新春应用节"));
		// Two stats reports are expected: first one of type 17, then one of type 5 listing the ids
		// of the ten apps shown.
		assertTrue(runUntil(() -> servers.banner.stats.size() == 2, 5));
		JSONObject shown = servers.banner.stats.get(1);
		assertEquals("5", shown.getString("type"));
		assertEquals("a1;a2;a3;a4;a5;a6;a7;a8;a9;a10", shown.getString("ids"));
		assertEquals("17", servers.banner.stats.get(0).getString("type"));
	}

	@Test
	public void eachBannerAndAppIsARowWithItsPictureThatOpensItsPageOrInstallsTheApp() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("聊天宝1"), 10));
		android.widget.ListView rows = (android.widget.ListView) top().findViewById(R.id.jzad_30_2_SearchList);
		// Row 0 is the banner; row 1 is the first app.
		View app = rows.getChildAt(1);
		assertEquals("聊天宝1", ((android.widget.TextView) app.findViewById(R.id.jzad_30_appname)).getText().toString());
		android.widget.ImageView icon = (android.widget.ImageView) app.findViewById(R.id.jzad_30_appicon);
		// The icon loads asynchronously and only then becomes a BitmapDrawable.
		assertTrue(runUntil(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10));
		// an app is downloaded and handed to the installer
		touchAt(app, 0.5f);
		// Tapping the app sends an install intent to another app. The phone installs the file at
		// its path, after which the package manager knows com.sample.app1.
		assertTrue(runUntil(() -> !phone.toOtherApps.isEmpty(), 10));
		android.content.Intent install = phone.toOtherApps.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		phone.install(new java.io.File(install.getData().getPath()));
		assertTrue(top().getPackageManager().getPackageInfo("com.sample.app1", 0) != null);
		// the banner opens its page: the apps of its category
		touchAt(rows.getChildAt(0), 0.5f);
		assertTrue(runUntil(() -> texts().contains("影音先锋1"), 10));
		assertEquals("新春应用节", ((android.widget.TextView) top().findViewById(R.id.jzad_30_TitleText)).getText().toString());
	}

	@Test
	public void theWallShowsItsAppsAgainAfterTheLanguageChanges() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("聊天宝1"), 10));
		// After the locale changes, the same apps must show again.
		phone.changeLanguage(java.util.Locale.ENGLISH);
		assertTrue(runUntil(() -> texts().contains("聊天宝1"), 10));
	}

	@Test
	public void anInterestGroupOpensItsOwnPage() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("兴趣"), 10));
		android.view.ViewGroup tabs = (android.view.ViewGroup) top().findViewById(R.id.jzad_30_menu_text_layout);
		// Child 1 of the menu layout is the interest tab.
		touchAt(tabs.getChildAt(1), 0.5f);
		assertTrue(runUntil(() -> texts().contains("休闲游戏"), 10));
		tapItem("jzad_30_insterest_listview", "休闲游戏");
		assertTrue(runUntil(() -> texts().contains("休闲精选") && texts().contains("消消乐1"), 10));
		assertEquals("休闲游戏", ((android.widget.TextView) top().findViewById(R.id.jzad_30_TitleText)).getText().toString());
	}

	@Test
	public void anInterestGroupWithNoMenusYetShowsTheNoDataPanel() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("兴趣"), 10));
		touchAt(((android.view.ViewGroup) top().findViewById(R.id.jzad_30_menu_text_layout)).getChildAt(1), 0.5f);
		assertTrue(runUntil(() -> texts().contains("新游预告"), 10));
		tapItem("jzad_30_insterest_listview", "新游预告");
		// A group with no menus ends on the no-data panel, and the loading panel must be hidden.
		assertTrue(runUntil(() -> shown(R.id.jzad_30_no_data_view), 10));
		assertFalse(shown(R.id.jzad_30_loading_view));
	}

	@Test
	public void aCategoryListsItsAppsTenAtATime() throws Exception {
		openWall();
		tapView("jzad_30_TitleDownButtonLayout");
		assertTrue(runUntil(() -> texts().contains("社交通讯") && texts().contains("休闲益智"), 10));
		tapItem("jzad_30_2_SortList", "社交通讯");
		android.widget.ListView list = (android.widget.ListView) top().findViewById(R.id.jzad_30_2_SearchList);
		// the list's foot: the load-more button
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		android.widget.TextView more = (android.widget.TextView) foot.findViewById(R.id.jzad_30_loadmore_button);
		assertTrue(runUntil(() -> "点击加载更多".equals(more.getText().toString()), 10));
		// Ten apps plus the load-more foot gives 11 entries.
		assertEquals(10 + 1, list.getAdapter().getCount());
		// the category's first ten, none of another's
		for (int i = 0; i < 10; i++) {
			assertEquals("聊天宝" + (i + 1), ((ItemInfo) list.getAdapter().getItem(i)).getName());
		}
		// row() drags the list until the foot shows; tapping it loads the rest, up to the twelfth
		// app at index 11.
		touchAt(row(list, list.getAdapter().getCount() - 1), 0.5f);
		assertTrue(runUntil(() -> "已全部加载".equals(more.getText().toString()), 10));
		assertEquals("聊天宝12", ((ItemInfo) list.getAdapter().getItem(11)).getName());
	}

	@Test
	public void searchFindsAppsByName() throws Exception {
		openWall();
		tapView("jzad_30_TitleSearchButtonLayout");
		type(R.id.jzad_30_2_SearchKeywords, "斗地主");
		tapView("jzad_30_2_SearchKeyButton");
		assertTrue(runUntil(() -> texts().contains("已全部加载"), 10));
		assertTrue(texts().contains("斗地主1") && texts().contains("斗地主2"));
		assertFalse(texts().contains("聊天宝1"));
	}

	@Test
	public void withoutNetworkTheWallLeadsToTheSettingsAndRetriesOnceBackOnline() throws Exception {
		// With the server down and the phone offline, nothing can load, so the no-net panel shows
		// and opens the system settings.
		servers.banner.down = true;
		openWall(false);
		assertTrue(runUntil(() -> shown(R.id.jzad_30_no_net_view), 10));
		tapView("jzad_30_no_net_view");
		assertEquals("android.settings.SETTINGS", phone.toOtherApps.get(phone.toOtherApps.size() - 1).getAction());
		// back online, the server still down: nothing is kept, so the no-data panel offers a retry
		phone.network(ConnectivityManager.TYPE_WIFI, 0);
		tapView("jzad_30_no_net_view");
		assertTrue(runUntil(() -> shown(R.id.jzad_30_no_data_view), 10));
		servers.banner.down = false;
		tapView("jzad_30_no_data_view");
		assertTrue(runUntil(() -> texts().contains("精选") && texts().contains("聊天宝1"), 10));
	}

	@Test
	public void theWallKeptFromTheLastVisitShowsWhenTheServerIsDown() throws Exception {
		openWall();
		assertTrue(runUntil(() -> texts().contains("聊天宝1"), 10));
		// The wall is closed and reopened with the server down, so only data kept from the first
		// visit can fill it.
		top().finish();
		run(1);
		servers.banner.down = true;
		tap((android.widget.GridView) phone.screen().findViewById(R.id.earn_layout), "精品推荐");
		assertTrue(runUntil(() -> top() instanceof JZADCateFragActivity, 5));
		assertTrue(runUntil(() -> texts().contains("精选") && texts().contains("聊天宝1"), 10));
		// and so do the interest groups
		touchAt(((android.view.ViewGroup) top().findViewById(R.id.jzad_30_menu_text_layout)).getChildAt(1), 0.5f);
		assertTrue(runUntil(() -> texts().contains("休闲游戏"), 10));
	}

	@Test
	public void interestGroupsAndCategoriesThatFailedToLoadAreRetriedFromTheirPanels() throws Exception {
		// Only the interests request fails, so the main menus still load.
		servers.banner.failing.add("interests");
		openWall();
		assertTrue(runUntil(() -> texts().contains("兴趣"), 10));
		touchAt(((android.view.ViewGroup) top().findViewById(R.id.jzad_30_menu_text_layout)).getChildAt(1), 0.5f);
		// The no-data panel is looked up within the interest list's parent, to pick the one
		// belonging to that list.
		View interests = (View) top().findViewById(R.id.jzad_30_insterest_listview).getParent();
		assertTrue(runUntil(() -> interests.findViewById(R.id.jzad_30_no_data_view).getVisibility() == View.VISIBLE, 10));
		servers.banner.failing.clear();
		touchAt(interests.findViewById(R.id.jzad_30_no_data_view), 0.5f);
		assertTrue(runUntil(() -> texts().contains("休闲游戏"), 10));

		// Categories are retried the same way, with the whole server down and then back up.
		servers.banner.down = true;
		tapView("jzad_30_TitleDownButtonLayout");
		assertTrue(runUntil(() -> shown(R.id.jzad_30_no_data_view), 10));
		servers.banner.down = false;
		tapView("jzad_30_no_data_view");
		assertTrue(runUntil(() -> texts().contains("社交通讯"), 10));
	}
}
