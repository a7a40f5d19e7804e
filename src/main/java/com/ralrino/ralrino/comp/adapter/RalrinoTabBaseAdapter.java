/*
 * Binds a list of ResponseAD entries to a list widget, one entry per row. Each row is built once
 * by RalrinoListitemLinearLayout, and its child views are cached in a MyView holder kept as the
 * row's tag. getView fills name, slogan, score, size, rating and download count, puts a
 * placeholder in the icon before handing it to ImageLoader, and hides the divider on the last row.
 * It then attaches one RalrinoBarClickListener to the progress bar and the download-state button,
 * with fromView and clicktype chosen from the hosting activity. The list is held by reference and
 * changed in place by the add and remove methods, which do not notify observers.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoBarClickListener;
import com.ralrino.common.comp.view.RalrinoListitemLinearLayout;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.ralrino.views.RalrinoTabItemActivity;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.List;

public class RalrinoTabBaseAdapter extends BaseAdapter {

    private Activity context;
    private ImageLoader imageLoader;
    /**
     * Shared with the caller by reference; getCount, getItem, getView and every mutator read or
     * change this same list.
     */
    private List<ResponseAD> mResponseADList;
    private CCommon common = new CCommon();

    public RalrinoTabBaseAdapter(Activity context,
                               List<ResponseAD> mResponseADList,
                               ImageLoader imageLoader) {
        super();
        this.context = context;
        this.mResponseADList = mResponseADList;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return mResponseADList.size();
    }

    @Override
    public Object getItem(int index) {
        return mResponseADList.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the id, so an entry's id changes when entries before it
        // are removed.
        return id;
    }

    /**
     * Removes by index, so i must lie in 0..size-1 or List.remove throws.
     */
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
        Log.i("**tag **", String.valueOf(index));
        final MyView myView;
        // A null convertView means the row must be built; a recycled row already carries its
        // holder in the tag.
        if (convertView == null) {
            myView = new MyView();
            RalrinoListitemLinearLayout ralrinoLinearLayout = new RalrinoListitemLinearLayout(
                    context);
            CVar.getInstance().getClass();
            convertView = ralrinoLinearLayout.initView("22");
            myView.appicon = ralrinoLinearLayout.getAppicon();
            myView.appname = ralrinoLinearLayout.getAppname();
            myView.slogan = ralrinoLinearLayout.getSlogan();
            myView.appsize = ralrinoLinearLayout.getAppsize();
            myView.appstar = ralrinoLinearLayout.getAppstar();
            myView.mBar = ralrinoLinearLayout.getmBar();
            myView.downState = ralrinoLinearLayout.getDownState();
            myView.appdownloadnum = ralrinoLinearLayout.getAppdownloadnum();
            myView.score = ralrinoLinearLayout.getScore();
            // Storing the holder as the tag lets recycled rows skip the getter lookups above.
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        final ResponseAD responseAD = (ResponseAD) getItem(index);

        String imageUrl = responseAD.getAppicon();

        final ImageView lstAppIcon = myView.appicon;

        // Tags the icon with the entry's URL so a recycled ImageView records which entry it now
        // shows.
        lstAppIcon.setTag(imageUrl);

        // Sets the placeholder first so a recycled row does not keep the previous entry's icon
        // while the loader works.
        lstAppIcon.setImageResource(common.getResidWithDrawable(context,
                "ralrino_10_icon"));
        imageLoader.displayImage(lstAppIcon, index, "Icon_logo");
        TextView temp = myView.appname;
        // When the name fails CCheckForm.isExistString, the text is blanked so a recycled row does
        // not keep the old name.
        if (CCheckForm.isExistString(responseAD.getAppname())) {
            temp.setText(responseAD.getAppname());
        } else {
            temp.setText("");
        }

        temp = myView.slogan;
        temp.setText(responseAD.getSlogan());

        RalrinoScoreTextButton temp_score=myView.score;

        CApplication.setScore(temp_score, responseAD);

        temp = myView.appsize;
        if (CCheckForm.isExistString(responseAD.getAppsize())) {
            String appsize = common.dealAppsize(responseAD.getAppsize());
            temp.setText(appsize);
        } else {
            temp.setText("");
        }

        RatingBar rBar = myView.appstar;
        rBar.setNumStars(5);
        rBar.setStepSize((float) 0.5);
        rBar.setIsIndicator(true); // this will let the rating bar can only
        // display
        float appstar = common.dealAppstar(responseAD.getAppstar());
        if (appstar != 0) {
            rBar.setRating(appstar);
        } else {
            rBar.setRating(3);
        }

        temp = myView.appdownloadnum;
        if (CCheckForm.isExistString(responseAD.getAppdownloadnum())) {
            String appdownloadnumDealLater = common.dealDownloadnum(responseAD
                    .getAppdownloadnum());
            temp.setText(appdownloadnumDealLater);
        } else {
            temp.setText("");
        }

        View line = common.getViewWithID(context,
                "ralrino_10_line", convertView);
        // Only the last entry hides its divider; with 10 entries, index 9 hides it. Other rows set
        // VISIBLE again because a recycled row may have been the last one before.
        if (index == mResponseADList.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        final RalrinoProgressBar mBar = myView.mBar;
        // Both download controls are tagged with the app link, which identifies the entry they act
        // on.
        mBar.setTag(responseAD.getApplink());
        RalrinoDownStateButton downState = myView.downState;
        downState.setTag(responseAD.getApplink());


        // fromView and clicktype depend on the hosting activity
        CVar.getInstance().getClass();
        String strfromView="22";
        String clicktype;
        // fromView and clicktype depend on the hosting activity. Ralrino30ViewActivity maps fromView
        // "24" to "301" and "27" to "303". Every other case uses the item's menu id with fromView
        // "22".
        if (context instanceof RalrinoTabItemActivity) {
            clicktype = responseAD.getMenuId();
            CVar.getInstance().getClass();
            strfromView="22";
        }else if(context instanceof Ralrino30ViewActivity){
            // fromView is read from the CApplication singleton. For any other value strfromView
            // stays "22" and the item's menu id is used.
            if(CApplication.getInstance().fromView.equals("24")){
                clicktype = "301";
                CVar.getInstance().getClass();
                strfromView="24";
            }else if(CApplication.getInstance().fromView.equals("27")){
                clicktype = "303";
                CVar.getInstance().getClass();
                strfromView="27";
            }else{
                clicktype = responseAD.getMenuId();
            }
        }else{
            clicktype = responseAD.getMenuId();
        }

        // The listener is shared by the bar and the state button, so either click runs the same
        // path with the same score button.
        final RalrinoBarClickListener mBarClickListener = new RalrinoBarClickListener(
                context, mBar, responseAD, strfromView, clicktype, temp_score, downState);
        mBar.setOnClickListener(mBarClickListener);
        downState.setOnClickListener(mBarClickListener);

        return convertView;
    }

    class MyView {
        ImageView appicon;
        TextView appname;
        TextView slogan;
        TextView appsize;
        RatingBar appstar;
        RalrinoProgressBar mBar;
        RalrinoDownStateButton downState;
        TextView appdownloadnum;
        RalrinoScoreTextButton score;

    }


    /**
     * Frees cached icon bitmaps for entries fromPosition up to but not including toPosition; both
     * bounds must lie within the list. Null entries are skipped, and a map key is removed only
     * when its reference still yields a bitmap, so cleared references stay in
     * CConstants.imageSR_Logo.
     */
    public void recycleBitmapCaches(int fromPosition, int toPosition) {
        Bitmap delBitmap;
        for (int del = fromPosition; del < toPosition; del++) {
            ResponseAD lists = mResponseADList.get(del);
            if(lists != null){
                if(CConstants.imageSR_Logo != null && CConstants.imageSR_Logo.size() > 0){
                    if(CConstants.imageSR_Logo.get(lists.getAppicon()) != null){
                        delBitmap = CConstants.imageSR_Logo.get(lists.getAppicon()).get();
                        if(delBitmap != null){
                            delBitmap.recycle();
                            CConstants.imageSR_Logo.remove(lists.getAppicon());
                        }
                    }
                }
            }
        }
    }

}
