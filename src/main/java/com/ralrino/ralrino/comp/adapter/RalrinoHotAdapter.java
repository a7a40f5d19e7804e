/*
 * Shows at most the first four hot-game ads in a GridView, each as an icon and a name. It builds
 * its own ImageLoader. Every row's layout gets the same caller-supplied click listener, and the
 * icon view is tagged with the row's position.
 */
package com.ralrino.ralrino.comp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.util.image.ImageLoader;

import java.util.List;

/**
 * 热门游戏列表，最多显示4个
 */
public class RalrinoHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<ResponseAD> mHotGameList;
	private GridView mHotGameListView;
	private ImageLoader mLoader;
	private CCommon common = new CCommon();
	private LayoutInflater mInflater;
	private View.OnClickListener mListener;

	public RalrinoHotAdapter(Context context, List<ResponseAD> mHotGameList, GridView mHotGameListView,
			View.OnClickListener mListener) {
		this.mContext = context;
		this.mHotGameList = mHotGameList;
		this.mHotGameListView = mHotGameListView;
		this.mLoader = new ImageLoader(mContext);
		this.mListener = mListener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Caps the count at four, and a null list gives 0. For example, 7 ads show as 4, and 3 ads
		// show as 3. getItem itself is not capped.
		int size = 0;
		if (mHotGameList != null) {
			if (mHotGameList.size() > 4) {
				size = 4;
			} else {
				size = mHotGameList.size();
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mHotGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the item layout and caches its three views in a ViewHolder tag.
		// Recycled rows read that tag back.
		if (convertView == null) {
			convertView = (LinearLayout) common.getViewWithLayout(mContext, "ralrino_10_gv_item");
			holder = new ViewHolder();
			holder.hotLay = (LinearLayout) common.getViewWithID(mContext, "lay_item", convertView);
			holder.hotGameIV = (ImageView) common.getViewWithID(mContext, "imv_icon", convertView);
			holder.hotGameName = (TextView) common.getViewWithID(mContext, "tv_desc", convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResponseAD resAd = mHotGameList.get(position);
		mLoader.displayImage(resAd.getAppicon(), holder.hotGameIV, "Icon_logo");
		holder.hotGameName.setText(resAd.getAppname());
		holder.hotLay.setOnClickListener(mListener);
		// The position tag is rewritten on every bind because a recycled row may have held another
		// position.
		holder.hotGameIV.setTag(position);
		return convertView;
	}

	public class ViewHolder {
		LinearLayout hotLay;
		ImageView hotGameIV;
		TextView hotGameName;
	}
}
