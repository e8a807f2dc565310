/*
 * A title bar inflated from a layout, with a left back area, a centred title, a right area and a
 * cancel text. Tapping the left area finishes the host Activity when the context is one. The title
 * can come from the XML styleable or from setters, and the setters force white text. The
 * visibility helpers either hide one part or show exactly one of them.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

/**
 * 顶部自定义View(标题导航)
 * 
 */
public class TitleBackView extends FrameLayout {

	private RelativeLayout leftContainer;
	private RelativeLayout rightContainer;
	private TextView centerTxt;
	private ImageView leftImg;
	private ImageView rightImg;
	private View view;
	private RelativeLayout titleContainer;
	/**
	 * Cancel text that changBlackState swaps with the left image.
	 */
	private TextView cacleTxt;

	/**
	 * Selectors accepted by changeVisable.
	 */
	private static final int LEFT = 0;
	private static final int CENTER = 1;
	private static final int RIGHT = 2;

	public TitleBackView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBackView(Context context) {
		this(context, null);
	}

	public TitleBackView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		view = inflate(getContext(), R.layout.view_title, this);
		leftContainer = (RelativeLayout) view
				.findViewById(R.id.title_leftContainer);
		rightContainer = (RelativeLayout) view
				.findViewById(R.id.title_rightContainer);
		centerTxt = (TextView) view.findViewById(R.id.title_centerTxt);
		leftImg = (ImageView) view.findViewById(R.id.title_leftImg);
		rightImg = (ImageView) view.findViewById(R.id.title_rightImg);
		titleContainer = (RelativeLayout) view
				.findViewById(R.id.titleback_container);
		cacleTxt = (TextView) view.findViewById(R.id.title_cancle);
		// When the context is not an Activity, for example a wrapped context, the tap does
		// nothing.
		leftContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}

			}
		});

		// When the view is built from code, attrs is null and no XML attributes are read.
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.TitleBackView);
			int count = typedArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				int attr = typedArray.getIndex(i);
				switch (attr) {
				// Index 0 of the TitleBackView styleable is read as the title string; every other
				// index is ignored.
				case 0:
					String title = typedArray.getString(attr);
					setTitleTxt(title);
					break;
				default:
					break;
				}
					
			}
			// The TypedArray goes back to the system here and must not be read afterwards.
			typedArray.recycle();
		
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Both setTitleTxt overloads reset the colour to white, which overrides an earlier
	 * setTitleTextColor call.
	 */
	public void setTitleTxt(String titleTxt) {
		centerTxt.setTextColor(getResources().getColor(R.color.white));
		centerTxt.setText(titleTxt);
	}

	/**
	 * The int is a string resource id, not a number to display.
	 */
	public void setTitleTxt(int titleTxt) {
		centerTxt.setTextColor(getResources().getColor(R.color.white));
		centerTxt.setText(titleTxt);
	}
	/**
	 * Takes a colour resource id, not a colour value.
	 */
	public void setTitleTextColor(int colorRes){
		centerTxt.setTextColor(getResources().getColor(colorRes));
	}
	public String getTitle() {
		return centerTxt.getText().toString();
	}

	public void setLeftImg(int leftIcon) {
		leftImg.setImageResource(leftIcon);
	}

	public void setRifhtImg(int rightIcon) {
		rightImg.setImageResource(rightIcon);
	}

	public void setLeftContainer(int leftContainerBg) {
		leftContainer.setBackgroundResource(leftContainerBg);
	}

	public void setRightContainer(int rightContainerBg) {
		rightContainer.setBackgroundResource(rightContainerBg);
	}

	/**
	 * Hides the left area; GONE also removes its space. setCenterVis and setRightVis do the same
	 * for their parts.
	 */
	public void setLeftVis() {
		leftContainer.setVisibility(View.GONE);
	}

	public void setCenterVis() {
		centerTxt.setVisibility(View.GONE);
	}

	public void setRightVis() {
		rightContainer.setVisibility(View.GONE);
	}

	public void setTitleBg(int colorRes) {
		titleContainer.setBackgroundResource(colorRes);
	}

	/**
	 * Both are hidden first so exactly one shows: 0 shows the back image, and any other value
	 * shows the cancel text.
	 */
	public void changBlackState(int currentState) {
		leftImg.setVisibility(View.GONE);
		cacleTxt.setVisibility(View.GONE);
		if(currentState==0){
			leftImg.setVisibility(View.VISIBLE);
		}else {
			cacleTxt.setVisibility(View.VISIBLE);
		}
	}

	public void setRightIsVis() {
		rightContainer.setVisibility(View.VISIBLE);

	}

	/**
	 * True after changBlackState was called with a non-zero state.
	 */
	public boolean isShowCancle(){
		return cacleTxt.getVisibility() ==VISIBLE;
	}
	/**
	 * Hides all three parts, then shows one; for example, 2 shows only the right container, and an
	 * unknown value leaves all three hidden.
	 */
	public void changeVisable(int currentVisibil) {
		leftContainer.setVisibility(View.GONE);
		centerTxt.setVisibility(View.GONE);
		rightContainer.setVisibility(View.GONE);
		switch (currentVisibil) {
		case LEFT:
			leftContainer.setVisibility(View.VISIBLE);
			break;
		case CENTER:
			centerTxt.setVisibility(View.VISIBLE);
			break;
		case RIGHT:
			rightContainer.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	public ImageView getRightImg(){
		return rightImg;
	}

}
