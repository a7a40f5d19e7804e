/*
 * A TextView that shows a download-state label with a matching top icon and text color, or a
 * percentage while a download runs. setText_label stores the label and restyles the view;
 * setProgress writes a percentage only while the stored label is "暂停" or "等待", scaled by the limit
 * set with setMax. The isPause flag is stored separately and is not read by either method.
 */
package com.ralrino.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrino.common.CCommon;

public class RalrinoDownStateButton extends TextView{
	
	/**
	 * Kept apart from state; setPause and isPause neither read nor change the label.
	 */
	private boolean isPause=true;
	/**
	 * Starts as "暂停", so setProgress already writes percentages before any setText_label call.
	 */
	private String state = "暂停";
	/**
	 * Denominator for setProgress; stays 100 until setMax is called.
	 */
	private int maxSize = 100;
	private String text_percent = "%";
	private CCommon common = new CCommon();
	
	
	
	
	public RalrinoDownStateButton(Context context) {
		super(context);
	}

	public RalrinoDownStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RalrinoDownStateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public String getState() {
		return state;
	}

	/**
	 * Unknown labels match no branch, so resId and color_int stay -1; the text changes but the
	 * previous icon and color remain.
	 */
	public void setText_label(String state) {
		this.state = state;
		Drawable drawable = null;
		int color_int  = -1;
		int resId = -1;
		
		if ("下载".equals(state)) {
			color_int = 0xFF9BD036;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download");
		}else if ("继续".equals(state)) {
			color_int = 0xFF9BD036;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download");
		}else if ("暂停".equals(state)) {
			color_int = 0xFF9BD036;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download03");
		} else if ("安装".equals(state)) {
			color_int = 0xFF8EC8FA;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download05");
		} else if("打开".equals(state)) {
			color_int = 0xFF8EC8FA;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download04");
		} else if ("升级".equals(state)) {
			color_int = 0xFFFFA400;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download02");
		} else if ("等待".equals(state)) {
			color_int = 0xFF9BD036;
			resId = common.getResidWithDrawable(getContext(), "ralrino_10_download03");
		}
		// -1 marks a label with no icon, which skips both the drawable and the bounds call below.
		drawable = resId != -1 ? getContext().getResources().getDrawable(resId) : null;
		
		if (drawable != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, drawable,null, null); 
		}
		
		setText(state);
		if (color_int != -1) {
			setTextColor(color_int);
		}
	}
	
	/**
	 * Outside the two states the call is ignored. The value is rounded to two decimals: progress
	 * 37 with max 100 gives 0.37 and then "37.0%"; progress 37 with max 200 gives 0.185 and then
	 * "18.5%".
	 */
	public void setProgress(int progress){
		if (state.equals("暂停") || state.equals("等待")) {
			if(maxSize==100){
				float x = ((float)progress)/100;
				double temp=Math.round(x*10000)/100.0;
				setText(temp +text_percent);
			}
			else{
				float x = ((float)progress)/(float)maxSize;
				double temp=Math.round(x*10000)/100.0;
				setText(temp +text_percent);
			}
		}
		
		
	}
	/**
	 * Does not redraw the text; the new limit applies from the next setProgress call.
	 */
	public void setMax(int max){
		maxSize=max;
	}
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

}
