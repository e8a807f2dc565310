/*
 * Draws the view's image as a circle inscribed in the padded content area, scaled so the picture
 * covers the whole circle and centred on it, with an optional stroked ring on top. onDraw asks
 * getBitmap for a bitmap, builds a BitmapShader whose local matrix maps that bitmap onto the
 * circle, and fills the circle with it. Drawables that are not BitmapDrawables are rendered once
 * into an offscreen bitmap, which is reused until a different drawable object is set.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbetor.ips.mobile.assistant.R;

/**
 * An ImageView that draws its image
 * centre-cropped into a circle, with an optional border (attrs border_width, border_color).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private int borderWidth;
	/**
	 * One-entry cache: cachedBitmap holds cachedDrawable rendered at its intrinsic size, or at the
	 * content size when it has none.
	 */
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// A border_width of 0, the default, turns the ring off in onDraw.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		int borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(w, h);
		if (bitmap == null) {
			return;
		}
		float radius = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Takes the larger ratio so the shorter bitmap side spans the diameter and the longer side
		// overflows: a 200x100 bitmap in an 80 px circle gets max(0.4, 0.8) = 0.8 and becomes
		// 160x80.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Moves the scaled bitmap so its centre lands on the circle centre; the overflow on the
		// longer side falls outside the circle and is not drawn.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the whole ring inside the circle.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap getBitmap(int w, int h) {
		Drawable d = getDrawable();
		if (d == null || w <= 0 || h <= 0) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// The bitmap is rebuilt only when a different drawable object is set; changes inside the
		// same drawable object do not trigger a redraw into it.
		if (d != cachedDrawable || cachedBitmap == null) {
			// When the drawable reports no intrinsic size, the content area's size is used
			// instead.
			int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
			int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
			cachedBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(cachedBitmap);
			d.setBounds(0, 0, bw, bh);
			d.draw(c);
			cachedDrawable = d;
		}
		return cachedBitmap;
	}
}
