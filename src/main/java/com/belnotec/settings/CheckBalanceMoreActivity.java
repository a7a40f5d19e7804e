/*
 * Shows a balance details page whose comment text depends on the user's VIP status, plus two
 * buttons that open a tariff web page and the recharge screen. All views are set up once in
 * setupControlers, which onCreate calls after setting the layout.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.util.UserBehaviorReport;

public class CheckBalanceMoreActivity extends BaseActivity {

	   private TextView lgding_text;
	   private TextView presentMoneyTextView;
	   private LinearLayout logding_layout;
	   private LinearLayout blance_layout;
       
	   private LinearLayout present_layout;
	   private TextView mCommentView;
	   
	   private static final String TAG = "CheckBalanceMoreActivity";		//tag for log
	   
	   private Context mContext = this;
	   
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
		   // requestWindowFeature has to be called before setContentView, so this line stays at
		   // the top of onCreate.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   getWindow().setBackgroundDrawable(null);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.check_balance_more);
	        setupControlers();
	   }
	   
	   private void setupControlers() 
	   {
	       TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
	       mCurrentTabView.setText(getString(R.string.check_more));
	       findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isFinishing())
						finish();
				}
			});
	       
		   mCommentView = (TextView) findViewById(R.id.CommentView);
		   
		   // Gold VIP users see the VIP balance comment from the StringData singleton; everyone
		   // else sees the regular one.
		   if(UserData.getInstance().isGoldVip())
		   {
			   mCommentView.setText(StringData.getInstance().getBalanceCommentvip());
		   }
		   else
		   {
			   mCommentView.setText(StringData.getInstance().getBalance_comment());
		   }
		   
		   Button mEarnMoney = (Button) findViewById(R.id.earn_money);
		   mEarnMoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// DynamicBusinessActivity receives its title and page address through the
				// "title_text" and "web_url" extras, and the intent is sent with
				// FLAG_ACTIVITY_NEW_TASK set.
				Intent mIntent = new Intent(mContext, DynamicBusinessActivity.class);
				mIntent.putExtra("title_text", "资费说明");
				mIntent.putExtra("web_url", "http://m.vendor.example/index.php?help/index/page/help2/product/yx");
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
				
			}
		});
	       
	       findViewById(R.id.chargeYouXinButton).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					// A click is recorded under "wallet-recharge-click" before the recharge screen
					// opens.
					UserBehaviorReport.getInstance().saveInt("wallet-recharge-click", 1);
					
		   	    	Intent intent = new Intent( mContext, VipRechargeActivityGroup.class);
		   	     	// Sends "recharge" in the "type" extra; with CLEAR_TOP, an instance of the
		   	     	// target already in the task has the activities above it closed.
		   	     	intent.putExtra("type", "recharge");
		   	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   	    	startActivity(intent);
					

				}
			});
	   
	   }
}
