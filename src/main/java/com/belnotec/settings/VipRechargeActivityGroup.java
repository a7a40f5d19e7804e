/*
 * Hosts two tabs in a TabActivity: tab 0, tagged "recharge", runs RechargeActivity, and tab 1,
 * tagged "vip", runs RechargesNewActivity. onCreate adds both tabs, then picks one from the "type"
 * extra, and taps on the two header layouts switch tabs. The selected tab shows its *_line view
 * while the other shows its *_lines view.
 */
package com.belnotec.settings;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnotec.R;

public class VipRechargeActivityGroup extends TabActivity implements
        OnClickListener {

    private TextView rechare_line;

    private TextView recharge_lines;

    private TextView vip_line;

    private TextView vip_lines;

    private TabHost mTabHost;

    private RelativeLayout vip_lay;

    private RelativeLayout recharge_lay;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.vip_recharge_activity);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // A private no-argument helper, not Activity.startActivity(Intent): it only adds the two
        // tabs, which must exist before initRadios calls setCurrentTab.
        startActivity();

        findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

        ((TextView) findViewById(R.id.sys_title_txt)).setText("充值中心");

        // "recharge" and "vip" match in any letter case; null, a one-character value or any other
        // text falls back to tab 0.
        String type = getIntent().getStringExtra("type");
        if (type != null && type.length() > 1) {
            if (type.equalsIgnoreCase("recharge")) {
                initRadios(0);
            } else if (type.equalsIgnoreCase("vip")) {
                initRadios(1);
            } else {
                initRadios(0);
            }
        } else {
            initRadios(0);
        }
    }

    /**
     * Binds the header click listeners and selects the tab. Type 0 shows rechare_line and
     * vip_lines and hides recharge_lines and vip_line, and type 1 does the reverse; any other
     * value changes no tab.
     */
    private void initRadios(int type) {

        recharge_lay = (RelativeLayout) findViewById(R.id.recharge);
        recharge_lay.setOnClickListener(this);

        vip_lay = (RelativeLayout) findViewById(R.id.vip);
        vip_lay.setOnClickListener(this);

        rechare_line = (TextView) findViewById(R.id.recharge_line);
        recharge_lines = (TextView) findViewById(R.id.recharge_lines);
        vip_line = (TextView) findViewById(R.id.vip_line);
        vip_lines = (TextView) findViewById(R.id.vip_lines);

        if (type == 0) {
            mTabHost.setCurrentTab(0);
            recharge_lay.setVisibility(View.VISIBLE);
            vip_line.setVisibility(View.GONE);
            vip_lines.setVisibility(View.VISIBLE);
            rechare_line.setVisibility(View.VISIBLE);
            recharge_lines.setVisibility(View.GONE);
        } else if (type == 1) {
            mTabHost.setCurrentTab(1);
            vip_lay.setVisibility(View.VISIBLE);
            rechare_line.setVisibility(View.GONE);
            recharge_lines.setVisibility(View.VISIBLE);
            vip_line.setVisibility(View.VISIBLE);
            vip_lines.setVisibility(View.GONE);
        }

    }

    private void startActivity() {

        Intent intent = new Intent(this, RechargeActivity.class);
        // recharge_type is put as the String "0", not an int, so the receiving activity must read
        // it with getStringExtra.
        intent.putExtra("recharge_type", "0");
        intent.putExtra("AboutBusiness", new String[]{"5", ""});
        intent.putExtra("recharges_info", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent raIntent = new Intent(this, RechargesNewActivity.class);
        raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        raIntent.putExtra("business", "charge");

        // Each tab has its own tag, so each keeps its own activity.
        mTabHost.addTab(mTabHost.newTabSpec("recharge").setIndicator("", null)
                .setContent(intent));

        mTabHost.addTab(mTabHost.newTabSpec("vip").setIndicator("", null)
                .setContent(raIntent));

    }

    @Override
    public void onClick(View v) {
        // Applies the same visibility settings as initRadios when either header is tapped.
        switch (v.getId()) {
            case R.id.recharge:
                mTabHost.setCurrentTab(0);
                rechare_line.setVisibility(View.VISIBLE);
                vip_line.setVisibility(View.GONE);
                vip_lines.setVisibility(View.VISIBLE);
                rechare_line.setVisibility(View.VISIBLE);
                recharge_lines.setVisibility(View.GONE);
                break;
            case R.id.vip:
                mTabHost.setCurrentTab(1);
                vip_lay.setVisibility(View.VISIBLE);
                rechare_line.setVisibility(View.GONE);
                recharge_lines.setVisibility(View.VISIBLE);
                vip_line.setVisibility(View.VISIBLE);
                vip_lines.setVisibility(View.GONE);
                break;
        }
    }

}
