/*
 * Draws a dashed black horizontal line across the view's width. onMeasure turns the width into a
 * segment count, and onDraw draws that many segments, each one the length of a dash plus a gap.
 * Drawing depends on the count from the last measure pass.
 */
package com.ralrino.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class RalrinoGiftLine extends View {

	int num;
	/**
	 * Dash length, gap length and the y coordinate of the line, in pixels; one segment spans 4 + 2
	 * = 6.
	 */
	final int line_x = 4;
	final int line_x_m = 2;
	final int line_y = 1;

	public RalrinoGiftLine(Context context) {
		super(context);
	}

	public RalrinoGiftLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RalrinoGiftLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops any remainder: a width of 100 gives 16 segments, covering 96
		// pixels.
		num = w / (line_x + line_x_m);
		System.out.println("----------" + w + "--" + num);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint mLinePaint;
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.BLACK);
		mLinePaint.setStyle(Paint.Style.STROKE);

		PathEffect effect = new DashPathEffect(new float[] { line_x, line_x_m },
				line_y);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setPathEffect(effect);
		mLinePaint.setStrokeWidth(2);

		// If onDraw runs before any measure, num is 0 and the arrays are empty, so nothing is
		// drawn.
		float[] points = getfloat(0);
		// drawLines reads four floats per line, x0, y0, x1, y1, all on y = line_y.
		float[] segments = new float[points.length * 4];
		for (int i = 0; i < points.length; i++) {
			segments[i * 4] = points[i];
			segments[i * 4 + 1] = line_y;
			segments[i * 4 + 2] = points[i] + line_x + line_x_m;
			segments[i * 4 + 3] = line_y;
		}

		canvas.save();
		canvas.drawLines(segments, mLinePaint);
		canvas.restore();
		super.onDraw(canvas);
	}

	/**
	 * Returns num start positions spaced 6 apart, e.g. 0, 6, 12; the argument does not affect the
	 * result.
	 */
	public float[] getfloat(int x) {
		int pos = 0;
		float[] points = new float[num];
		for (int i = 0; i < points.length; i++) {
			points[i] = pos;
			pos += line_x_m + line_x;
		}
		return points;
	}
}
