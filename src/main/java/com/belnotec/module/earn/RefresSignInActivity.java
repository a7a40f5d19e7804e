/*
 * A dialog-style screen that offers to redo a sign-in. It shows the optional "content" extra,
 * hides the notice view and relabels the confirm button. Every exit (confirm, cancel or back) sets
 * result code EarnMoneyInfoActivity.RESETSIGNI with a "button_type" extra and finishes.
 * button_type is 1 for confirm and 0 for cancel or back, so the caller must read the extra rather
 * than the result code.
 */
package com.belnotec.module.earn;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;

public class RefresSignInActivity extends BaseActivity implements View.OnClickListener{
	private TextView invite_text ;
	private Button canl_invite_button ;
	private Button invite_button ;
	private TextView SigninNoticeView ;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, and here it runs before
		// super.onCreate too.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_dialog);
		setIinitialise();
	}
	private void setIinitialise(){
        invite_text = (TextView)findViewById(R.id.invite_text); 
        canl_invite_button = (Button)findViewById(R.id.canl_invite_button); 
        canl_invite_button.setOnClickListener(this);
        invite_button =(Button)findViewById(R.id.invite_button);
        invite_button.setText("重新签到");
        invite_button.setOnClickListener(this);
        SigninNoticeView =(TextView)findViewById(R.id.SigninNoticeView);
        SigninNoticeView.setVisibility(View.GONE);
        content = getIntent().getStringExtra("content");
        // Without a "content" extra, the layout's own text stays.
        if(content != null){
        	invite_text.setText(content);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_button:
			Intent intent = new Intent(this,EarnMoneyInfoActivity.class);
			intent.putExtra("button_type", 1);
			// Both buttons use the same result code; only button_type carries the choice.
			setResult(EarnMoneyInfoActivity.RESETSIGNI, intent);  
			finish();
			break;
       case R.id.canl_invite_button:
    	   Intent intent_canl = new Intent(this,EarnMoneyInfoActivity.class);
    	   intent_canl.putExtra("button_type", 0);
    	   setResult(EarnMoneyInfoActivity.RESETSIGNI, intent_canl);
    	    finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like cancel, so the caller gets button_type 0 instead of a plain
		// canceled result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent_canl = new Intent(this,EarnMoneyInfoActivity.class);
	    	intent_canl.putExtra("button_type", 0);
	    	 setResult(EarnMoneyInfoActivity.RESETSIGNI, intent_canl);
	    	finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
}
