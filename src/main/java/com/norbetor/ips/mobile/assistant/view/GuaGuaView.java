/*
 * Scratch-card view: a grey layer bitmap covers whatever lies behind the view, and finger drags
 * erase it along a thick round-capped path. onMeasure builds the layer, onTouchEvent draws the
 * growing path onto it in DST_OUT mode and posts a check, and onDraw only paints the layer. The
 * check counts fully transparent pixels; once more than half are cleared, it marks the card
 * finished and calls the listener, and reHide restores the cover.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.util.LogUtils;

public class GuaGuaView extends View {
	private static final String TAG = GuaGuaView.class.getSimpleName();
	/**
	 * DST_OUT keeps the destination scaled by one minus the paint's alpha, so the opaque red paint
	 * only clears pixels and its colour never shows.
	 */
	private Xfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	private float startX, startY;
	private int drawWidth, upTextSize, downTextSize;

	private Canvas canvas;
	private Bitmap bitmap, backBitmap;
	private Path drawPath;
	private Paint drawPaint;

	private ViewGroup parentView;

	private volatile boolean isChecking = false;

	/**
	 * Fraction of pixels that must be cleared: a 200 by 100 layer has a total of 20000, so
	 * finishing needs more than 10000 transparent pixels.
	 */
	private float maxGuaArea = 0.5f;
	private boolean isFinish = false;

	private onFinishListener onFinishListener;

	private Runnable checkRunnable = new Runnable() {

		@Override
		public void run() {
			if (!isChecking) {
				isChecking = true;
				int wipeArea = 0;
				int total = bitmap.getWidth() * bitmap.getHeight();
				int width = bitmap.getWidth();
				int heigh = bitmap.getHeight();
				int[] pixels = new int[width * heigh];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, heigh);
				for (int i = 0; i < pixels.length; i++) {
					// A value of 0 is fully transparent black, which is what an opaque DST_OUT
					// stroke leaves; partly erased anti-aliased edges do not count.
					if (pixels[i] == 0) {
						wipeArea++;
					}
				}
				if (wipeArea > total * maxGuaArea) {
					isFinish = true;
					if (onFinishListener != null) {
						onFinishListener.onFinish();
					}
				}
				isChecking = false;
			}
		}
	};

	public GuaGuaView(Context context) {
		super(context);
		initial();
	}

	public GuaGuaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	public GuaGuaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initial();
	}

	/**
	 * Container whose touch interception is turned off while a finger is on the card, so dragging
	 * across it scratches instead of scrolling the parent.
	 */
	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		LogUtils.i(getMeasuredWidth() + ", " + getMeasuredHeight());

		// The layer is (re)built when the measured height is 1..999 and the width is positive, or
		// at any positive size while there is none yet; other passes keep the previous bitmap.
		if ((getMeasuredHeight() < 1000 || bitmap == null) && getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
			bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.parseColor("#c0c0c0"));
		}
	}

	private void initial() {
		canvas = new Canvas();
		drawPath = new Path();
		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setColor(Color.RED);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawWidth = 55;
		drawPaint.setStrokeWidth(drawWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Depends on onMeasure having already created the layer at a positive size.
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	/**
	 * Covers the card with the grey layer again and resets the stroke path and the finish flag so
	 * checking resumes.
	 */
	public void reHide() {
		isFinish = false;
		drawPath.reset();
		canvas.drawColor(Color.parseColor("#c0c0c0"));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parentView != null) {
			// Passes true for every action except UP, so the parent regains interception only when
			// the finger lifts.
			parentView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		}

		Log.i(TAG, "onTouchEvent");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			// Each press starts a new subpath; the path keeps all earlier strokes until reHide
			// resets it.
			drawPath.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - startX);
			float dy = Math.abs(event.getY() - startY);

			// startX and startY are set only on DOWN, so this filters just the first few pixels of
			// a drag: from (10,10), a move to (12,11) adds nothing and a move to (14,10) adds a
			// segment.
			if (dx > 3 || dy > 3)
				drawPath.lineTo(event.getX(), event.getY());

			drawPaint.setXfermode(dstOutXfermode);
			canvas.drawPath(drawPath, drawPaint);
			invalidate();

			// After finishing, erasing continues but no more checks are posted until reHide clears
			// the flag.
			if (!isFinish)
				post(checkRunnable);
			break;
		default:
			break;
		}
		return true;
	}

	public void setOnFinishListener(onFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public interface onFinishListener {
		public void onFinish();
	}
}
