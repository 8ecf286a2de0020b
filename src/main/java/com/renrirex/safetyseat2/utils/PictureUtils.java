package com.renrirex.safetyseat2.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class PictureUtils {

	/** 头像的最大边长(像素) */
	private static final int SMALL_SIZE = 160;

	/**
	 * The picture scaled down, proportions kept, to at most 160 x 160 pixels for an avatar.
	 */
	public static Bitmap getSmallBitmap(Bitmap bitmap) {
		return Utils.bitmapFactory(bitmap, SMALL_SIZE, SMALL_SIZE);
	}
}
