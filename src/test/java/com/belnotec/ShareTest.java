/*
 * Drives sharing to microblogs: from the Earn tab's share task to the binding screen, through each
 * service's sign-in page in a WebView, and on to the share screen. signInOnPage fetches the HTML
 * of the page the WebView last loaded, finds either the cancel link or the sign-in form, and hands
 * the resulting URL to the WebView's client, as a browser would. The tests check the bound state
 * each row shows, which ticked services a post reaches and what gets reported, the toasts for
 * repeated posts, and what happens when tokens expire.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.settings.WeiboActivity;
import com.belnotec.settings.WeiboShareActivity;
import com.belnotec.settings.weibo.BindSinaWebActivity;
import com.belnotec.settings.weibo.tencentutil.TencentAuthView;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareTest extends AppTest {

	/** From the Earn tab's share task, the microblogs' binding screen. */
	private void openSharing() {
		GridView tasks = earnTab();
		// Tapping a task by its title needs the grid's adapter to hold all seven tasks first.
		assertTrue(runUntil(() -> tasks.getAdapter().getCount() == 7, 5));
		run(0.5);
		tap(tasks, top().getString(R.string.weibo_fx_title));
		assertEquals(WeiboActivity.class, top().getClass());
	}

	/** On the sign-in page that the top screen shows, the user confirms this account, or cancels (null). */
	private void signInOnPage(String account) throws Exception {
		WebView web = (WebView) top().findViewById(R.id.WeiboView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The shadow WebView only records the URL, so the page is fetched again over plain HTTP to
		// read its HTML.
		String html = new String(new URL(page).openStream().readAllBytes(), "UTF-8");
		String answer;
		if (account == null) {
			// For a cancel, the answer is the href of the link whose text begins with 取消.
			Matcher cancel = Pattern.compile("<a href=\"([^\"]*)\">取消").matcher(html);
			assertTrue(cancel.find());
			answer = cancel.group(1);
		} else {
			// The pattern needs the form's action before the redirect_uri input on one line, since
			// . does not match line breaks.
			Matcher form = Pattern.compile("action=\"([^\"]*)\".*name=\"redirect_uri\" value=\"([^\"]*)\"").matcher(html);
			assertTrue(form.find());
			// The action is resolved against the page URL and submitted as a GET, with the
			// redirect URI encoded and the account name appended as is.
			HttpURLConnection submit = (HttpURLConnection) new URL(new URL(page), form.group(1) + "?redirect_uri="
					+ URLEncoder.encode(form.group(2), "UTF-8") + "&account=" + account).openConnection();
			// Redirects are not followed, so the Location header, the URL the service answers
			// with, can be read.
			submit.setInstanceFollowRedirects(false);
			answer = submit.getHeaderField("Location");
		}
		// Passes that URL to the page's WebViewClient as though the WebView were navigating there;
		// this is how the app learns the outcome.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer);
		run(1);
	}

	/** Binds the microblog of this row as the account from the binding screen, then opens the share page through it. */
	private void shareThrough(int row, String account) throws Exception {
		openSharing();
		// The first click on the row opens its sign-in; once the row is bound, the same click
		// opens the share page.
		click(row);
		signInOnPage(account);
		click(row);
		assertEquals(WeiboShareActivity.class, top().getClass());
	}

	private String row(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	@Test
	public void bindingTheMicroblogsKeepsWhatTheirSignInAnswers() throws Exception {
		openSharing();
		assertEquals("新浪微博：未绑定", row(R.id.weibo_bdtext));
		assertEquals("QQ空间：未绑定", row(R.id.qzone_share_bind_txt));
		click(R.id.weibo_bdtext);
		assertEquals(BindSinaWebActivity.class, top().getClass());
		// Cancelling must leave the first service unbound and show the failure toast.
		signInOnPage(null);
		assertEquals("绑定失败", toast());
		assertEquals("新浪微博：未绑定", row(R.id.weibo_bdtext));
		click(R.id.weibo_bdtext);
		signInOnPage("alice");
		assertEquals(WeiboActivity.class, top().getClass());
		assertEquals("绑定成功", toast());
		assertEquals("新浪微博：已绑定", row(R.id.weibo_bdtext));
		click(R.id.tenx_share_bind_txt);
		assertEquals(TencentAuthView.class, top().getClass());
		signInOnPage("bob");
		assertEquals("腾讯微博：已绑定", row(R.id.tenx_share_bind_txt));
		// Each row keeps its own state: binding the other two services leaves QQ Zone unbound.
		assertEquals("QQ空间：未绑定", row(R.id.qzone_share_bind_txt));
	}

	@Test
	public void aShareGoesToEachBoundMicroblogAndIsReported() throws Exception {
		shareThrough(R.id.weibo_bdtext, "alice");
		ListView platforms = (ListView) top().findViewById(R.id.myList);
		run(0.5);
		assertEquals("腾讯微博：未绑定", platforms.getAdapter().getItem(1));
		for (int row = 0; row < 3; row++) {
			// Sina, bound, is toggled off; the two Tencent ones sign in as bob
			touchAt(platforms.getChildAt(row), 0.5f);
			run(0.5);
			if (row > 0) {
				signInOnPage("bob");
			}
		}
		assertEquals(WeiboShareActivity.class, top().getClass());
		// A bound row is toggled off by a touch, while an unbound row signs in first and is then
		// marked for sharing.
		assertEquals("[新浪微博：不分享, 腾讯微博：分享, QQ空间：分享]", java.util.Arrays.toString(new Object[] { platforms.getAdapter().getItem(0),
				platforms.getAdapter().getItem(1), platforms.getAdapter().getItem(2) }));
		type(R.id.weibo_input, "免费电话，快来试试");
		click(R.id.weibo_share_button);
		// One notify report arrives for each service that got the post; the row toggled off gets
		// none.
		assertTrue(runUntil(() -> servers.received("notify").size() == 2, 5));
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("txwb bob: 免费电话，快来试试", "qzone bob: 免费电话，快来试试")),
				new java.util.HashSet<String>(servers.posts()));
		// A TreeSet sorts the reports and drops duplicates, so the comparison does not depend on
		// arrival order.
		java.util.Set<String> reported = new java.util.TreeSet<String>();
		for (java.util.Map<String, String> report : servers.received("notify")) {
			reported.add(report.get("from") + " " + report.get("type"));
		}
		assertEquals("[sina 2, sina 3]", reported.toString());
	}

	@Test
	public void aRepeatedPostShowsItsError() throws Exception {
		shareThrough(R.id.weibo_bdtext, "alice");
		type(R.id.weibo_input, "免费电话");
		click(R.id.weibo_share_button);
		// The first post is accepted, and the same text sent again is refused: the post count
		// stays at one and the service's error appears as a toast.
		assertTrue(runUntil(() -> servers.posts().size() == 1, 5));
		click(R.id.weibo_share_button);
		assertTrue(runUntil(() -> "新浪不能连续发送完全相同的内容!".equals(toast()), 5));
		assertEquals(1, servers.posts().size());
	}

	@Test
	public void aRepeatedTencentPostShowsItsMessageAndAnExpiredBindingIsCleared() throws Exception {
		shareThrough(R.id.tenx_share_bind_txt, "bob");
		type(R.id.weibo_input, "免费电话");
		click(R.id.weibo_share_button);
		assertTrue(runUntil(() -> servers.posts().size() == 1, 5));
		click(R.id.weibo_share_button);
		assertTrue(runUntil(() -> "重复发表，请不要连续发表重复内容!".equals(toast()), 5));

		// After the tokens expire, the next post clears the Tencent binding, and runUntil waits
		// for the share list to show it unbound.
		servers.expireMicroblogTokens();
		type(R.id.weibo_input, "免费电话，快来试试");
		click(R.id.weibo_share_button);
		ListView platforms = (ListView) top().findViewById(R.id.myList);
		assertTrue(runUntil(() -> "腾讯微博：未绑定".equals(platforms.getAdapter().getItem(1)), 5));
		// back on the binding screen, the Tencent microblog shows unbound too
		phone.back();
		assertEquals(WeiboActivity.class, top().getClass());
		assertEquals("腾讯微博：未绑定", row(R.id.tenx_share_bind_txt));
	}
}
