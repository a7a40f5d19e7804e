package com.belnotec.module.earn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.contact.ContactsSelectActivity;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import org.json.JSONObject;
import java.util.ArrayList;

/**
 * The page of a sign-in or invite task (extras earnMoney_type, earnMoney_sub_type). Signing in
 * asks the server (signin) and shows the result in StraightSignInAcitivity, or offers to try again
 * in RefresSignInActivity; both answer with button_type (SIGNIN, RESETSIGNI). Inviting picks
 * contacts for the SMS invite, or shares to the microblogs.
 */
public class EarnMoneyInfoActivity extends BaseActivity {
	/** Result code of the sign-in dialogs. */
	public static final int SIGNIN = 10;
	/** Result code of the sign-in-again dialog. */
	public static final int RESETSIGNI = 11;

	private final Handler signedIn = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject answer = (JSONObject) msg.obj;
			if (answer != null && answer.optInt("result", -1) == 0) {
				Intent result = new Intent(EarnMoneyInfoActivity.this, StraightSignInAcitivity.class);
				result.putExtra("title", answer.optString("msg"));
				result.putExtra("is_repeat", answer.optBoolean("is_repeat"));
				startActivityForResult(result, SIGNIN);
			} else {
				Intent again = new Intent(EarnMoneyInfoActivity.this, RefresSignInActivity.class);
				again.putExtra("content", "签到失败，请重新签到");
				startActivityForResult(again, RESETSIGNI);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_money_info);
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final String type = getIntent().getStringExtra(EarnMoneyUtil.EARN_MONEY_INFO_PARAM_TYPE);
		final String subType = getIntent().getStringExtra(EarnMoneyUtil.EARN_MONEY_INFO_PARAM_SUB_TYPE);
		TextView title = (TextView) findViewById(R.id.earn_money_title_text_view);
		TextView content = (TextView) findViewById(R.id.earn_money_content_text_view);
		Button button = (Button) findViewById(R.id.earn_money_button_view);
		if (EarnMoneyUtil.EarnMoneyTypeSignin.equals(type)) {
			((TextView) findViewById(R.id.sys_title_txt)).setText("每日签到");
			title.setText("每日签到");
			content.setText("每天签到即可获赠话费");
			button.setText("签到");
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					signIn();
				}
			});
			return;
		}
		final EarnMoneyItem item = task(type, subType);
		((TextView) findViewById(R.id.sys_title_txt)).setText(item == null ? "" : item.getTitle());
		title.setText(item == null ? "" : item.getHead());
		content.setText(item == null ? "" : item.getContent());
		button.setText(item == null || item.getBtntext().length() == 0 ? "去邀请" : item.getBtntext());
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// the invite-share task sends contacts the invite code, the others invite them
				Intent pick = new Intent(EarnMoneyInfoActivity.this, ContactsSelectActivity.class);
				pick.putExtra("status", EarnMoneyUtil.EarnMoneySubTypeInviteshare.equals(subType) ? Resource.FXCODE_FRIEND
						: Resource.INVITE_FRIEND);
				startActivity(pick);
			}
		});
	}

	/** The task as the server last listed it (make_money), else the built-in one; null when neither has it. */
	private EarnMoneyItem task(String type, String subType) {
		ArrayList<EarnMoneyItem> listed = EarnMoneyUtil.ResolveEarnMoneyInfo(
				getSharedPreferences("PrefsFileAboutBB", MODE_PRIVATE).getString("mkJsonObject", ""));
		for (int i = 0; listed != null && i < listed.size(); i++) {
			EarnMoneyItem item = listed.get(i);
			if (item.getType().equals(type) && (subType == null || subType.equals(item.getSub_type()))) {
				return item;
			}
		}
		return EarnMoneyUtil.getDataFromLocal(this, type, subType);
	}

	/** Sends the sign-in request; its answer goes to signedIn. */
	private void signIn() {
		UserBehaviorReport.getInstance().saveInt(UserBehaviorReport.MKFEE_SIGNIN, 1);
		new Thread(new Runnable() {
			public void run() {
				StringBuilder url = new StringBuilder(Resource.URL);
				url.append("signin?sn=").append(Util.setSn()).append("&uid=").append(UserData.getInstance().getId())
						.append("&securityver=1");
				url.append("&sign=").append(Util.getSign(url.toString()));
				JSONObject answer = HttpTools.doGetMethod(EarnMoneyInfoActivity.this, url.toString(),
						NetUtil.isWifi(EarnMoneyInfoActivity.this));
				signedIn.sendMessage(signedIn.obtainMessage(0, answer));
			}
		}, "signin").start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESETSIGNI && data != null && data.getIntExtra("button_type", 0) == 1) {
			signIn();
		}
	}
}
