/*
 * Shows the paged list of score records of type TYPE_ALL_LIST in an XListView. Pull-to-refresh is
 * off and pull-up loading is on. Page curPage is requested each time the fragment becomes visible,
 * until the first reply arrives. After that, only onLoadMore sends requests. Every reply goes to
 * onHttpResult. It parses the reply into scoreLists through the base class's paserDate, then
 * refreshes the adapter and moves on a page only when rows were appended.
 */
package com.norbetor.ips.mobile.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.adapter.ScoreListAdapter;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ScoreList;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ScroeAllFragment extends ScroeBaseFragment{

	private View baseView;
	private XListView xListView;
	private List<ScoreList> scoreLists = new ArrayList<ScoreList>();
	private ScoreListAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 1 and rises by one after each reply
	 * that appends at least one row.
	 */
	private int curPage = 1;
	/**
	 * True until the first TYPE_ALL_LIST reply comes back. While it is true, every visible hint
	 * sends a request.
	 */
	private boolean isRequestFlag = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		baseView = inflater.inflate(R.layout.fragment_hava_used, container, false);
		return baseView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initView() {
		xListView = (XListView) baseView.findViewById(R.id.hava_list);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setFooterDividersEnabled(false);
		
		// The adapter wraps scoreLists itself, not a copy. Rows that paserDate appends later
		// appear once notifyDataSetChanged is called.
		if(adapter == null){
			adapter = new ScoreListAdapter(scoreLists, getActivity());
			xListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isRequestFlag && isVisibleToUser){
			startHttpRequestDetail(RC.URL_BASE + "/User/get_score_list", getRequestJson(TYPE_ALL_LIST, curPage), TYPE_ALL_LIST);	
		}
	}
		
	@Override
	public void onHttpResult(String responseJson,int requestCode, HttpRequest httpRequest) {
		if(requestCode == TYPE_ALL_LIST){
			xListView.stopLoadMore();
			// Cleared on any reply of this type, even an empty or unparsable one. After that,
			// visibility changes never start a request again.
			isRequestFlag = false;
			if(paserDate(scoreLists, responseJson)){
				adapter.notifyDataSetChanged();
				// Example: page 1 parses with rows, so curPage becomes 2 and the next pull-up asks
				// for page 2. If page 1 fails, curPage stays 1.
				curPage++;
			}
			
		}
	}
	
	
	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Asks for curPage. If the last page came back empty, curPage was not advanced, so pulling
		// up again re-requests that same page.
		startHttpRequestDetail(RC.URL_BASE + "/User/get_score_list", getRequestJson(TYPE_ALL_LIST, curPage), TYPE_ALL_LIST);	
	}
	
	
}
