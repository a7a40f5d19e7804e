/*
 * Shows a two-button dialog that suggests a next action to the user. Its text comes either from
 * the cached rule texts or from a RuletxtModel passed in the Intent. onCreate reads the
 * brancitemsType extra, setData fills the texts and sets call_code, and the dialog closes at once
 * when no text was found. The confirm button carries the chosen RuletxtModel as its view tag and
 * hands it to DistributaryUtil.setOnclik. The cancel button records a dismissal under call_code
 * through BranceConfig.saveUnclick.
 */
package com.belnotec.modles.distributary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnotec.ActivityYxMain;
import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.UserBehaviorReport;

public class BrancitemsActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private TextView singnin_title;
    private TextView invite_text;
    private Button canl_invite_button;
    private Button invite_button;
    private TextView SigninNoticeView;
	private String brancitemsType;
	/**
	 * Stays empty unless setData finds a text; onCreate treats empty as nothing to show and
	 * finishes.
	 */
	private String call_code = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView and throws
		// otherwise, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_dialog);
		
        mContext = this;
        brancitemsType = getIntent().getStringExtra("brancitemsType");
        setIinitialise();
        setData(brancitemsType);
        
        // Example: an is_recharge launch while the cached text list is empty leaves call_code as
        // "". A close event with id 0 is then reported and the dialog finishes without being
        // shown.
        if (call_code != null && !call_code.equals("")) {
        	
    		UserBehaviorReport.getInstance().saveInt("call-<"+call_code+">-show", 1);
        }else{
    		UserBehaviorReport.getInstance().saveInt("call-<0>-close", 1);
    		finish();
        }
	}
    private void setIinitialise(){
    	singnin_title=(TextView) findViewById(R.id.singnin_title);
    	invite_text = (TextView) findViewById(R.id.invite_text);
    	canl_invite_button = (Button) findViewById(R.id.canl_invite_button);
    	canl_invite_button.setText("下次再说");
    	canl_invite_button.setOnClickListener(this);
    	invite_button = (Button) findViewById(R.id.invite_button);
    	invite_button.setOnClickListener(this);;
    	SigninNoticeView = (TextView) findViewById(R.id.SigninNoticeView);
    	SigninNoticeView.setVisibility(View.GONE);
    }
    /**
     * Each branch sets call_code only after a text is found. is_recharge and no_recharge look up
     * the fixed ids 9800 and 9801 in the shared DistributaryUtil.mRuleModel. brancitems uses the
     * model sent by DistributaryEntrance and its own ruletextId. The model is also stored as the
     * confirm button tag so onClick can dispatch on it.
     */
    private void setData(String type){
    	if(brancitemsType!=null){
    		if(brancitemsType.equals("is_recharge")){
    			singnin_title.setText("余额不足提醒");
    			if(DistributaryUtil.mRuleModel.ruletxtModelList!=null&&DistributaryUtil.mRuleModel.ruletxtModelList.size()>0){
    				RuletxtModel mRuletxtModel=RuletxtModel.getRletxtItem("9800", DistributaryUtil.mRuleModel.ruletxtModelList);
    				if(mRuletxtModel.jump!=null){
    					invite_text.setText(mRuletxtModel.jump);
    				}
    				if(mRuletxtModel.btnText!=null){
    					invite_button.setText(mRuletxtModel.btnText);
    				}
        			call_code = "9800";
    				invite_button.setTag(mRuletxtModel);
    			}
    		}else if(brancitemsType.equals("no_recharge")){
    			singnin_title.setText("余额不足提醒");
    			if(DistributaryUtil.mRuleModel.ruletxtModelList!=null&&DistributaryUtil.mRuleModel.ruletxtModelList.size()>0){
    				RuletxtModel mRuletxtModel=RuletxtModel.getRletxtItem("9801", DistributaryUtil.mRuleModel.ruletxtModelList);
    				if(mRuletxtModel.jump!=null){
    					invite_text.setText(mRuletxtModel.jump);
    				}
    				if(mRuletxtModel.btnText!=null){
    					invite_button.setText(mRuletxtModel.btnText);
    				}
        			call_code = "9801";
    				invite_button.setTag(mRuletxtModel);
    			}
    		}else if(brancitemsType.equals("brancitems")){
    			singnin_title.setText("赚话费小贴士");
    			RuletxtModel mRuletxtModel=(RuletxtModel) getIntent().getSerializableExtra("ruletxtmodel");
    			if(mRuletxtModel!=null){
    				if(mRuletxtModel.jump!=null){
    					invite_text.setText(mRuletxtModel.jump);
    				}
    				if(mRuletxtModel.btnText!=null){
    					invite_button.setText(mRuletxtModel.btnText);
    				}
    				call_code = mRuletxtModel.ruletextId;
    				invite_button.setTag(mRuletxtModel);
    			}
    		}
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_button:
			RuletxtModel mRuletxt=(RuletxtModel) v.getTag();
			UserBehaviorReport.getInstance().saveInt("call-<"+mRuletxt.ruletextId+">-click", 1);
			// For id 9801 a second suggestion is chosen through getBrancitems(true), which skips
			// the day and counter throttle. The main activity opens on tab 3 when that suggestion
			// has no usable id.
			if(mRuletxt.ruletextId!=null&&mRuletxt.ruletextId.equals("9801")){
        		RuletxtModel mRuletxtModel=DistributaryUtil.getBrancitems(true);
        		if(mRuletxtModel!=null&&mRuletxtModel.ruletextId!=null
        				&&!mRuletxtModel.ruletextId.equals("")
        				&&!mRuletxtModel.ruletextId.equals("0")){
        			DistributaryUtil.setOnclik(mRuletxtModel,mContext);
        		}else{
        			Intent mIntent = new Intent(mContext,ActivityYxMain.class);
        			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			mIntent.putExtra("active_tab", 3);
        			mContext.startActivity(mIntent);
        		}
			}else{
        		DistributaryUtil.setOnclik(mRuletxt,mContext);
			}
			finish();
			break;
		case R.id.canl_invite_button:
			UserBehaviorReport.getInstance().saveInt("call-<"+call_code+">-close", 1);
			// The dismissal is stored under call_code, the same id used in the close report above.
			BranceConfig.saveUnclick(call_code, 1);
			finish();
			break;

		default:
			break;
		}
	}

}
