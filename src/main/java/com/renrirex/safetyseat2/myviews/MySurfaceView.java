/*
 * Draws a gauge on a SurfaceView: a scaled dial bitmap with seven labels around it, and a pointer
 * bitmap rotated about the screen centre. When the surface is created, it sizes both bitmaps from
 * the shorter screen side and fixes their positions. It then starts a thread that redraws about
 * every 50 ms and then calls logic. setData turns a reading into a target angle and a remaining
 * distance, and logic uses up that distance one step per frame. Both methods are synchronized on
 * the view, so a new reading never lands halfway through a step. surfaceDestroyed clears flag,
 * which ends the loop.
 */
package com.renrirex.safetyseat2.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrirex.safetyseatnative2.R;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private Context context;
	private Canvas canvas;
	private Paint paint;
	private float textsize = 40;
	private Paint textpaint;
	private SurfaceHolder surfaceholder = null;
	private Thread thread = null;
	private int targetAngel = 0, currentAngel = 0, absAngel = 0;
	/**
	 * Added to rotateAngel at draw time. A reading of 0 therefore turns the pointer 131 degrees
	 * counter-clockwise from straight up, and the top value 262 turns it 131 degrees clockwise, so
	 * the sweep is symmetric about vertical.
	 */
	private int baseAngel = -131;
	public float rotateAngel = 0;
	private Bitmap pointer = null, clock = null;
	private int pointerX, pointerY, ratX, ratY, clockX, clockY;
	/**
	 * Static, so every instance shares them; they are set in surfaceCreated before any bitmap is
	 * scaled.
	 */
	public static int screenW, screenH;
	/**
	 * Written by the surface callbacks and setData, and read by the draw thread on each loop.
	 */
	public volatile boolean flag;
	int maxangel = 6;
	int signal = 1;
	int detaX = 0;
	int tmpX = 0, tmpY = 0;
	int startX = 0, startY = 0, endX = 0, endY = 0;

	// 计算角度的变量
	private float base0to10 = 4.1F;
	/**
	 * Degrees per reading unit: 4.1 on 0–10 and 90–100, 2.25 on 10–90. So 100 maps to 41 + 180 +
	 * 41 = 262 degrees, and the two end bands get more dial space per unit.
	 */
	private float base10to90 = 2.25F;
	private float base90to100 = 4.1F;

	/**
	 * setData(0) leaves both the target and the remaining distance at 0, so the first frames show
	 * the pointer at baseAngel.
	 */
	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceholder = this.getHolder();
		surfaceholder.addCallback(this);

		canvas = new Canvas();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		textpaint = new Paint();
		textpaint.setColor(Color.BLACK);
		textpaint.setAntiAlias(true);
		textpaint.setTextSize(textsize);

		setFocusable(true);
		setData(0);
	}

	/**
	 * The size is read here because initData scales and places the bitmaps from it. flag is set
	 * before the thread starts, or run would exit at once.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		screenW = this.getWidth();
		screenH = this.getHeight();
		initData();
		flag = true;

		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The run loop finishes its current frame and exits; the thread is not joined.
		flag = false;
	}

	private void initData() {
		initPointer();
		initClock();
		initAllXY();
	}

	private void initPointer() {
		Bitmap source = BitmapFactory.decodeResource(
				this.getResources(),
				R.drawable.pointer);
		float minSide = screenW < screenH ? screenW : screenH;
		// Scales the pointer's height to a 3.5th of the shorter side. For example, a 1080 px side
		// and a 400 px source give a rate of about 0.77, so the pointer is about 309 px tall.
		float rate = minSide / source.getHeight() / 3.5F;
		Matrix matrix = new Matrix();
		matrix.setScale(rate, rate);
		pointer = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	private void initClock() {
		Bitmap source = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.clock_bg);
		float minSide = screenW < screenH ? screenW : screenH;
		// The dial's height becomes the shorter side divided by 1.3, about 77% of it.
		float rate = minSide / source.getHeight() / 1.3F;
		Matrix matrix = new Matrix();
		matrix.setScale(rate, rate);
		clock = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Places a label on a circle 20 px outside the dial, at an angle measured from the left and
	 * going up. Degree 0 is left of centre, 90 is above, 180 is right, 225 is lower right and 315
	 * is lower left.
	 */
	private void drawText(String text, int degree) {
		int distance = 20;
		double radians = Math.PI / 180 * degree;
		// The left-hand label is pushed a further textsize (40 px) out.
		if (degree == 0)
			distance += textsize;
		float radius = distance + clock.getHeight() / 2;
		float x = (float) screenW / 2;
		float y = (float) screenH / 2;
		float labelY = (float) (y - Math.sin(radians) * radius);
		float labelX = (float) (x - Math.cos(radians) * radius);
		// The text is drawn from its left baseline, so each position is nudged. For example, at
		// 315 it moves left by 1.5 × 40 = 60 px.
		if (degree == 0 || degree == 180)
			labelY = (float) (labelY + textsize / 2.5);
		else if (degree == 45) {
			labelX = (float) (labelX - textsize / 0.8);
			labelY = (float) (labelY + textsize / 2.8);
		} else if (degree == 90)
			labelX = (float) (labelX - textsize / 2.5);
		else if (degree == 315)
			labelX = (float) (labelX - textsize * 1.5);
		canvas.drawText(text, labelX, labelY, textpaint);
	}

	private void initAllXY() {
		pointerX = screenW / 2 - pointer.getWidth() / 2;
		// Puts the pointer's bottom edge at the centre, so rotating about (ratX, ratY) swings it
		// around its base.
		pointerY = screenH / 2 - pointer.getHeight();
		ratX = screenW / 2;
		ratY = screenH / 2;
		clockX = screenW / 2 - clock.getWidth() / 2;
		clockY = screenH / 2 - clock.getHeight() / 2;
	}

	public void myDraw() {
		try {
			// lockCanvas can return null, and then the frame is skipped. drawText draws on this
			// same canvas field. Any exception skips the rest of the frame, and finally posts the
			// canvas only when it was locked.
			canvas = surfaceholder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.rgb(248, 248, 248));
				canvas.drawCircle(screenW / 2, screenH / 2,
						clock.getHeight() / 2, paint);
				canvas.drawBitmap(clock, clockX, clockY, paint);

				drawText("0", 315);
				drawText("10", 0);
				drawText("30", 45);
				drawText("50", 90);
				drawText("70", 135);
				drawText("90", 180);
				drawText("100", 225);

				canvas.save();
				// save/restore confines the rotation to the pointer, leaving the dial and labels
				// upright.
				canvas.rotate(rotateAngel + baseAngel, ratX, ratY);
				canvas.drawBitmap(pointer, pointerX, pointerY, paint);
				canvas.restore();
			}
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				surfaceholder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Moves the pointer at most maxangel (6) degrees per frame toward targetAngel. The last step
	 * covers the remainder, and run keeps drawing until the surface is destroyed, so the next
	 * setData moves the pointer again. For example, 0 to 20 steps 6, 12, 18, then 2.
	 */
	public synchronized void logic() {
		// When current equals target, the direction is -1, but then absAngel is 0 and nothing
		// moves.
		if (currentAngel < targetAngel)
			signal = 1;
		else
			signal = -1;
		if (absAngel != 0) {
			if (absAngel >= maxangel) {
				rotateAngel += maxangel * signal;
				currentAngel += maxangel * signal;
				absAngel -= maxangel;
				if (rotateAngel > 360) {
					rotateAngel = rotateAngel % 360;
				}
			} else {
				rotateAngel += absAngel * signal;
				absAngel = 0;
				currentAngel = targetAngel;
				if (rotateAngel > 360) {
					rotateAngel = rotateAngel % 360;
				}
			}
		}
	}

	/**
	 * Each frame takes at least 50 ms, about 20 fps. At 6 degrees a frame, a full 262-degree sweep
	 * takes about 44 frames, roughly 2.2 s. Frames slower than 50 ms run without sleeping.
	 */
	public void run() {
		while (flag) {
			long start = System.currentTimeMillis();
			myDraw();
			logic();
			long end = System.currentTimeMillis();
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps a reading to an angle piecewise. For example, 50 gives 41 + 2.25 × 40 = 131, which,
	 * with baseAngel, points straight up. Readings above 100 are clamped to 262.
	 */
	public synchronized void setData(Integer data) {
		flag = true;
		float tempangel = 0;
		if (data <= 10) {
			tempangel += base0to10 * data;
		} else {
			tempangel += base0to10 * 10;
			if (data <= 90) {
				tempangel += base10to90 * (data - 10);
			} else {
				tempangel += base10to90 * 80;
				if (data <= 100) {
					tempangel += base90to100 * (data - 90);
				} else {
					tempangel = 262;
				}
			}
		}
		// The distance is taken from the current logical angle, so a new reading mid-sweep
		// continues from where the pointer is.
		absAngel = (int) Math.abs(tempangel - currentAngel);
		targetAngel = (int) tempangel;
	}

}
