package com.belnotec.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.UserData;

/**
 * The game-currency tab of CheckBalanceActivityGroup: the account it is for and the way to
 * YouXinRechargesActivity to buy more.
 */
public class YouXinBalanceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youxin_balance);
		((TextView) findViewById(R.id.game_uid_text)).setText(UserData.getInstance().getId());
		((TextView) findViewById(R.id.game_tips_text)).setText("U币可用于游戏中心的游戏充值");
		findViewById(R.id.game_recharge_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(YouXinBalanceActivity.this, YouXinRechargesActivity.class));
			}
		});
	}
}
