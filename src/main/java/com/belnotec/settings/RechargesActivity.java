package com.belnotec.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;

/**
 * The payment of a purchase: shows what is bought (recharge_type 0 call credit, 1 a VIP
 * membership members_type, 2 game currency; spackageMnoey yuan) and hands the payment to the
 * prepaid-card payment of RechargeActivity with the card chosen here.
 */
public class RechargesActivity extends BaseActivity {
	/** Card types that RechargeActivity takes, with their names. */
	private static final String[][] CARDS = { { "8", "移动充值卡" }, { "10", "联通充值卡" }, { "12", "电信充值卡" }, { "5", "邦邦充值卡" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recharge);
		((TextView) findViewById(R.id.sys_title_txt)).setText("选择支付方式");
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final Intent bought = getIntent();
		int type = bought.getIntExtra("recharge_type", 0);
		String money = bought.getStringExtra("spackageMnoey");
		String goods = type == 1 ? bought.getStringExtra("members_type") : type == 2 ? "游戏币" : "话费";
		final String described = goods + " " + money + " 元";
		((TextView) findViewById(R.id.content_text)).setText(described);
		String[] names = new String[CARDS.length];
		for (int i = 0; i < CARDS.length; i++) {
			names[i] = CARDS[i][1];
		}
		ListView ways = (ListView) findViewById(android.R.id.list);
		ways.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		ways.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent pay = new Intent(RechargesActivity.this, RechargeActivity.class);
				pay.putExtras(bought);
				pay.putExtra("AboutBusiness", new String[] { CARDS[position][0], described });
				startActivity(pay);
			}
		});
	}
}
