/*
 * Builds an About screen with no title bar, showing the app version, the phone component version,
 * a build tag and a company info block. The version values come from ConfigPorperties, and the
 * custom index chooses which company text is shown. onCreate registers this activity as the click
 * listener for the back bar and the licence row. onClick then either closes the screen or opens
 * the licence page through a VIEW intent. The layout must be inflated before any findViewById
 * call.
 */
package com.belnotec.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.util.ConfigPorperties;

public class About extends BaseActivity implements View.OnClickListener {
    LinearLayout mBackFinish;
    LinearLayout mLicenceLayout;
    
    Context mContext = this;
    
    private TextView view_versionTextView = null;
    
    private TextView mAboutCompanyInfoView = null;
    
    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no window background, only the layout's own views paint the backdrop.
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.layout_about);
        // 标题上的名称显示
        TextView tvSysTitle = (TextView) findViewById(R.id.sys_title_txt);

        // 添加顶部返回关闭按钮事件
        mBackFinish = (LinearLayout) findViewById(R.id.set_back_fh);
        mBackFinish.setOnClickListener(this);

        // 新浪腾讯两个网站 点击后直接访问相应连接
        mAboutCompanyInfoView = (TextView) findViewById(R.id.txt_web);
        TextView sina = (TextView) findViewById(R.id.text_sina);
        TextView tencent = (TextView) findViewById(R.id.text_tencent);
        // LinkMovementMethod makes link spans in these views respond to taps; without it the links
        // would only render.
        sina.setMovementMethod(LinkMovementMethod.getInstance());
        tencent.setMovementMethod(LinkMovementMethod.getInstance());

        tvSysTitle.setText("关于示例助手");
        view_versionTextView = (TextView) findViewById(R.id.txt_version);
        // For example, a versionName of 1.2 yields a label ending in V1.2.
        String strVersion = "示例助手版本号：V" + ConfigPorperties.getInstance().getVersionName();
        int mCustomIndex = ConfigPorperties.getInstance().getCustom_index();
        view_versionTextView.setText(strVersion);

        // 显示电话版本号
        TextView phone_version = (TextView) findViewById(R.id.phone_version);
        phone_version.setText("电话组件版本号:V" + ConfigPorperties.getInstance().getPhoneVersionCode());
        TextView phone_version_build = (TextView) findViewById(R.id.phone_version_build);
        // The build tag is versionName plus a fixed suffix, so 1.2 becomes build:1.2_3.
        phone_version_build.setText("build:" + ConfigPorperties.getInstance().getVersionName() + "_3");

        // 不同模式采用不同的公司介绍
        switch (mCustomIndex) {
            case 0:
                // The auto-link mask is set before setText because links are found when the text
                // is assigned.
                mAboutCompanyInfoView.setAutoLinkMask(Linkify.WEB_URLS);
                mAboutCompanyInfoView.setText(getString(R.string.about_text));
                break;

            case 1:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("电脑官网: <a href='http://www.shop.example'>www.shop.example</a><br>")
                        .append("手机官网: <a href='http://m.shop.example'>m.shop.example</a><br>")
                        .append("客服电话:4000000000 <br>客服 Q Q: 10000")
                        .append("<br>战略合作伙伴: <a href='http://sc.hiapk.com/Download.aspx?aid=51&sc=1'>安卓市场</a>")
                        .append("<br>新浪微博: <a href='http://e.weibo.com/example_shop'>http://e.weibo.com/example_shop</a>")
                        .append("<br>腾讯微博: <a href='http://e.t.qq.com/example_shop'>http://e.t.qq.com/example_shop</a>");
                // Html.fromHtml turns each anchor into a link span, so no auto-link mask is needed
                // in this branch.
                mAboutCompanyInfoView.setText(Html.fromHtml(stringBuilder.toString()));
                break;
            case 2:
                // No auto-link mask is set here, so bare web addresses in this string stay plain
                // text.
                mAboutCompanyInfoView.setText(getString(R.string.about_text_custom_mode_zhanlue));
                break;

            // Any index other than 0, 1 or 2 gets the same text as case 0.
            default:
                mAboutCompanyInfoView.setAutoLinkMask(Linkify.WEB_URLS);
                mAboutCompanyInfoView.setText(getString(R.string.about_text));
                break;

        }
        // This is applied after the switch so that links from every branch become tappable.
        mAboutCompanyInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        mLicenceLayout = (LinearLayout) findViewById(R.id.LicenceLinearLayout);
        mLicenceLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.set_back_fh:
                // The check keeps a repeated tap from calling finish on an activity that is
                // already closing.
                if (!this.isFinishing()) {
                    finish();
                }
                break;

            case R.id.LicenceLinearLayout:
                // 查看用户许可协议
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(Resource.SYSTEM_NOTICE_MODULE_TEST_URL
                        + "/index.php?help/index/page/service"));
                // The system chooses which app handles the VIEW action for this address.
                startActivity(viewIntent);
                break;

            default:
                break;
        }

    }
}
