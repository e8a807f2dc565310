/*
 * Shows floor names in a horizontal Gallery next to a toggle button that switches between
 * single-layer and multi-layer mode, and draws a white bar with an outlined circle and a blue
 * centre dot behind them. setFloors feeds the list to ItemAdapter. When a different item is
 * selected, its text is enlarged and turned white, the previous item's style is restored, and the
 * position is reported with the current mode through OnCallBackFloor. The button keeps the mode as
 * a Boolean tag, starting false, and both isMultiMode and the selection listener read that tag.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchFloorView extends LinearLayout {

	/**
	 * Drawing bounds for onDraw, fixed at construction: the full screen width and 50dp converted
	 * to pixels.
	 */
	private float mBgWidth;
	private float mBgHeight;

	/**
	 * Replaced by reference in setFloors; the adapter reads this list on every call.
	 */
	private List<String> mFloors = new ArrayList<String>();

	private Gallery mGallery;
	private ItemAdapter mItemAdapter;

	/**
	 * -1 means nothing has been selected yet, so the first selection, even at position 0, counts
	 * as a change and is reported.
	 */
	private int mCurrentPosition = -1;
	private Context mContext;
	private Paint mPaint;

	private OnCallBackFloor mCallBackFloor;
	private ImageButton mImageView;

	/**
	 * The item view that is currently highlighted, kept so its style can be reset when another
	 * item is selected.
	 */
	private TextView lastTextView;

	public SwitchFloorView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SwitchFloorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		initView();
	}

	public SwitchFloorView(Context context) {
		this(context, null);
		mContext = context;
	}

	/**
	 * The list is kept by reference, so the caller's later edits show only after the adapter is
	 * notified again; a null list makes getCount throw on the next layout.
	 */
	public void setFloors(List<String> floors) {
		this.mFloors = floors;
		mItemAdapter.notifyDataSetChanged();
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void setCallBackFloor(OnCallBackFloor callBackFloor) {
		mCallBackFloor = callBackFloor;
	}

	private void initView() {

		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(mContext, R.layout.layout_gallery, this);
		// LinearLayout skips onDraw unless this flag is cleared, and the custom background depends
		// on onDraw.
		this.setWillNotDraw(false);

		mGallery = (Gallery) findViewById(R.id.gallery);
		mImageView = (ImageButton) findViewById(R.id.imageview);
		// The tag holds the mode, and false means single-layer at start.
		mImageView.setTag(false);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is picked from the old mode before it is flipped: when the tag is
				// false, the multilayer drawable is set, the tag becomes true, and
				// switchMode(true) is sent.
				Boolean multiMode = (Boolean) mImageView.getTag();
				int resId = multiMode ? R.drawable.layer
						: R.drawable.multilayer;
				mImageView.setImageResource(resId);
				multiMode = !multiMode;
				mImageView.setTag(multiMode);
				if (mCallBackFloor != null) {
					mCallBackFloor.switchMode(multiMode);
				}

			}
		});

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The screen size comes from the default display, so the bar spans the full screen width
		// whatever this view is measured at.
		Point screenSize = new Point();
		wm.getDefaultDisplay().getSize(screenSize);
		mBgWidth = screenSize.x;
		mBgHeight = dpToPx(getContext(), 50);

		mItemAdapter = new ItemAdapter();
		mGallery.setAdapter(mItemAdapter);
		mGallery.setOnItemSelectedListener(selectedListener);

		mPaint = new Paint();
	}

	/**
	 * Multiplies by the display density; at density 2.0, 50dp becomes 100px.
	 */
	public static float dpToPx(Context context, float dp) {
		float desity = context.getResources().getDisplayMetrics().density;
		return dp * desity;
	}

	/**
	 * Order matters: the outline rectangle and 32dp circle are stroked first, then the white
	 * fills, 2px shorter with the circle centre 1px higher, cover all but the bottom edge and
	 * lower arc, and the 20dp blue dot is drawn last on top.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setColor(getResources().getColor(R.color.color_white));
		mPaint.setAntiAlias(true);
		RectF rectBG = new RectF(0, 0, mBgWidth, mBgHeight);

		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.color_floor_line));
		p.setStrokeWidth(1f);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rectBG, p);
		canvas.drawCircle(mBgWidth / 2, mBgHeight / 2,
				dpToPx(getContext(), 32), p);

		RectF rectBG1 = new RectF(0, 0, mBgWidth, mBgHeight - 2);
		canvas.drawRect(rectBG1, mPaint);
		canvas.drawCircle(mBgWidth / 2, (mBgHeight - 2) / 2,
				dpToPx(getContext(), 32), mPaint);

		mPaint.setColor(getResources().getColor(R.color.color_blue));
		canvas.drawCircle(mBgWidth / 2, mBgHeight / 2,
				dpToPx(getContext(), 20), mPaint);
	}

	public boolean isMultiMode(){
		return (Boolean) mImageView.getTag();
	}
	/**
	 * One item per floor string, with the position used as the item id.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFloors.size();
		}

		@Override
		public String getItem(int position) {
			return mFloors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, so highlight styling lives only on
			// lastTextView and is not carried to recreated views.
			TextView textView = new TextView(mContext);
			textView.setText(getItem(position));
			textView.setTextSize(16);
			textView.setTextColor(getResources().getColor(R.color.color_blue));
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			// Each item is 170 pixels wide and as tall as the 50dp bar.
			textView.setLayoutParams(new Gallery.LayoutParams(170,
					(int)SwitchFloorView
							.dpToPx(SwitchFloorView.this.getContext(), 50)));
			return textView;
		}
	}

	private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Selecting the same position again does nothing and sends no callback.
			if (mCurrentPosition != position) {
				mCurrentPosition = position;

				if (lastTextView != null) {
					lastTextView.setTextSize(16);
					lastTextView.setTextColor(getResources().getColor(
							R.color.color_blue));
				}

				// The view may be null; then the position still updates and the callback still
				// fires, with no highlight.
				if (view != null) {
					lastTextView = (TextView) view;
					lastTextView.setTextSize(18);
					lastTextView.setTextColor(Color.WHITE);
				}
				
				if(mCallBackFloor != null){
					mCallBackFloor.switchFloor((Boolean)mImageView.getTag(), mCurrentPosition);
				}

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * switchFloor is called when the selection changes and switchMode when the toggle is clicked;
	 * both receive the current mode.
	 */
	public interface OnCallBackFloor {
		public void switchFloor(boolean isMultiMode, int position);

		public void switchMode(boolean isMultiMode);
	}
}
