/*
 * An Android ProgressBar that paints up to three strings over the bar: an integer percentage near
 * the right end, a "done MB/total MB" figure near the left edge, and a centred label. Colours and
 * sizes come from layout attributes or setters, and initText copies them into one Paint per
 * string. setProgress rebuilds the percentage and size strings from the current max. onDraw then
 * measures each string on every frame to place it.
 */
package com.ralrino.common.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralrino.common.CCommon;

import java.math.BigDecimal;

public class RalrinoProgressBar extends ProgressBar {
	private Paint mPaint_percent;// 绘制进度条百分比
	private Paint mPaint_percentSize;//绘制进度条的大小
	private Paint mPaint_label;// 绘制游戏标签
	private Paint mPaint_img;
	private Bitmap img;
	private Bitmap b_img;
	private String fileName;// 文件名
	private String apppackagename;
	private Context context;
	/**
	 * 百分比值默认为0
	 */
	private String text_percent = "0";
	/**
	 * 百分比大小值默认为0
	 */
	private String text_percentSize = "0";
	/**
	 * 游戏标签
	 */
	private String text_label = "0";
	/**
	 * 判断当前状态值
	 */
	private boolean isPause = true;//是否是停止
	/**
	 * Each show flag is read only in onDraw, and its setter does not call invalidate, so a change
	 * appears at the next redraw.
	 */
	private boolean isShowPercent = true;//是否显示百分比
	private boolean isShowPercentSize = true;//是否显示百分比大小
	private boolean isShowlabel = true;//是否显示游戏名称
	private boolean isShowImg = true;
	//字体的颜色
	private int percent_text_color = Color.WHITE;
	private int percentSize_text_color = Color.WHITE;
	private int label_text_color = Color.WHITE;
	//文字的大小
	private float percent_text_size;
	private float percentSize_text_size;
	private float label_text_size;
	
	private CCommon common = new CCommon();
	
	/**
	 * Leaves every colour white and every text size at 0f before the Paints are built.
	 */
	public RalrinoProgressBar(Context context) {
		super(context);
		this.context=context;
		initText();
	}

	public RalrinoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;

		int resouceId = 0;
		
		// Attributes are looked up with a null namespace, so the layout must write them without a
		// prefix. A colour must be a resource reference, and a value of 0 or a missing attribute
		// keeps the white default.
		resouceId = attrs.getAttributeResourceValue(null, "labelTextColor", 0);
		if(resouceId > 0){
			label_text_color = context.getResources().getColor(resouceId);   // ... 其余参数类型均和这差不多  (获取颜色资源)  
		}
		// Sizes are read as plain integers and passed to common.dip2px, so labelTextSize="14"
		// passes 14. A value of 0 or a missing attribute leaves the size at 0f.
		resouceId = attrs.getAttributeIntValue(null, "labelTextSize", 0);
		if(resouceId > 0){
			label_text_size = common.dip2px(context, resouceId);
		}
		
		resouceId = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
		if(resouceId > 0){
			percent_text_color = context.getResources().getColor(resouceId); 
		}
		resouceId = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if(resouceId > 0){
			percent_text_size = common.dip2px(context, resouceId);
		}
		
		resouceId =	attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
		if(resouceId >0){
			percentSize_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
		if(resouceId > 0){
			percentSize_text_size = common.dip2px(context, resouceId);
		}
		
		
		// Must stay last, because initText copies the colour and size fields into the Paints.
		// After this call the public setters update the Paints directly.
		initText();
	}
	
	/**
	 * Repeats the attribute reading of the two-argument constructor, so an edit to one should be
	 * mirrored in the other.
	 */
	public RalrinoProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		int resouceId = 0;
		resouceId = attrs.getAttributeResourceValue(null, "labelTextColor", 0);
		if(resouceId > 0){
			label_text_color = context.getResources().getColor(resouceId);   // ... 其余参数类型均和这差不多  (获取颜色资源)  
		}
		resouceId = attrs.getAttributeIntValue(null, "labelTextSize", 0);
		if(resouceId > 0){
			label_text_size = common.dip2px(context, resouceId);
		}
		
		resouceId = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
		if(resouceId > 0){
			percent_text_color = context.getResources().getColor(resouceId); 
		}
		resouceId = attrs.getAttributeIntValue(null, "percentTextSize", 0);
		if(resouceId > 0){
			percent_text_size = common.dip2px(context, resouceId);
		}
		
		resouceId =	attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
		if(resouceId >0){
			percentSize_text_color = context.getResources().getColor(resouceId);
		}
		resouceId = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
		if(resouceId > 0){
			percentSize_text_size = common.dip2px(context, resouceId);
		}
		initText();
	}

	@Override
	public void setProgress(int progress) {
		// The strings are rebuilt before the superclass stores the progress, so a redraw requested
		// there paints the new values. Both strings read getMax() only here, so setMax must come
		// before setProgress for the figures to match.
		setText(progress);
		super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds are measured on every frame because the strings and text sizes can change between
		// frames.
		Rect rect = new Rect(); 	
		Rect rect_percent = new Rect();
		Rect rect_percentSize = new Rect();
		mPaint_percent.getTextBounds(text_percent, 0, text_percent.length(), rect_percent);  
		mPaint_percentSize.getTextBounds(text_percentSize, 0, text_percentSize.length(), rect_percentSize);  
		mPaint_label.getTextBounds(text_label, 0, text_label.length(), rect);
 
		// Places the percentage near 95% of the width, using 2*centerX as its width. Width 210 and
		// a string 30 px wide give 210/1.05 - 30 = 170.
		float x_Percent = (float) (getWidth()/1.05 - rect_percent.centerX()*2);   
		// centerY of text bounds is negative because glyphs sit above the baseline, so subtracting
		// it lowers the baseline to centre the text. Height 40 with bounds -20..0 gives 20 - (-10)
		// = 30. getHeight()/2 is integer division.
		float y_Percent = getHeight() / 2 - rect_percent.centerY();   
		
		// The size string starts just inside the left edge, shifted right by half its measured
		// width.
		float x_Percentsize = 1+ rect_percentSize.centerX();   
		float y_Percentsize = getHeight() / 2 - rect_percentSize.centerY();   
		
		// The label is centred horizontally by subtracting half its width from the view's
		// midpoint.
		float x_label = getWidth() / 2 - rect.centerX();   
		float y_label = getHeight() / 2 - rect.centerY();   
		
		
		  
		// Drawn after super.onDraw, so the text lies on top of the bar.
		if(isShowPercent){
			canvas.drawText(text_percent, x_Percent, y_Percent, mPaint_percent);
		}
		
		if(isShowPercentSize){
			canvas.drawText(text_percentSize, x_Percentsize, y_Percentsize, mPaint_percentSize);   
		}
		
		if(isShowlabel){
			canvas.drawText(text_label, x_label, y_label, mPaint_label);
		}

	}
	/**
	 * 初始化字体参数
	 */
	private void initText() {
		// Each call builds fresh Paints from the current colour and size fields, replacing any
		// Paints built earlier.
		mPaint_percent = new Paint();
		mPaint_percent.setAntiAlias(true);
		mPaint_percent.setColor(percent_text_color);
		mPaint_percent.setTextSize(percent_text_size);
		
		mPaint_percentSize = new Paint();
		mPaint_percentSize.setAntiAlias(true);
		mPaint_percentSize.setColor(percentSize_text_color);
		mPaint_percentSize.setTextSize(percentSize_text_size);

		mPaint_label = new Paint();
		mPaint_label.setAntiAlias(true);
		mPaint_label.setColor(label_text_color);
		mPaint_label.setTextSize(label_text_size);
		
		mPaint_img = new Paint();
	 
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	
	
	private void setText(int progress){
		
		// Integer percentage, truncated toward zero: progress 333 of max 1000 gives 33.3, shown as
		// "33%".
		int i = (int) ((progress * 1.0f / this.getMax()) * 100);  
		text_percent=i+"%";	
		
		// Progress and max are divided by 1,000,000 and rounded half-up to two decimals. Progress
		// 2,345,678 of max 10,000,000 yields "2.35MB/10.00MB". BigDecimal(float) takes the float's
		// binary value, so rounding works on that approximation.
		float j=(progress * 1.0f / 1000000);
		BigDecimal j_big = new BigDecimal(j);
		j_big = j_big.setScale(2,BigDecimal.ROUND_HALF_UP);
		
		float size=(this.getMax() * 1.0f /1000000);
		BigDecimal size_big = new BigDecimal(size);
		size_big=size_big.setScale(2,BigDecimal.ROUND_HALF_UP);
		
		text_percentSize =j_big+"MB/"+size_big+"MB";   //获取百分比进度大小
	}
	
	public String getText_percent() {
		return text_percent;
	}
	/**
	 * Overrides what setProgress computed until the next setProgress call rebuilds the percentage.
	 */
	public void setText_percent(String text_percent) {
		this.text_percent = text_percent;
		invalidate();
	}

	public String getText_label() {
		return text_label;
	}
	public void setText_label(String text_label) {
		invalidate();
		this.text_label = text_label;
	}
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isShowlabel() {
		return isShowlabel;
	}

	public void setShowlabel(boolean isShowlabel) {
		this.isShowlabel = isShowlabel;
	}

	public boolean isShowPercentSize() {
		return isShowPercentSize;
	}

	public void setShowPercentSize(boolean isShowPercentSize) {
		this.isShowPercentSize = isShowPercentSize;
	}

	public String getText_percentSize() {
		return text_percentSize;
	}

	public void setText_percentSize(String textPercentSize) {
		text_percentSize = textPercentSize;
		invalidate();
	}

	public boolean isShowPercent() {
		return isShowPercent;
	}

	public void setShowPercent(boolean isShowPercent) {
		this.isShowPercent = isShowPercent;
	}

	public int getPercent_text_color() {
		return percent_text_color;
	}

	/**
	 * The colour and size setters update both the stored field and the matching Paint, so a later
	 * initText rebuilds the same values.
	 */
	public void setPercent_text_color(int percentTextColor) {
		percent_text_color = percentTextColor;
		mPaint_percent.setColor(percentTextColor);
		invalidate();
	}

	public float getPercent_text_size() {
		return percent_text_size;
	}

	public void setPercent_text_size(float percentTextSize) {
		percent_text_size = percentTextSize;
		mPaint_percent.setTextSize(percentTextSize);
		invalidate();
	}

	public int getPercentSize_text_color() {
		return percentSize_text_color;
	}

	public void setPercentSize_text_color(int percentSizeTextColor) {
		percentSize_text_color = percentSizeTextColor;
		mPaint_percentSize.setColor(percentSizeTextColor);
		invalidate();
	}

	public float getPercentSize_text_size() {
		return percentSize_text_size;
	}

	public void setPercentSize_text_size(float percentSizeTextSize) {
		percentSize_text_size = percentSizeTextSize;
		mPaint_percentSize.setTextSize(percentSizeTextSize);
		invalidate();
	}

	public int getLabel_text_color() {
		return label_text_color;
	}

	public void setLabel_text_color(int labelTextColor) {
		label_text_color = labelTextColor;
		mPaint_label.setColor(labelTextColor);
		invalidate();
	}

	public float getLabel_text_size() {
		return label_text_size;
	}

	public void setLabel_text_size(float labelTextSize) {
		label_text_size = labelTextSize;
		mPaint_label.setTextSize(labelTextSize);
		invalidate();
	}

	public String getApppackagename() {
		return apppackagename;
	}

	public void setApppackagename(String apppackagename) {
		this.apppackagename = apppackagename;
	}

	public boolean isShowImg() {
		return isShowImg;
	}

	public void setShowImg(boolean isShowImg) {
		this.isShowImg = isShowImg;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}
	
	
}
