/*
 * Builds a vertical panel with a grid of six icon-and-label cells layered over a background view,
 * and a thin shadow strip below it. Tapping a cell first tells an optional OnItemClickedListener
 * the position, then starts the screen matched to that position. itemNames and itemIocns are
 * parallel arrays. The adapter takes its count from itemNames and reads both arrays at the same
 * position, so the two must keep the same length and the same order as the switch in the click
 * handler. showView toggles between shown and gone, while closeView only hides.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.MoreActivity;
import com.norbetor.ips.mobile.assistant.activity.ScanActivity;
import com.norbetor.ips.mobile.assistant.activity.UserCenterActivity;
import com.norbetor.ips.mobile.assistant.activity.UserCollectActivity;
import com.norbetor.ips.mobile.assistant.activity.UserMessageActivity;
import com.norbetor.ips.mobile.assistant.activity.UserMyWordsAct;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;

/**
 * 更多的视图
 * 可作为单独的popupwindow用，作为选择视图用
 */
public class MoreWindowView extends LinearLayout{
	private GridView moreGridView;
	private MoreAdapter moreAdapter;
	private View view;
	private OnItemClickedListener onItemClickedListener;
	
	private boolean isPromptComments = true;
	private boolean isGettingComments = false;
	
	public MoreWindowView(Context context) {
		super(context);
		initView();
	}
	
	public MoreWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public MoreWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * 适配体
	 */
	class MoreAdapter extends BaseAdapter{

		/**
		 * The count comes from itemNames, so there are six cells, and itemIocns must hold at least
		 * as many entries.
		 */
		@Override
		public int getCount() {
			return itemNames.length;
		}

		@Override
		public Object getItem(int position) {
			// No data object is returned; the position alone decides which screen onItemClick
			// opens.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled cell handed back by the grid is reused; otherwise a new one is inflated
			// without a parent.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.item_more_view, null);
			}
			
			TextView itemText = (TextView) view.findViewById(R.id.more_text);
			ImageView itemIcon = (ImageView) view.findViewById(R.id.more_icon);
			itemIcon.setImageResource(itemIocns[position]);
			itemText.setText(itemNames[position]);
			
			// Each cell is one third of the first value from SystemUtils.getResolution() wide and
			// 100 dp tall, so a row holds three cells. For example, a value of 1080 makes each
			// cell 360 px wide, and the six cells fill two rows.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(SystemUtils.getResolution()[0] / 3, (int) SystemUtils.dpToPx(getContext(), 100));
			
			view.setLayoutParams(params);
			return view;
		}
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
			
		// It is inflated with a null root, so its root gets no layout params from a parent here;
		// the RelativeLayout gives it defaults when it is added.
		view = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_view, null);
		moreGridView = (GridView) view.findViewById(R.id.more_gridview);
		moreAdapter = new MoreAdapter();
		moreGridView.setAdapter(moreAdapter);
		moreGridView.setOnItemClickListener(onItemClickListener);
			
		View bgView = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_line_bg, null);
		
		View shadow = new View(getContext());
		shadow.setBackgroundResource(R.drawable.shadow_shape_01);
		// The shadow height is 5 raw pixels, not converted from dp.
		shadow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// The layered area has a fixed height of 200 dp.
		relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) SystemUtils.dpToPx(getContext(), 200)));
		
		// bgView is added before view, so the grid draws above the background inside the
		// RelativeLayout.
		relativeLayout.addView(bgView);
		relativeLayout.addView(view);
		
		addView(relativeLayout);
		// It is added after the layered area, so in this vertical layout the shadow sits below the
		// grid.
		addView(shadow);
	}
	
	public void showView() {
		// This toggles: any state other than GONE, INVISIBLE included, switches to GONE.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.GONE);
		}
	}
	
	public void closeView(){
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
		}
	}
	
	public interface OnItemClickedListener {
		/**
		 * 选中项回调方法
		 * @param position
		 */
		void onItemClicked(int position);
	}
	
	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
		this.onItemClickedListener = onItemClickedListener;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// The listener is told before any activity starts, and it is told for every position,
			// even one with no matching screen.
			if (onItemClickedListener != null) {
				onItemClickedListener.onItemClicked(position);
			}
			
			Intent intent = null;
			switch (position) {
			case 0://收藏
				intent = new Intent(getContext(),UserCollectActivity.class);
				break;
			case 1://消息
				intent = new Intent(getContext(),UserMessageActivity.class);
				break;
			case 2://回复
				intent = new Intent(getContext(),UserMyWordsAct.class);
				break;
			case 3://扫一扫
				intent = new Intent(getContext(),ScanActivity.class);
				break;
			case 4://我的
				intent = new Intent(getContext(),UserCenterActivity.class);
				break;
			case 5://更多设置
				intent = new Intent(getContext(),MoreActivity.class);
				break;
			// A position outside 0 to 5 leaves intent null, so nothing is started.
			default:
				break;
			}
			
			if (intent != null) {
				getContext().startActivity(intent);
			}
		}
		
	};
	
	private void toggleCommentPrompt(boolean show){}
	
	/**
	 * This is static, so the time is shared by every instance of this view.
	 */
	private static long lastGetCommentTime = 0;	//上次请求的时间
	/**
	 * The gap is 30 000 ms, that is 30 seconds.
	 */
	private static final long GAP_GET_COMMENT = 1000 * 30;	//两次请求间隔
	@Override
	public void setVisibility(int visibility) {
		// The condition needs the view to be off screen and about to become visible, more than 30
		// s since lastGetCommentTime, with no request in flight. Whatever it gives, the value is
		// still passed on to the superclass below.
		if (!isShown() && visibility == View.VISIBLE && System.currentTimeMillis() - lastGetCommentTime > GAP_GET_COMMENT && !isGettingComments) {
			//留言数量的请求暂未启用
		}
		
		super.setVisibility(visibility);
	}

	/**
	 * 是否应该去请求获取留言，目前始终不请求
	 */
	private boolean isShouldRequestComment() {
		return false;
	}
	
	private HttpRequest commentRequest;
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A request still held in commentRequest is cancelled when the view leaves the window.
		if (commentRequest != null) {
			commentRequest.cancel();
		}
	}
	
	/**
	 * Index i here, the icon at index i in itemIocns and case i in onItemClick all describe the
	 * same cell.
	 */
	private final int[] itemNames = new int[]{R.string.collects,R.string.massage,R.string.reply,R.string.scode,R.string.mine,R.string.setting};
	private final int[] itemIocns = new int[]{R.drawable.actionbar_collect,R.drawable.actionbar_massage,R.drawable.actionbar_reply,R.drawable.actionbar_scode,R.drawable.actionbar_mine,R.drawable.actionbar_setting};
}
