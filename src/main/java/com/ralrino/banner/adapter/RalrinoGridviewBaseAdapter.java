/*
 * Binds a list of ResponseAD items to grid cells and reports taps on them. The first time a cell
 * is needed, getView builds it through RalrinoGridviewAppLinearLayout and keeps its icon, name and
 * score views in a GridViewHolder stored as the cell's tag. When a cell is reused, getView reads
 * those views back instead of searching the layout again. Each bind sets the name, the score
 * (through CApplication.setScore) and a placeholder icon, which ImageLoader then replaces.
 * ItemClickEventUpdate, when set as the grid's item click listener, opens the ad's detail page and
 * sends a banner click report on a background thread.
 */
package com.ralrino.banner.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrino.banner.view.RalrinoGridviewAppLinearLayout;
import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one grid cell per ResponseAD. Cells are built by RalrinoGridviewAppLinearLayout
 * and reused through a GridViewHolder stored as the cell's tag.
 */
public class RalrinoGridviewBaseAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The list passed in is kept as is, not copied: getCount and getItem read it directly, and a
	 * position past its end throws IndexOutOfBoundsException.
	 */
	private List<ResponseAD> gridViewAd;
	private CCommon common;

	private ImageLoader imageLoader;

	public RalrinoGridviewBaseAdapter(Activity context, List<ResponseAD> gridViewAd) {
		this.context = context;
		this.gridViewAd = gridViewAd;
		this.common =new CCommon();
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return gridViewAd.size();
	}

	@Override
	public Object getItem(int position) {
		return gridViewAd.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the click listener identifies the ad by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			RalrinoGridviewAppLinearLayout jzadLinearLayout = new RalrinoGridviewAppLinearLayout(context);
			// The layout helper only builds the cell and hands over its three views; it is not
			// kept after this branch.
			convertView = jzadLinearLayout.initView();

			holder.appicon = jzadLinearLayout.getAppicon();
			holder.appname = jzadLinearLayout.getAppname();
			holder.score = jzadLinearLayout.getScore();

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		ResponseAD ad = (ResponseAD) this.getItem(position);

		// A score that is null, empty or the literal text "null" hides the score view. Any other
		// value goes to CApplication.setScore, which sets the view's visibility itself, so a
		// reused cell whose score was hidden can be shown again.
		if (ad.getScore() != null && !ad.getScore().equals("") && !ad.getScore().equals("null")) {
			CApplication.setScore(holder.score, ad);
		} else {
			holder.score.setVisibility(View.GONE);
		}

		holder.appname.setText(ad.getAppname());

		String imageUrl = ad.getAppicon();
		ImageView imageView = holder.appicon;
		imageView.setTag(imageUrl);
		// The placeholder is set before loading starts, so a reused cell does not keep showing the
		// previous ad's icon while the new one loads.
		imageView.setImageResource(common.getResidWithDrawable(context,"ralrino_10_icon"));
		imageLoader.displayImage(imageUrl,imageView,"Icon_uxBannerLogo");


		return convertView;
	}

	public class GridViewHolder{
		private ImageView appicon;
		private TextView appname;
		private RalrinoScoreTextButton score;
	}

	public class ItemClickEventUpdate implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes gridViewAd directly, so this listener must be attached to the
			// grid that this adapter fills.
			final ResponseAD ad = gridViewAd.get(position);
			// The detail page opens on the calling thread first; the click report then runs on its
			// own thread.
			common.gotoADDetail(context,ad, CVar.getInstance().clicktype_banner);
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Looper.prepare lets code that needs a Looper run here. The looper is quit
					// before Looper.loop, so the thread ends once the report is sent.
					Looper.prepare();
					List<RequestAD> questList = new ArrayList<RequestAD>();
					// The report is a one-element list with click type banner (305) and click
					// status "0", carrying the ad's request id, ad id and menu id.
					RequestAD reqAD = new RequestAD();
					reqAD.setClicktype(CVar.getInstance().clicktype_banner);
					reqAD.setClickstatus(CVar.getInstance().clickstatus_0);
					reqAD.setReqid(ad.getReqid());
					reqAD.setAdid(ad.getAdid());
					reqAD.setMenuid(ad.getMenuId());
					questList.add(reqAD);
					common.sendClickAD(context, questList);
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			thread.start();
		}
	}
}
