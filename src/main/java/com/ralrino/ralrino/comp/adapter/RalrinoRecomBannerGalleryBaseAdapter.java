/*
 * Binds banner ads to a RalrinoGallery and shows each ad's app icon. The icon is loaded
 * asynchronously by an ImageLoader this adapter creates, with a placeholder drawable until it
 * arrives. getView tags the icon view with its URL, then setImage requests the bitmap and records
 * the view and bitmap in two parallel lists that recycleMemory receives after an OutOfMemoryError.
 * ItemClickEvent, once attached to the gallery, opens a target chosen by the ad's click type and
 * then reports the click on a new thread.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.ralrino.comp.view.RalrinoRecomBannerLinearLayout;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner gallery adapter. It keeps each view it has shown, with its latest bitmap, so they can be
 * handed to recycleMemory.
 */
public class RalrinoRecomBannerGalleryBaseAdapter extends BaseAdapter {
    private Activity context;
    private List<ResponseAD> mResponseADList;
    private RalrinoGallery ralrinoGallery;
    private CCommon common = new CCommon();
    private ImageLoader imageLoader ;
    private List<ImageView> viewList;
    private List<Bitmap> bitmapList;

    public RalrinoRecomBannerGalleryBaseAdapter(Activity context, List<ResponseAD> mResponseADList, RalrinoGallery ralrinoGallery) {
        this.context = context;
        this.ralrinoGallery = ralrinoGallery;
        this.mResponseADList = mResponseADList;
        // Each adapter gets its own ImageLoader instance; none is shared with other adapters here.
        imageLoader = new ImageLoader(context);
        viewList=new ArrayList<ImageView>();
        bitmapList=new ArrayList<Bitmap>();
    }

    public int getCount() {
        return mResponseADList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResponseADList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        // A new row builds a RalrinoRecomBannerLinearLayout and keeps its icon view in MyView as
        // the tag. The icon is a child of the row, not the row itself.
        if (convertView == null) {
            myView = new MyView();
            RalrinoRecomBannerLinearLayout ralrinoLinearLayout = new RalrinoRecomBannerLinearLayout(context);
            convertView = ralrinoLinearLayout.initView();
            myView.imageView = ralrinoLinearLayout.getAppicon();
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        ResponseAD resAd = (ResponseAD) getItem(position);
        String iconUrl = resAd.getAppicon();
        ImageView imageView = myView.imageView;
        // The URL tag lets the async callback find this view in ralrinoGallery. A recycled view that
        // now holds another URL is not matched.
        imageView.setTag(iconUrl);
        // The placeholder is set before loading so that a recycled view never keeps the previous
        // ad's icon while the new one is pending.
        imageView.setImageResource(common.getResidWithDrawable(context, "ralrino_10_icon_bigimg"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
        	setImage(imageView,iconUrl, position);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The tracked views and bitmaps are passed to recycleMemory with the placeholder name,
            // and the row is returned showing whatever it had when the error occurred.
            common.recycleMemory(context, viewList,bitmapList,"ralrino_10_icon_bigimg");
        }
        return convertView;
    }

    private void setImage(final ImageView imageView, final String iconUrl, final int position) {
        Bitmap bm=imageLoader.loadBitmap(iconUrl,"Icon_recomLogo",new ImageLoader.ImageCallback() {
			    @Override
			    public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
			        // The lookup needs ralrinoGallery to be non-null. A null or recycled bitmap is
			        // skipped.
			        ImageView iv = (ImageView) ralrinoGallery.findViewWithTag(imageUrl);
			        if (iv != null&&imageBitmap!=null&&!imageBitmap.isRecycled()) {
			            iv.setImageBitmap(imageBitmap);
			        }
			    }
			});
        // A non-null bitmap from loadBitmap is shown immediately. With null, the placeholder stays
        // until the callback above sets the image.
        if (bm == null) {
            imageView.setImageResource(common.getResidWithDrawable(context, "ralrino_10_icon_bigimg"));
        } else {
            imageView.setImageBitmap(bm);
        }
        // The lists stay aligned by index. A view already tracked only has its bitmap slot
        // replaced, while a new view is appended to both, e.g. binding the same view three times
        // leaves one entry holding the latest bitmap.
        int index = viewList.indexOf(imageView);
        if (index >= 0) {
            bitmapList.set(index, bm);
        } else {
            viewList.add(imageView);
            bitmapList.add(bm);
        }
    }
 // 点击推荐banner
    public class ItemClickEvent implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A null ad at this position neither navigates nor reports a click.
            final ResponseAD ad = mResponseADList.get(position);
            if (ad != null) {
                // Type "1" opens the detail view. Types "3" and "5" open Ralrino30ViewActivity with
                // fromView "25" or "24", and only "5" adds clicktype "301". Any other value or a
                // missing type navigates nowhere, but the click is still reported.
                if (CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("1")) {
                    // gotoADDetail receives "301", the same click type that the report below
                    // sends.
                    common.gotoADDetail(context, ad,"301");
                } else if (CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("3")) {
                    Intent intent = new Intent(context, Ralrino30ViewActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("fromView", "25");
                    bund.putString("keywords", ad.getAppname());
                    bund.putString("applink", ad.getApplink());
                    bund.putString("keyid", ad.getKeyid());
                    intent.putExtras(bund);
                    context.startActivity(intent);
                } else if (CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("5")) {
                    Intent intent = new Intent(context, Ralrino30ViewActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("fromView", "24");
                    bund.putString("keywords", ad.getAppname());
                    bund.putString("clicktype", "301");
                    bund.putString("keyid", ad.getKeyid());
                    intent.putExtras(bund);
                    context.startActivity(intent);
                }
                // 多线程发送点击，避免阻塞界面显示
                new Thread() {
                    public void run() {
                        List<RequestAD> questList = new ArrayList<RequestAD>();
                        RequestAD reqAD = new RequestAD();
                        reqAD.setClicktype("301");
                        if (ad.getSetupstatus() == 3) {
                            reqAD.setClickstatus("111");
                        } else {
                            reqAD.setClickstatus("0");
                        }
                        reqAD.setReqid(ad.getReqid());
                        reqAD.setAdid(ad.getAdid());
                        reqAD.setMenuid(ad.getMenuId());
                        reqAD.setP_recomid(ad.getP_recomid());
                        reqAD.setKeyid(ad.getKeyid());
                        questList.add(reqAD);
                        common.sendClickAD(context, questList);
                    }

                }.start();
            }
        }
    }

    /**
     * Holds the icon view found inside the banner row so that recycled rows can reach it without
     * another lookup.
     */
    class MyView {
        ImageView imageView;
    }
}
