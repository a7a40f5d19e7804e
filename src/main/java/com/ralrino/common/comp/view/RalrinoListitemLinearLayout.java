/*
 * Builds one list row from the layout resource "ralrino_10_3_listview_item" and keeps references
 * to its child widgets so callers can fill them in through the getters. The children are looked up
 * by resource name through the CCommon helper, using the Context given to the constructor.
 * initView must run first; until then every widget getter returns null. The fromView code passed
 * to initView decides which widgets are hidden.
 */
package com.ralrino.common.comp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;

public class RalrinoListitemLinearLayout {

	private RalrinoProgressBar mBar;
	private ImageView appicon;
	private TextView appname;
	private RatingBar appstar;
	private TextView slogan;
	private TextView appsize;
	private TextView appdownloadnum;
	private RalrinoScoreTextButton score;
	private RalrinoDownStateButton downState;
	private Context context;
	/**
	 * Helper that inflates layouts and finds child views by resource name; it is shared by every
	 * lookup in initView.
	 */
	private CCommon common = new CCommon();

	public RalrinoDownStateButton getDownState() {
		return downState;
	}

	/**
	 * Only replaces the stored reference; the view inside the row returned by initView is not
	 * swapped.
	 */
	public void setDownState(RalrinoDownStateButton downState) {
		this.downState = downState;
	}

	public RalrinoListitemLinearLayout(Context c) {
		context = c;
	}

	/**
	 * Each call inflates a new row and overwrites every widget field, so the getters always point
	 * at the row from the latest call.
	 */
	public View initView(String fromView) {
		LinearLayout ListViewItem = null;

		ListViewItem = (LinearLayout) common.getViewWithLayout(context,
				"ralrino_10_3_listview_item");

		
		// Debug print of whether inflation returned a row; a null row would make the lookups below
		// fail.
		common.print("@dev", "xxx------" + ( ListViewItem!= null));
		
		appicon = (ImageView) common.getViewWithID(context, "ralrino_10_appicon",
				ListViewItem);
		appname = (TextView) common.getViewWithID(context, "ralrino_10_appname",
				ListViewItem);
		slogan = (TextView) common.getViewWithID(context, "ralrino_10_slogan",
				ListViewItem);

		appsize = (TextView) common.getViewWithID(context, "ralrino_10_appsize",
				ListViewItem);
		appstar = (RatingBar) common.getViewWithID(context, "ralrino_10_appstar",
				ListViewItem);

		appdownloadnum = (TextView) common.getViewWithID(context,
				"ralrino_10_appdownloadnum", ListViewItem);

		mBar = (RalrinoProgressBar) common.getViewWithID(context,
				"ralrino_10_mBar", ListViewItem);
		// The progress bar shows only its label, with no percent, size or image, and starts with
		// the "下载" label.
		mBar.setShowlabel(true);
		mBar.setShowPercent(false);
		mBar.setShowPercentSize(false);
		mBar.setShowImg(false);
		mBar.setText_label("下载");

		downState = (RalrinoDownStateButton) common.getViewWithID(context,
				"ralrino_10_downState", ListViewItem);
		// On RalrinoDownStateButton this label picks its top icon and text color.
		downState.setText_label("下载");

		score = (RalrinoScoreTextButton) common.getViewWithID(context,
				"ralrino_10_2_Score", ListViewItem);
		score.init(0);

		// Icon, name and slogan are forced visible before the branch, so only the branch can hide
		// the slogan.
		appicon.setVisibility(View.VISIBLE);
		appname.setVisibility(View.VISIBLE);
		slogan.setVisibility(View.VISIBLE);

		// A null fromView throws here. "00" also hides the slogan; "10" and "11" hide the same
		// widgets; any other code leaves appsize, appstar, mBar and score as the layout defines
		// them. appdownloadnum and downState are never hidden.
		if (fromView.equals("00")) {

			slogan.setVisibility(View.GONE);

			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);

			mBar.setVisibility(View.GONE);
			score.setVisibility(View.GONE);

		} else if (fromView.equals("10")) {

			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);
			
			mBar.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			
		} else if (fromView.equals("11")) {

			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);

			mBar.setVisibility(View.GONE);
			score.setVisibility(View.GONE);

		}
		return ListViewItem;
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

	public TextView getSlogan() {
		return slogan;
	}

	public void setSlogan(TextView slogan) {
		this.slogan = slogan;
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

	public TextView getAppdownloadnum() {
		return appdownloadnum;
	}

	public void setAppdownloadnum(TextView appdownloadnum) {
		this.appdownloadnum = appdownloadnum;
	}

}
