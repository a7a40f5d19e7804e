/*
 * Holds app-wide state and helpers shared by the store's screens. A lazily created singleton
 * carries the big-image list and position, the current ad detail, the share request and the screen
 * a detail view came from. The static helpers wire a screen's title bar (back button, title text,
 * download-manager button and badge) and build slideshow indicator dots, hooking them to a
 * ViewPager or a RalrinoGallery. They also style a RalrinoScoreTextButton from an ad's score and
 * mark type. Each helper takes the activity, a CCommon and a root view, and finds child views by
 * resource name through CCommon.
 */
package com.ralrino.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoGalleryChangeListener;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.ralrino.comp.adapter.RalrinoGuidePageChangeListener;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.util.CCheckForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class CApplication {

    public String Encoding = "UTF-8";

    /**
     * Activities that implement ActionDB_Service.OnTitleNum, added by setRalrinoTitle_Down. Each is
     * held once and weakly, so a closed activity is not kept here.
     */
    private static Set<Activity> lisOnTitleNum = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * 广告大图列表
     */
    public List<ResponseAD> BigImgList;

    public int BigImgPosition;

    public ResponseAD adDetail;

    public RequestAD adShare;

    /**
     * Both fields start as empty strings rather than null, so calling equals on them does not
     * throw before they are set.
     */
    public String fromClickToDetail = "";
    public String fromView = "";

    // 单例对象
    private static CApplication mApplication;
    public static CApplication getInstance() {
        // The instance is created on the first call and returned on every later call; the null
        // check takes no lock.
        if (mApplication == null) {
            mApplication = new CApplication();
        }
        return mApplication;
    }


    public static void ralrinoTitle(final Activity context, CCommon common, View ralrinoGroup) {
        TextView viewWithID = (TextView) common.getViewWithID(context, "ralrino_10_TitleText", ralrinoGroup);

        LinearLayout titleReturnButtonLayout = (LinearLayout) common.getViewWithID(context, "ralrino_10_TitleReturnButtonLayout", ralrinoGroup);
        // The back area is made visible, and tapping it finishes the activity passed in.
        titleReturnButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

        titleReturnButtonLayout.setVisibility(View.VISIBLE);

        //下载管理的监听
        RelativeLayout downView = (RelativeLayout) common.getViewWithID(context, "ralrino_10_downTitle", ralrinoGroup);
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Ralrino30ViewActivity in download-manager mode (fromView "26"), passing
                // fixed strings as keyid, menuid and p_recomid.
                Intent in = new Intent(context, Ralrino30ViewActivity.class);
                Bundle bund = new Bundle();
                bund.putString("fromView", CVar.getInstance().fromView_downManage);
                bund.putString("keyid", "xx");
                bund.putString("menuid", "yy");
                bund.putString("p_recomid", "dd");
                in.putExtras(bund);
                context.startActivity(in);
            }
        });
    }

    public static void setRalrinoTitle(final Activity context, CCommon common, View ralrinoGroup, String titlename) {
        TextView titleTextView = (TextView) common.getViewWithID(context, "ralrino_10_TitleText", ralrinoGroup);
        titleTextView.setText(titlename);
    }


    public static void setRalrinoTitle_Down(Activity context, CCommon common, View ralrinoGroup, int num) {
        Button down_num = (Button) common.getViewWithID(context, "ralrino_10_downNum", ralrinoGroup);
        RelativeLayout downView = (RelativeLayout) common.getViewWithID(context, "ralrino_10_downTitle", ralrinoGroup);

        // Only activities that implement ActionDB_Service.OnTitleNum are registered, and the set
        // holds one entry per activity however often this is called.
        if (context instanceof ActionDB_Service.OnTitleNum) {
            lisOnTitleNum.add(context);
        }

        // num picks the state. -1 hides the whole download area. 0 hides only the badge, though
        // its text still becomes "0". Any other value shows the badge with that number; for
        // example, 3 shows "3". Values other than -1 never change the download area's own
        // visibility.
        if (num == -1) {
            downView.setVisibility(View.GONE);
        } else {
            if (num == 0) {
                down_num.setVisibility(View.GONE);
            } else {
                down_num.setVisibility(View.VISIBLE);
            }
            down_num.setText("" + num);
        }

    }

    /**
     * 设置幻灯片圆点的样式给ViewPager或UgameGallery
     *
     * @param context            上下文
     * @param common             工具类
     * @param size               圆点的数量为背景图的数量
     * @param imageUrls          ViewPager或UgameGallery
     * @param v4Group            添加圆点的资源区
     */
    public static void ralrinoPoint(Activity context, CCommon common, int size, View imageUrls, ViewGroup v4Group) {
        //读取View图片的数量，从而控制底下小点的数量
        ImageView[] imageViews = new ImageView[size];
        // Old dots are removed first, so a second call replaces the dots instead of adding more.
        // With size 1 the row is hidden. With size 0 no dots are added and the row keeps its
        // previous visibility. A negative size throws NegativeArraySizeException when the array is
        // created.
        v4Group.removeAllViews();
        if (size == 1) {
            v4Group.setVisibility(View.GONE);
        } else if (size > 1) {
            v4Group.setVisibility(View.VISIBLE);
        }
        for (int k = 0; k < imageViews.length; k++) {
            ImageView imageView = new ImageView(context); //初始化圆点
            // Each dot is 10 dp square through dip2px, but setMargins takes raw pixels: 4 px left
            // and right, 10 px below.
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                    common.dip2px(context, 10),
                    common.dip2px(context, 10));
            lay.setMargins(4, 0, 4, 10);
            imageView.setLayoutParams(lay);
            imageViews[k] = imageView;
            // The page-change listener attached below gets this same array, so it can move the
            // focused drawable between the dots.
            if (k == 0) {//默认选中第一张图片
                int resid_icon_page_indicator_focused = common.getResidWithDrawable(context, "ralrino_10_icon_page_indicator_focused");
                imageViews[k].setBackgroundResource(resid_icon_page_indicator_focused);
            } else {
                int resid_icon_page_indicator = common.getResidWithDrawable(context, "ralrino_10_icon_page_indicator");
                imageViews[k].setBackgroundResource(resid_icon_page_indicator);
            }
            v4Group.addView(imageViews[k]);
        }
        // Only a ViewPager or a RalrinoGallery gets a listener; for any other view the dots are
        // drawn but never change.
        if (imageUrls instanceof ViewPager) {
            RalrinoGuidePageChangeListener
                    changeListener = new RalrinoGuidePageChangeListener(context, imageViews);
            ((ViewPager) imageUrls).setOnPageChangeListener(changeListener);
        } else if (imageUrls instanceof RalrinoGallery) {
            RalrinoGalleryChangeListener changeListener = new RalrinoGalleryChangeListener(context, imageViews);
            ((RalrinoGallery) imageUrls).setOnItemSelectedListener(changeListener);
        }
    }

    // 评分显示
    public static void setScore(RalrinoScoreTextButton score, ResponseAD ad) {

        // The button is reset to style 0 first, so a reused view does not keep the previous ad's
        // style.
        score.init(CVar.getInstance().clickstatus_int_0);

        if (CCheckForm.isExistString(ad.getScore())) {

            score.setVisibility(View.VISIBLE);
            score.setScore(ad.getScore());

            // 评分类型
            String marktype = ad.getMarktype();

            // marktype is compared with CVar's clickstatus strings. "0" hides the score again;
            // "1", "2" or "5" set style 2; "3" sets style 1; "4" sets style 0. Any other value
            // keeps the style 0 set above and leaves the score visible.
            if (marktype.equals(CVar.getInstance().clickstatus_0)) {
                score.setVisibility(View.GONE);
            } else if (marktype.equals(CVar.getInstance().clickstatus_1)
                    || marktype.equals(CVar.getInstance().clickstatus_2)
                    || marktype.equals(CVar.getInstance().clickstatus_5)) {
                score.init(CVar.getInstance().clickstatus_int_2);
            } else if (marktype.equals(CVar.getInstance().clickstatus_3)) {
                score.init(CVar.getInstance().clickstatus_int_1);
            } else if (marktype.equals(CVar.getInstance().clickstatus_4)) {
                score.init(CVar.getInstance().clickstatus_int_0);
            }
        } else {
            score.setVisibility(View.GONE);
        }
    }
}
