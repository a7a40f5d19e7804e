package com.belnotec.settings;

import android.content.Intent;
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
		findViewById(R.id.weibo_bdtext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sinaBound()) {
					AuthoSharePreference.getInstance().goWeiboShareActivity(WeiboActivity.this);
				} else {
					AuthoSharePreference.getInstance().goBindSinaWebActivity(WeiboActivity.this);
				}
			}
		});
		tencentRow(R.id.tenx_share_bind_txt, "txwb");
		tencentRow(R.id.qzone_share_bind_txt, "qzone");
		showBindings();
	}

	/** The row of a Tencent platform (txwb, qzone): its sign-in while it is not bound, then the share page. */
	private void tencentRow(int row, final String flag) {
		findViewById(row).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AuthoSharePreference.getInstance().initTencent(flag)) {
					AuthoSharePreference.getInstance().goWeiboShareActivity(WeiboActivity.this);
				} else {
					AuthoSharePreference.getInstance().goAuthoTencent(WeiboActivity.this, flag);
				}
			}
		});
	}

	private boolean sinaBound() {
		String token = AuthoSharePreference.getInstance().getToken("sina");
		return token != null && token.length() > 0;
	}

	private void showBindings() {
		((TextView) findViewById(R.id.weibo_bdtext)).setText("新浪微博：" + (sinaBound() ? "已绑定" : "未绑定"));
		((TextView) findViewById(R.id.tenx_share_bind_txt)).setText("腾讯微博："
				+ (AuthoSharePreference.getInstance().initTencent("txwb") ? "已绑定" : "未绑定"));
		((TextView) findViewById(R.id.qzone_share_bind_txt)).setText("QQ空间："
				+ (AuthoSharePreference.getInstance().initTencent("qzone") ? "已绑定" : "未绑定"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showBindings();
	}
}
