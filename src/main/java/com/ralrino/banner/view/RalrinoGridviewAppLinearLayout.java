/*
 * Inflates one grid cell from a layout that CCommon finds by resource name, then pulls out the
 * cell's icon, name and score views. initView must run before the getters, which return null until
 * then; the adapter reads them right after calling it. Each call to initView inflates a new cell
 * and overwrites the three fields.
 */
package com.ralrino.banner.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.component.RalrinoScoreTextButton;

/**
 * 获取Banner GridView 条目视图
 * 定义公共控件：
 * appicon 显示游戏的图标，type：ImageView
 * appname 显示游戏的名称，type：TextView
 * score   显示游戏的评分，type：RalrinoScoreTextButton
 */
public class RalrinoGridviewAppLinearLayout {

    private Context context;
    private CCommon common = new CCommon();

    private ImageView appicon;
    private TextView appname;
    private RalrinoScoreTextButton score;

    public RalrinoGridviewAppLinearLayout(Activity context) {
        this.context = context;
    }

    public View initView() {
        RelativeLayout ListViewItem = (RelativeLayout) common.getViewWithLayout(context, "ralrino_10_gridview_item");

        // The three views are looked up inside the newly inflated cell, not in the activity, so
        // each cell gets its own views.
        appicon = (ImageView) common.getViewWithID(context, "ralrino_10_gridview_appicon", ListViewItem);
        appname = (TextView) common.getViewWithID(context, "ralrino_10_2_gridview_appname", ListViewItem);
        score = (RalrinoScoreTextButton) common.getViewWithID(context, "ralrino_10_2_Score", ListViewItem);

        return ListViewItem;
    }

    public ImageView getAppicon() {
        return appicon;
    }

    public void setAppicon(ImageView appicon) {
        this.appicon = appicon;
    }

    public TextView getAppname() {
        return appname;
    }

    public void setAppname(TextView appname) {
        this.appname = appname;
    }

    public RalrinoScoreTextButton getScore() {
        return score;
    }

    public void setScore(RalrinoScoreTextButton score) {
        this.score = score;
    }


}
