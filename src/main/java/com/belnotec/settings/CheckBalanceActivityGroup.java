/*
 * Shows two wallet screens as the tabs of a TabActivity and switches between them through two
 * custom header layouts. onCreate adds both tabs first, then picks the starting tab from the
 * "type" extra, then wires the history and back buttons. initRadios and onClick apply the same
 * visibility pattern, so a change to one should be mirrored in the other.
 */
package com.belnotec.settings;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

public class CheckBalanceActivityGroup extends TabActivity implements OnClickListener
{
	private Context mContext;
	private TabHost mTabHost;
	private RelativeLayout check_lay;
	private RelativeLayout game_lay;
	private TextView check_line;
	private TextView check_lines;
	private TextView game_line;
	private TextView game_lines;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_balance_activity_group);
		mContext = this;
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The tabs must exist before initRadios calls setCurrentTab, so this call has to stay
		// ahead of it; it is the class's own no-argument method, not Context.startActivity.
		startActivity();
		
		TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText(getString(R.string.new_make_money));
		

		
		String type = getIntent().getStringExtra("type");
		// "game" opens tab 1; "balance", any other value, a null extra or a one-character string
		// all open tab 0.
		if(type != null && type.length() > 1){
			
			if(type.equalsIgnoreCase("balance")){
				initRadios(0);
			}else if(type.equalsIgnoreCase("game")){
				initRadios(1);
			}else{
				initRadios(0);
			}
		}else{
			initRadios(0);
		}

		
		LinearLayout mCheckBillButton = (LinearLayout) findViewById(R.id.chack_balance_layout);
		mCheckBillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Records a click under "wallet-history-click" before running the call-and-reward
				// inquiry.
				UserBehaviorReport.getInstance().saveInt("wallet-history-click", 1);
				
				Util.inquiryWebCallAndReward(mContext);
			}
		});
		
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing())
					finish();
			}
		});

	}
	
	/**
	 * Besides choosing the tab, this binds the header views and their click listeners, so onClick
	 * relies on it having run once. Type 0 selects the first tab and 1 the second; any other value
	 * sets no tab and no visibilities.
	 */
	private void initRadios(int type)
	{
		check_lay = (RelativeLayout)findViewById(R.id.check);
		check_lay.setOnClickListener(this);
		game_lay = (RelativeLayout)findViewById(R.id.game);
		game_lay.setOnClickListener(this);
		check_line = (TextView)findViewById(R.id.check_line);
		check_lines = (TextView)findViewById(R.id.check_lines);
		game_line = (TextView)findViewById(R.id.game_line);
		game_lines = (TextView)findViewById(R.id.game_lines);
		
		// The chosen tab gets its "line" view shown and its "lines" view hidden, and the other tab
		// gets the reverse.
		if(type == 0){
			mTabHost.setCurrentTab(0);
			check_lay.setVisibility(View.VISIBLE);
			game_line.setVisibility(View.GONE);
			game_lines.setVisibility(View.VISIBLE);
			check_line.setVisibility(View.VISIBLE);
			check_lines.setVisibility(View.GONE);
		}else if(type == 1){
			mTabHost.setCurrentTab(1);
			game_lay.setVisibility(View.VISIBLE);
			check_line.setVisibility(View.GONE);
			check_lines.setVisibility(View.VISIBLE);
			game_line.setVisibility(View.VISIBLE);
			game_lines.setVisibility(View.GONE);
		}
	}
	
	private void startActivity() 
{
       
    // Each tab hosts a whole activity launched from its intent: tab 0 is CheckBalanceActivity and
    // tab 1 is YouXinBalanceActivity, matching the indices used by initRadios and onClick.
    Intent raIntent = new Intent(mContext, CheckBalanceActivity.class);
	raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	
	Intent intent1 = new Intent(mContext, YouXinBalanceActivity.class);
	intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	
	// The label string also serves as the tab's tag.
	mTabHost.addTab(mTabHost
			.newTabSpec("通话钱包")
			.setIndicator("通话钱包", null).setContent(
					raIntent));	
	mTabHost.addTab(mTabHost
			.newTabSpec("邦邦掌柜钱包")
			.setIndicator("邦邦掌柜钱包", null).setContent(
					intent1));
}

	@Override
	public void onClick(View v)
	{
		// Header clicks repeat the switching done by initRadios for the check and game ids; any
		// other view id is ignored.
		switch(v.getId()){
		
		case R.id.check:
			mTabHost.setCurrentTab(0);
			check_lay.setVisibility(View.VISIBLE);
			game_line.setVisibility(View.GONE);
			game_lines.setVisibility(View.VISIBLE);
			check_line.setVisibility(View.VISIBLE);
			check_lines.setVisibility(View.GONE);
			break;
		case R.id.game:
			mTabHost.setCurrentTab(1);
			game_lay.setVisibility(View.VISIBLE);
			check_line.setVisibility(View.GONE);
			check_lines.setVisibility(View.VISIBLE);
			game_line.setVisibility(View.VISIBLE);
			game_lines.setVisibility(View.GONE);
			break;
		}
	}
}
