/*
 * Draws a two-state switch: a pill-shaped track, green when checked and grey when not, with a
 * white round thumb at the right or left end. setChecked asks for a redraw so the thumb follows
 * the state.
 */
package com.renrirex.safetyseat2.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角滑槽加圆形滑块，选中时滑槽为绿色、滑块在右边。A click toggles it, as for any
 * CompoundButton, and the checked-change listener is told.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
	private static final int COLOR_OFF = Color.rgb(0xcc, 0xcc, 0xcc);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 it asks for 104 x 60 px; resolveSize keeps that, shrinks it to an AT_MOST
		// limit, or takes an EXACTLY size as given.
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// Half the padded height, which rounds the track's ends fully.
		float radius = (bottom - top) / 2.0f;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mTrack.set(left, top, right, bottom);
		canvas.drawRoundRect(mTrack, radius, radius, mPaint);

		// With a radius of 30 px the thumb gets 26.4 px, leaving a 3.6 px rim of track colour
		// around it.
		float inset = radius * 0.12f;
		float thumbRadius = radius - inset;
		float cx = isChecked() ? right - radius : left + radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
	}
}
