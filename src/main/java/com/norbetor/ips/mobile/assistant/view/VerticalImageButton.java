/*
 * A vertical layout with an image above a text, configured from ImageTextButton XML attributes and
 * then through setters. The constructor inflates the layout, centres its children, and applies
 * each attribute that is set, matched by its index in the styleable. The setters then forward
 * straight to the image or the text, and setEnabled keeps the three views in step.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

public class VerticalImageButton extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;

	public VerticalImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.layout_vertical_image,
				this, true);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);

		mImageView = (ImageView) findViewById(R.id.imageView);
		mTextView = (TextView) findViewById(R.id.textView);
		mImageView.setClickable(false);

		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextButton);
		// Only indexes actually set in XML are returned, so unset attributes keep the layout's
		// defaults.
		if (typeArray != null) {
			int count = typeArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = typeArray.getIndex(i);
				// Index meanings follow the styleable order: 0 background, 1 width, 2 height, 3
				// text, 4 text size, 5 text colour, 6 hint, 7 text top margin.
				switch (index) {
				case 0:
					Drawable background = typeArray.getDrawable(index);
					mImageView.setBackgroundDrawable(background);
					break;
				case 1:
					// Width is applied as both max and min to pin it; a 48px value gives
					// setMaxWidth(48) and setMinimumWidth(48). Height is handled the same way.
					int imageWidth = typeArray.getDimensionPixelSize(index,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mImageView.setMaxWidth(imageWidth);
					mImageView.setMinimumWidth(imageWidth);
					break;
				case 2:
					int imageHeight = typeArray.getDimensionPixelSize(index,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mImageView.setMaxHeight(imageHeight);
					mImageView.setMinimumHeight(imageHeight);
					break;
				case 5:
					mTextView.setTextColor(typeArray.getColorStateList(index));
					break;
				case 6:
					mTextView.setHint(typeArray.getText(index));
					break;
				case 4:
					// Read in pixels with a default of 24 and applied as pixels, so it is not
					// scaled again; setTextSize below uses sp instead.
					float textSize = typeArray.getDimensionPixelSize(index, 24);

					mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					break;
				case 3:
					mTextView.setText(typeArray.getText(index));
					break;
				case 7:
					int marginTop = typeArray.getDimensionPixelSize(index, 12);
					// The cast needs the inflated layout to give the text view LinearLayout
					// parameters; changing the margin only takes effect after the parameters are
					// set back.
					LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView
							.getLayoutParams();
					layoutParams.topMargin = marginTop;
					mTextView.setLayoutParams(layoutParams);
					break;
				default:
					break;
				}
			}
			typeArray.recycle();
		}
	}

	public VerticalImageButton(Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// This layout and its image and text are enabled or disabled together.
		super.setEnabled(enabled);
		mImageView.setEnabled(enabled);
		mTextView.setEnabled(enabled);
	}

	/**
	 * Sets the image's background, the same slot that attribute 0 fills, rather than its source
	 * drawable.
	 */
	public void setImageViewResource(int resId) {
		mImageView.setBackgroundResource(resId);
	}

	public void setImageViewLayoutParams(LinearLayout.LayoutParams params) {
		mImageView.setLayoutParams(params);
	}

	public void setText(int resId) {
		mTextView.setText(resId);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	public void setImageViewVisibility(int visibility) {
		mImageView.setVisibility(visibility);
	}

	public void setTextViewVisibility(int visibility) {
		mTextView.setVisibility(visibility);
	}

	public void setTextColor(ColorStateList colors) {
		mTextView.setTextColor(colors);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	/**
	 * Takes sp units, unlike the XML size, which is in pixels.
	 */
	public void setTextSize(float size) {
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
