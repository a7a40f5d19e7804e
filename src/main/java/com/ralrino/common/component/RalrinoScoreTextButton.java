/*
 * An ImageView that draws a score string rotated around its centre, underneath the image content.
 * init(index) sets up the text Paint and picks one of three background drawables. Until init runs,
 * the text uses a default Paint.
 */
package com.ralrino.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrino.common.CCommon;

public class RalrinoScoreTextButton extends ImageView {
	private String score;
	/**
	 * Scale factors used only in onDraw to place the score text.
	 */
	private final float widthFactor = 0.609f;
	private final float heightFactor = 0.798f;
	CCommon cCommon = new CCommon();
	private int left_right = 0;
	private Paint p_tem = new Paint();  
 
	private Context mContext;
	
	public RalrinoScoreTextButton(Context context) {
		super(context);
		mContext = context;
	}

	public RalrinoScoreTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public RalrinoScoreTextButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public String getScore() {
		return score;
	}

	/**
	 * Does not call invalidate, so a new score shows at the next redraw.
	 */
	public void setScore(String score) {

		p_tem.measureText(score);
		
		this.score = score;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null score skips the text and draws only the image.
		if(score != null) {	
			
			canvas.save();  
			// Rotation is undone by restore, so super.onDraw draws the image unrotated over the
			// text.
			canvas.rotate(-53,getWidth()/2,getHeight()/2);
			float x_width = p_tem.measureText(score);
			// Width 100 gives 100/0.609*0.70 ≈ 114.9, so a 20 px string starts at x ≈ 47.5. The
			// baseline sits at 0.399 of the height.
			canvas.drawText(score, ((getWidth()/widthFactor)*0.70f - x_width)/2, (getHeight()*heightFactor)/2, p_tem);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	public void setTextSize(float textSize) {
		p_tem.setTextSize(textSize);
	}
	
	/**
	 * 初始化字体参数
	 */
	public void init(int index) {
		p_tem.setAntiAlias(true);
		p_tem.setColor(getResources().getColor(cCommon.getResidWithColor(getContext(), "ralrino_10_white")));
		p_tem.setTextSize(cCommon.dip2px(mContext, 10.0f));
		
		Drawable drawable ;
		// Index 0 and 1 pick their own drawables, and any other value falls back to the third.
		if(index == 0) {
			drawable = getResources().getDrawable(cCommon.getResidWithDrawable(getContext(), "ralrino_10_score"));
		} else if(index == 1) {
			drawable = getResources().getDrawable(cCommon.getResidWithDrawable(getContext(), "ralrino_10_score1"));
		} else {
			drawable = getResources().getDrawable(cCommon.getResidWithDrawable(getContext(), "ralrino_10_score2"));
		}
		left_right = index;
		setBackgroundDrawable(drawable);
	}
}
