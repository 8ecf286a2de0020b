/*
 * Avatar view: a plain ImageView with only the constructor that layout inflation calls.
 */
package com.renrirex.safetyseat2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像显示控件
 */
public class PhotoFrame extends ImageView {

	public PhotoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
