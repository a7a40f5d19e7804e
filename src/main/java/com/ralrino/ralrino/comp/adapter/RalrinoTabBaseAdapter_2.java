/*
 * Binds ResponseAD entries two per row: row r shows entries 2r and 2r+1 in a left and a right half
 * built by RalrinoListitemLinearLayout_2. getCount rounds up, so with an odd count the last row
 * shows only its left half and the right half is made invisible. Each half gets a
 * RalrinoBarClickListener on its progress bar with fromView "22" and clicktype "90". Clicking a
 * whole half opens the detail screen and sends a click report on a new thread. Those clicks are
 * throttled by isFastDoubleClick, whose static timestamp is shared by both halves and every
 * instance of this adapter.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoBarClickListener;
import com.ralrino.common.comp.view.RalrinoListitemLinearLayout_2;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RalrinoTabBaseAdapter_2 extends BaseAdapter {

    private Activity context;
    private ImageLoader imageLoader;
    private List<ResponseAD> mResponseADList;
    private CCommon common = new CCommon();
    /**
     * Static, so one two-second window covers every half of every row in all instances.
     */
    private static long lastClickTime;      //上次点击时间

    public RalrinoTabBaseAdapter_2(Activity context, List<ResponseAD> mResponseADList,
                                 ImageLoader imageLoader) {
        super();
        this.context = context;
        this.mResponseADList = mResponseADList;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // Rows are half the entry count rounded up: 4 entries give 2 rows, 5 give 3, and 0 give 0.
        if (mResponseADList.size() % 2 == 0) {
            return mResponseADList.size() / 2;
        } else {
            return (mResponseADList.size() / 2) + 1;
        }
    }

    @Override
    public Object getItem(int index) {
        // Indexes the flat entry list directly with the given index, not a row.
        return mResponseADList.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    public void removeObj(int i) {
        mResponseADList.remove(i);
    }

    public void removeAllObj() {
        mResponseADList.clear();
    }

    public void addNewsItem(ResponseAD v) {
        mResponseADList.add(v);
    }

    public void addNews(List<ResponseAD> d) {
        mResponseADList.addAll(d);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        Log.i("**** gridview2 ****", "" + index);
        final MyView myView;
        // position is the row index, and the flat indexes of its entries are position*2 and
        // position*2+1.
        int position = index;

        if (convertView == null) {
            myView = new MyView();
            RalrinoListitemLinearLayout_2 jzadLinearLayout = new RalrinoListitemLinearLayout_2(
                    context);
            CVar.getInstance().getClass();
            convertView = jzadLinearLayout.initView("22");
            myView.appicon = jzadLinearLayout.getAppicon();
            myView.appname = jzadLinearLayout.getAppname();
            myView.appsize = jzadLinearLayout.getAppsize();
            myView.appstar = jzadLinearLayout.getAppstar();
            myView.mBar = jzadLinearLayout.getmBar();
            myView.score = jzadLinearLayout.getScore();
            myView.layout = jzadLinearLayout.getLayout();

            myView.appicon_2 = jzadLinearLayout.getAppicon_2();
            myView.appname_2 = jzadLinearLayout.getAppname_2();
            myView.appsize_2 = jzadLinearLayout.getAppsize_2();
            myView.appstar_2 = jzadLinearLayout.getAppstar_2();
            myView.mBar_2 = jzadLinearLayout.getmBar_2();
            myView.score_2 = jzadLinearLayout.getScore_2();
            myView.layout_2 = jzadLinearLayout.getLayout_2();

            // Text size and bar sizing are applied only when the row is built, since a recycled
            // row keeps them.
            myView.appname.setTextSize(16);
            myView.appname_2.setTextSize(16);


            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)myView.mBar.getLayoutParams();
            // dip2px converts the 36 by 22 dp size to pixels for this screen, and the layout
            // params are changed in place.
            lp.width = common.dip2px(context,36);
            lp.height = common.dip2px(context,22);
            // The 8 dp percent text size is converted to pixels and passed as a string.
            myView.mBar.setText_percentSize(String.valueOf(common.dip2px(context,8)));

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)myView.mBar_2.getLayoutParams();
            lp2.width = common.dip2px(context,36);
            lp2.height = common.dip2px(context,22);
            myView.mBar_2.setText_percentSize(String.valueOf(common.dip2px(context, 8)));

            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        ResponseAD responseAD = null;
        ResponseAD responseAD_2 = null;

        /*
         * 如果还剩两个没加载，
         * 否则就剩一个没加载
         * */
        if (position * 2 + 1 < mResponseADList.size()) {
            responseAD = mResponseADList.get(position * 2);
            responseAD_2 = mResponseADList.get(position * 2 + 1);
        } else if (position * 2 + 1 == mResponseADList.size()) {
            responseAD = mResponseADList.get(position * 2);
            responseAD_2 = null;
        }

        if (responseAD != null) {
            // VISIBLE is set again because a recycled row may have had this half hidden.
            myView.layout.setVisibility(View.VISIBLE);

            String imageUrl = responseAD.getAppicon();

            final ImageView lstAppIcon = myView.appicon;
            lstAppIcon.setTag(imageUrl);
            lstAppIcon.setImageResource(common.getResidWithDrawable(context, "ralrino_10_icon"));
            // The loader receives the flat index of the left entry, not the row index.
            imageLoader.displayImage_2(lstAppIcon, position * 2, "Icon_logo");
            TextView temp = myView.appname;

            temp.setText(responseAD.getAppname());

            RalrinoScoreTextButton temp_score = myView.score;
            CApplication.setScore(temp_score, responseAD);

            temp = myView.appsize;
            String appsize = common.dealAppsize(responseAD.getAppsize());
            temp.setText(appsize);
            RatingBar rBar = myView.appstar;
            rBar.setNumStars(5);
            rBar.setStepSize((float) 0.5);
            rBar.setIsIndicator(true); // this will let the rating bar can
            // only display
            float appstar = common.dealAppstar(responseAD.getAppstar());
            // A dealAppstar result of 0 is treated as no rating, and three stars are shown.
            if (appstar != 0) {
                rBar.setRating(appstar);
            } else {
                rBar.setRating(3);
            }

            final RalrinoProgressBar mBar = myView.mBar;
            mBar.setTag(responseAD.getApplink());

            CVar.getInstance().getClass();
            // The state-button argument is null because this layout has no download-state button.
            final RalrinoBarClickListener mBarClickListener = new RalrinoBarClickListener(
                    context, mBar, responseAD, "22", "90", temp_score,null);

            mBar.setOnClickListener(mBarClickListener);

            // A final copy is needed so the anonymous listener can capture the entry.
            final ResponseAD responseAD_1 = responseAD;
            myView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A click within two seconds of the last accepted click is ignored entirely,
                    // so no detail screen opens and no report is sent.
                    if (!isFastDoubleClick()) {
                        CVar.getInstance().getClass();
                        common.gotoADDetail(context, responseAD_1, "90");
                        // The detail screen opens on the UI thread first; building and sending the
                        // report on a new thread lets onClick return at once.
                        new Thread() {
                            public void run() {
                                List<RequestAD> questList = new ArrayList<RequestAD>();
                                RequestAD reqAD = new RequestAD();
                                CVar.getInstance().getClass();
                                reqAD.setClicktype("90");
                                CVar.getInstance().getClass();
                                int setupstatus = responseAD_1.getSetupstatus();
                                // A setup status of 3 reports click status "111", and any other
                                // status reports "0".
                                if (setupstatus == 3) {
                                    CVar.getInstance().getClass();
                                    reqAD.setClickstatus("111");
                                } else {
                                    CVar.getInstance().getClass();
                                    reqAD.setClickstatus("0");
                                }
                                reqAD.setReqid(responseAD_1.getReqid());
                                reqAD.setAdid(responseAD_1.getAdid());
                                reqAD.setMenuid(responseAD_1.getMenuId());
                                questList.add(reqAD);
                                common.sendClickAD(context, questList);
                            }
                        }.start();
                    }
                }
            });
        }else{
            // INVISIBLE keeps the half's space in the row, unlike GONE, so the layout does not
            // shift.
            myView.layout.setVisibility(View.INVISIBLE);
        }

        if(responseAD_2 != null){
            myView.layout_2.setVisibility(View.VISIBLE);

            String imageUrl = responseAD_2.getAppicon();
            final ImageView lstAppIcon = myView.appicon_2;
            lstAppIcon.setTag(imageUrl);
            lstAppIcon.setImageResource(common.getResidWithDrawable(context, "ralrino_10_icon"));
            // The right entry's flat index, position*2+1, goes to the loader.
            imageLoader.displayImage_2(lstAppIcon, position * 2 + 1, "Icon_logo");
            TextView temp = myView.appname_2;

            temp.setText(responseAD_2.getAppname());

            RalrinoScoreTextButton temp_score = myView.score_2;
            CApplication.setScore(temp_score, responseAD_2);

            temp = myView.appsize_2;
            String appsize = common.dealAppsize(responseAD_2.getAppsize());
            temp.setText(appsize);
            RatingBar rBar = myView.appstar_2;
            rBar.setNumStars(5);
            rBar.setStepSize((float) 0.5);
            rBar.setIsIndicator(true); // this will let the rating bar can
            // only display
            float appstar = common.dealAppstar(responseAD_2.getAppstar());
            if (appstar != 0) {
                rBar.setRating(appstar);
            } else {
                rBar.setRating(3);
            }
            final RalrinoProgressBar mBar = myView.mBar_2;
            mBar.setTag(responseAD_2.getApplink());

            CVar.getInstance().getClass();
            final RalrinoBarClickListener mBarClickListener = new RalrinoBarClickListener(
                    context, mBar, responseAD_2, "22", "90", temp_score,null);

            mBar.setOnClickListener(mBarClickListener);

            // Captured copy of the right entry, needed for the same reason as the left one.
            final ResponseAD responseAD_2_1 = responseAD_2;
            myView.layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!isFastDoubleClick()) {
                        CVar.getInstance().getClass();
                        common.gotoADDetail(context, responseAD_2_1, "90");
                        new Thread() {
                            public void run() {
                                List<RequestAD> questList = new ArrayList<RequestAD>();
                                RequestAD reqAD = new RequestAD();
                                CVar.getInstance().getClass();
                                reqAD.setClicktype("90");
                                CVar.getInstance().getClass();
                                int setupstatus = responseAD_2_1.getSetupstatus();
                                // The status mapping is the same as for the left half: 3 gives
                                // "111", anything else gives "0".
                                if (setupstatus == 3) {
                                    CVar.getInstance().getClass();
                                    reqAD.setClickstatus("111");
                                } else {
                                    CVar.getInstance().getClass();
                                    reqAD.setClickstatus("0");
                                }
                                reqAD.setReqid(responseAD_2_1.getReqid());
                                reqAD.setAdid(responseAD_2_1.getAdid());
                                reqAD.setMenuid(responseAD_2_1.getMenuId());
                                questList.add(reqAD);
                                common.sendClickAD(context, questList);
                            }
                        }.start();
                    }
                }
            });
        }else{
            // For an odd entry count the last row's right half is hidden but keeps its space, so
            // the left half keeps its width.
            myView.layout_2.setVisibility(View.INVISIBLE);
        }

        View line = common.getViewWithID(context, "ralrino_10_line", convertView);
        View line2 = common.getViewWithID(context, "ralrino_10_line2", convertView);
        // Compares against the row count: with 5 entries there are rows 0 to 2, and only row 2
        // hides both dividers.
        if (index == this.getCount() - 1) {
            line.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns true when called less than 2000 ms after the last accepted call. A rejected call
     * does not move lastClickTime, so the window runs from the last accepted click: accepted at 0
     * ms, rejected at 1500, accepted at 2100.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // 2秒内进来的都拒绝
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Holds the child views of both halves of one row and is stored as the row's tag for reuse.
     */
    class MyView {
        ImageView appicon;
        TextView appname;

        TextView appsize;
        RatingBar appstar;
        RalrinoProgressBar mBar;
        RalrinoScoreTextButton score;
        RelativeLayout layout;

        ImageView appicon_2;
        TextView appname_2;

        TextView appsize_2;
        RatingBar appstar_2;
        RalrinoProgressBar mBar_2;
        RalrinoScoreTextButton score_2;
        RelativeLayout layout_2;
    }


}
