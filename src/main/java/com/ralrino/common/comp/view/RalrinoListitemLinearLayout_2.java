package com.ralrino.common.comp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;

/**
 * Holds two parallel sets of item widgets, the plain set and the set suffixed _2, taken from one
 * inflated grid row.
 */
public class RalrinoListitemLinearLayout_2 {

	private RalrinoProgressBar mBar;
	private ImageView appicon;
	private TextView appname;
	private RatingBar appstar;
	private TextView  appsize;
	private RalrinoScoreTextButton score;
	/**
	 * Container of the first set; the RelativeLayout fields stay null until initView runs.
	 */
	private RelativeLayout layout;
	
	private RalrinoProgressBar mBar_2;
	private ImageView appicon_2;
	private TextView appname_2;
	private RatingBar appstar_2;
	private TextView  appsize_2;
	private RalrinoScoreTextButton score_2;  
	private RelativeLayout layout_2;
	
	private Context context;
	private CCommon common = new CCommon();
	
	
	
	
	
	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public RelativeLayout getLayout_2() {
		return layout_2;
	}

	public void setLayout_2(RelativeLayout layout_2) {
		this.layout_2 = layout_2;
	}

	public RalrinoScoreTextButton getScore() {
		return score;
	}

	public void setScore(RalrinoScoreTextButton score) {
		this.score = score;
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

	public RalrinoProgressBar getmBar() {
		return mBar;
	}

	public void setmBar(RalrinoProgressBar mBar) {
		this.mBar = mBar;
	}

	public TextView getAppsize() {
		return appsize;
	}

	public RatingBar getAppstar() {
		return appstar;
	}

	public void setAppsize(TextView appsize) {
		this.appsize = appsize;
	}

	public void setAppstar(RatingBar appstar) {
		this.appstar = appstar;
	}

	public CCommon getCommon() {
		return common;
	}

	/**
	 * Replaces the helper used by later initView calls; a row that is already built is not
	 * affected.
	 */
	public void setCommon(CCommon common) {
		this.common = common;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The stored context is what initView uses for inflation and id lookups, so a new one only
	 * matters for later initView calls.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public ImageView getAppicon_2() {
		return appicon_2;
	}

	public void setAppicon_2(ImageView appicon_2) {
		this.appicon_2 = appicon_2;
	}

	public TextView getAppname_2() {
		return appname_2;
	}

	public void setAppname_2(TextView appname_2) {
		this.appname_2 = appname_2;
	}

	public TextView getAppsize_2() {
		return appsize_2;
	}

	public void setAppsize_2(TextView appsize_2) {
		this.appsize_2 = appsize_2;
	}

	public RatingBar getAppstar_2() {
		return appstar_2;
	}

	public void setAppstar_2(RatingBar appstar_2) {
		this.appstar_2 = appstar_2;
	}

	public RalrinoProgressBar getmBar_2() {
		return mBar_2;
	}

	public void setmBar_2(RalrinoProgressBar mBar_2) {
		this.mBar_2 = mBar_2;
	}

	public RalrinoScoreTextButton getScore_2() {
		return score_2;
	}

	public void setScore_2(RalrinoScoreTextButton score_2) {
		this.score_2 = score_2;
	}

	/**
	 * Only stores the context; no view exists until initView is called.
	 */
	public RalrinoListitemLinearLayout_2(Context c) {
		context = c;
	}
	
	
	/**
	 * Inflates a fresh row on every call and rebinds all twelve widget fields to it; the returned
	 * row is the one the getters then describe.
	 */
	public View  initView(String fromView){
		LinearLayout ListViewItem =null;
		
		
			// Both widget sets are looked up in this single inflated row, so its layout must
			// contain both the plain ids and the ids ending in 2.
			ListViewItem =(LinearLayout) common.getViewWithLayout(context, "ralrino_10_3_gridview_item");	
		
		
		
		
		appicon = (ImageView) common.getViewWithID(context, "ralrino_10_appicon",ListViewItem);
		appname = (TextView) common.getViewWithID(context, "ralrino_10_appname",ListViewItem);


		appsize = (TextView) common.getViewWithID(context, "ralrino_10_appsize",ListViewItem);
		appstar = (RatingBar) common.getViewWithID(context, "ralrino_10_appstar",ListViewItem);

		
		// Unlike the list-row class, setShowImg is not called here, so the bar keeps its own image
		// setting.
		mBar = (RalrinoProgressBar)common.getViewWithID(context, "ralrino_10_mBar",ListViewItem);
		mBar.setShowlabel(true);
		mBar.setShowPercent(false);
		mBar.setShowPercentSize(false);
		mBar.setText_label("下载");
	
		score = (RalrinoScoreTextButton) common.getViewWithID(context,"ralrino_10_2_Score",ListViewItem);
		
		// The RelativeLayout with id ralrino_10_layout is exposed through getLayout;
		// ralrino_10_layout2 is exposed through getLayout_2.
		layout = (RelativeLayout) common.getViewWithID(context,"ralrino_10_layout",ListViewItem);
		
	
		
		// Every widget in the first set is forced visible, whatever the layout default is, so
		// reusing the class never carries over hidden widgets.
		appicon.setVisibility(View.VISIBLE);
		appname.setVisibility(View.VISIBLE);
		appsize.setVisibility(View.VISIBLE);
		appstar .setVisibility(View.VISIBLE);
		mBar.setVisibility(View.VISIBLE);
		score.setVisibility(View.VISIBLE);
		
		
		// Second set, found by the same ids with a "2" suffix, except the score, which uses
		// "ralrino_10_2_Score2".
		appicon_2 = (ImageView) common.getViewWithID(context, "ralrino_10_appicon2",ListViewItem);
		appname_2 = (TextView) common.getViewWithID(context, "ralrino_10_appname2",ListViewItem);

		appsize_2 = (TextView) common.getViewWithID(context, "ralrino_10_appsize2",ListViewItem);
		appstar_2 = (RatingBar) common.getViewWithID(context, "ralrino_10_appstar2",ListViewItem);

		
		// Configured exactly like mBar so both cells start with the same "下载" label and no
		// percent.
		mBar_2 = (RalrinoProgressBar)common.getViewWithID(context, "ralrino_10_mBar2",ListViewItem);
		mBar_2.setShowlabel(true);
		mBar_2.setShowPercent(false);
		mBar_2.setShowPercentSize(false);
		mBar_2.setText_label("下载");
	
		score_2 = (RalrinoScoreTextButton) common.getViewWithID(context,"ralrino_10_2_Score2",ListViewItem);
		
		layout_2 = (RelativeLayout) common.getViewWithID(context,"ralrino_10_layout2",ListViewItem);
		
		
		// The second set is forced visible in the same way, so both cells always appear after
		// initView.
		appicon_2.setVisibility(View.VISIBLE);
		appname_2.setVisibility(View.VISIBLE);
		appsize_2.setVisibility(View.VISIBLE);
		appstar_2.setVisibility(View.VISIBLE);
		mBar_2.setVisibility(View.VISIBLE);
		score_2.setVisibility(View.VISIBLE);
		

		return ListViewItem;
	}
	
	
	

}
