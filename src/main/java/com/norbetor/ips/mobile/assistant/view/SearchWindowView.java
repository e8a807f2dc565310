/*
 * Shows the stored search history in a list with a clear button, for use as a popup. The adapter
 * keeps no copy: every count and item call rereads the history through PromptUtils.read, so
 * notifyData shows whatever is stored at that moment. Picking an entry passes its text to the
 * OnSearchListener. The clear button wipes the stored history and refreshes the list. showView
 * toggles visibility, while showOrhideView sets it from its argument.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.utils.PromptUtils;

import java.util.List;

/**
 * 搜索弹出窗口, 用于显示搜索历史信息
 */
public class SearchWindowView extends LinearLayout{
	private View conentView;
	private ListView historyList;
	private TextView clearHistory;
	private SearchAdapter adapter;
	//callback interface that returns the history entry the user picked
	private OnSearchListener onSearchListener;
	
	public interface OnSearchListener{
		/**
		 * view is the tapped row and result is the history text at its position.
		 */
		void onSearch(View view,String result);
	}
	
	public void setOnSearchListener(OnSearchListener onSearchListener){
		this.onSearchListener = onSearchListener;
	}
	
	public SearchWindowView(Context context) {
		super(context);
		initView(context);
	}
	
	public SearchWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public SearchWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	
	public void initView(Context context){
		conentView = LayoutInflater.from(context).inflate(R.layout.popup_search_view, null);
		historyList = (ListView) conentView.findViewById(R.id.search_history_list);
		clearHistory = (TextView) conentView.findViewById(R.id.search_history_clear);
		
		historyList.setFocusable(true);

		// Both listener fields are already set here, because field initializers run before the
		// constructor body calls initView.
		clearHistory.setOnClickListener(onClickListener);
		historyList.setOnItemClickListener(onItemClickListener);
		adapter = new SearchAdapter();
		historyList.setAdapter(adapter);
		addView(conentView);
	}
	
	private List<String> readHistory(Context context){
		return PromptUtils.read(context);
	}
	
	class SearchAdapter extends BaseAdapter{

		/**
		 * This runs on every list refresh, so it also hides the clear button when the history is
		 * empty and shows it otherwise.
		 */
		@Override
		public int getCount() {
			//notify data all time 
			if(readHistory(getContext()).size()==0)
				clearHistory.setVisibility(View.GONE);
			else
				clearHistory.setVisibility(View.VISIBLE);
			return readHistory(getContext()).size();
		}

		@Override
		public String getItem(int position) {
			// The history is reread for each row, so the position must fall inside the list as it
			// is stored now.
			return readHistory(getContext()).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// New rows are built in code as padded 19 sp TextViews, while recycled rows only get
			// new text.
			if (view == null) {
				TextView textView = new TextView(getContext());
				view = textView;
				textView.setTextColor(0xffffdede);
				textView.setPadding(10, 10, 10, 10);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			}
			
			((TextView)view).setText(getItem(position));
			
		return view;
		}
	}
	
	//notify search record
	public void notifyData(){
		adapter.notifyDataSetChanged();
	}
	
	public void showView() {
		// Any state other than GONE, INVISIBLE included, switches to GONE.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.GONE);
		}
	}
	
	public void showOrhideView(boolean isShow){
		if (isShow) {
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.GONE);
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			 PromptUtils.clear(getContext());//清除历史记录
			 // The adapter rereads storage, so the list empties and getCount hides the clear
			 // button.
			 adapter.notifyDataSetChanged();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			if (onSearchListener != null) {
				// The history is reread when the tap happens, and the entry at the tapped position
				// is passed on.
				onSearchListener.onSearch(view, readHistory(getContext()).get(position));
			}
		}
	};
}
