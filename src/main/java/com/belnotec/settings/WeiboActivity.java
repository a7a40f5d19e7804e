package com.belnotec.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.settings.weibo.AuthoSharePreference;

/**
 * Sharing to the microblogs: the three platforms with whether they are bound (AuthoSharePreference
 * keeps their tokens); an unbound one opens its sign-in, a bound one the share page.
 */
public class WeiboActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weibo);
		((TextView) findViewById(R.id.sys_title_txt)).setText("分享赚话费");
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		row(R.id.weibo_bdtext, "sina");
		row(R.id.tenx_share_bind_txt, "txwb");
		row(R.id.qzone_share_bind_txt, "qzone");
	}

	/** A platform's row: its sign-in while it is not bound, then the share page. */
	private void row(int row, final String flag) {
		findViewById(row).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AuthoSharePreference.getInstance().isBound(flag)) {
					AuthoSharePreference.getInstance().goWeiboShareActivity(WeiboActivity.this);
				} else {
					AuthoSharePreference.getInstance().goBind(WeiboActivity.this, flag);
				}
			}
		});
	}

	private void showBindings() {
		AuthoSharePreference autho = AuthoSharePreference.getInstance();
		((TextView) findViewById(R.id.weibo_bdtext)).setText("新浪微博：" + (autho.isBound("sina") ? "已绑定" : "未绑定"));
		((TextView) findViewById(R.id.tenx_share_bind_txt)).setText("腾讯微博：" + (autho.isBound("txwb") ? "已绑定" : "未绑定"));
		((TextView) findViewById(R.id.qzone_share_bind_txt)).setText("QQ空间：" + (autho.isBound("qzone") ? "已绑定" : "未绑定"));
	}

	/** Each time it comes to the front: a sign-in or the share page may have bound or cleared a platform. */
	@Override
	protected void onResume() {
		super.onResume();
		showBindings();
	}
}
