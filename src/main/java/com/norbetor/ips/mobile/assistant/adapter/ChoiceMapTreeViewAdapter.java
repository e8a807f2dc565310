/*
 * Feeds a tree list of cities, districts and markets and tracks which top-level node was opened
 * last. handleItemClick lets the base class act first, then collapses the previously opened
 * top-level node, so opening a new one closes the last. It also passes market clicks to an
 * OnMarketClickedListener and logs city, district and market clicks with their ids. updateView and
 * copyPopulateTreeItem style each row by node type, expansion state and the search flag that
 * doSearch and cancelSearch set.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.City;
import com.norbetor.ips.mobile.assistant.bean.ET;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.norbetor.ips.mobile.assistant.view.treeview.AbstractTreeViewAdapter;
import com.norbetor.ips.mobile.assistant.view.treeview.TreeNodeInfo;
import com.norbetor.ips.mobile.assistant.view.treeview.TreeStateManager;
import com.lidroid.xutils.util.LogUtils;

public class ChoiceMapTreeViewAdapter extends AbstractTreeViewAdapter implements ET {
	/**
	 * Last top-level node clicked, compared by reference; clearPreId resets it.
	 */
	private Object preFirstLevelClicekedId = null;
	private Object preSecondLevelClickedId = null;
	/**
	 * While set, districts without children are hidden and the left indicator is not shown.
	 */
	private boolean isFilted;
	private OnMarketClickedListener onMarketClickedListener;

	public ChoiceMapTreeViewAdapter(Activity activity, TreeStateManager<Object> treeStateManager, int numberOfLevels) {
		super(activity, treeStateManager, numberOfLevels);
	}

	public void setOnMarketClickedListener(OnMarketClickedListener onMarketClickedListener) {
		this.onMarketClickedListener = onMarketClickedListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void doSearch(String word) {
		isFilted = true;
	}

	public void cancelSearch() {
		isFilted = false;
	}

	@Override
	public View getNewChildView(TreeNodeInfo treeNodeInfo, ViewGroup parent) {
		LogUtils.i("here");
		// Each new row is inflated without a parent and then filled by updateView.
		LinearLayout ll = (LinearLayout) View.inflate(getActivity(),R.layout.item_choice_market, null);
		return updateView(ll, treeNodeInfo, parent);
	}
		
	@Override
	public View updateView(View view, TreeNodeInfo treeNodeInfo, ViewGroup parent) {
		LogUtils.i("here");
		TextView textView = (TextView) view.findViewById(R.id.tv);
		TextView numTV = (TextView) view.findViewById(R.id.tv_num);
		// The indicator and the count start hidden on each bind; the district branch and
		// copyPopulateTreeItem turn them back on when needed.
		parent.findViewById(R.id.v_indicate_left).setVisibility(View.GONE);
		numTV.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		Object obj = treeNodeInfo.getId();
		if (obj instanceof City.District) {
			parent.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			textView.setText(((City.District) obj).getName());
			// In search mode a district with no children is hidden, and one with children shows
			// how many it has: a district with 3 markets shows "3".
			if (isFilted) {
				if (!treeNodeInfo.isWithChildren()) {
					view.setVisibility(View.GONE);
				} else {
					numTV.setVisibility(View.VISIBLE);
					numTV.setText(String.valueOf(getTreeStateManager().getChildren(treeNodeInfo.getId()).size()));
				}
			} 
			if (isFilted) {
				if (!treeNodeInfo.isWithChildren()) {
					view.setVisibility(View.GONE);
				}
			}
		} else if (obj instanceof Market) {// 市场
			// Market rows sit on the same light grey that getBackgroundDrawable returns, which
			// sets them apart from white districts.
			parent.setBackgroundColor(0xFFEAEAEA);
			String name = ((Market) obj).getName();
			textView.setText(name);
		}
		return view;
	}

	@Override
	public void handleItemClick(View view, Object id) {
		if (id != null) {
			super.handleItemClick(view, id);
			TreeNodeInfo<Object> nodeInfo = getTreeStateManager().getNodeInfo(id);
			if (nodeInfo != null && nodeInfo.getLevel() == 0) {
				// Clicking a different top-level node collapses the one opened before; clicking
				// the same node again leaves that node to the base class.
				if (preFirstLevelClicekedId != null && preFirstLevelClicekedId != id) {
					getTreeStateManager().collapseChildren(preFirstLevelClicekedId);
				}
				preFirstLevelClicekedId = id;
			}
			if (nodeInfo.getId() instanceof Market) {
				if (onMarketClickedListener != null) {
					onMarketClickedListener.onMapClicked((Market) id);
				}
			}
			// Each node type is logged under its own action key, with the node's numeric id as
			// text.
			if (id != null) {
				if (id instanceof City) {
					City c = (City)id;
					UserBehaviorUtils.addAction(getActivity(),"f_l_c_k",String.valueOf(c.getId()));
				} else if (id instanceof City.District) {
					City.District d = (City.District)id;
					UserBehaviorUtils.addAction(getActivity(),"f_l_d_k",String.valueOf(d.getId()));
				} else if (id instanceof Market) {
					Market m = (Market)id;
					UserBehaviorUtils.addAction(getActivity(),"f_l_m_k",String.valueOf(m.getId()));
				}
			}
		}
	}

	@Override
	protected void copyPopulateTreeItem(ViewGroup layout, View child, TreeNodeInfo treeNodeInfo, boolean parent) {
		TextView name = (TextView) child.findViewById(R.id.tv);
		// Expanded parent nodes take the accent colour; collapsed parents and leaves use the
		// content colour.
		if (treeNodeInfo.isWithChildren() && name != null) {
			if (treeNodeInfo.isExpanded()) {
				name.setTextColor(getActivity().getResources().getColor(R.color.choice_market));
				// The left indicator marks the open top-level node, and only outside search mode.
				if (treeNodeInfo.getLevel() == 0 && !isFilted) {
					layout.findViewById(R.id.v_indicate_left).setVisibility(View.VISIBLE);
				}
			} else {
				name.setTextColor(getActivity().getResources().getColor(R.color.text_content));
			}
		}else {
			name.setTextColor(getActivity().getResources().getColor(R.color.text_content));
		}
	}

	/**
	 * Forgets the last clicked nodes, so the next top-level click collapses nothing.
	 */
	public void clearPreId() {
		preFirstLevelClicekedId = null;
		preSecondLevelClickedId = null;
	}
	
	@Override
	public Drawable getBackgroundDrawable(TreeNodeInfo treeNodeInfo) {
		// Markets get grey, and every other node gets white.
		return treeNodeInfo.getId() instanceof Market ? 
				new ColorDrawable(Color.parseColor("#EAEAEA")):
					new ColorDrawable(Color.WHITE);
	}

	/**
	 * Builds a label indented according to node type; any other type keeps the default text.
	 */
	private String getNodeIdInfo(Object id) {
		String rst = "aaa";
		if (id instanceof City) {
			rst = "city: " + ((City) id).getName();
		} else if (id instanceof City.District) {
			rst = "----Dis: " + ((City.District) id).getName();
		} else if(id instanceof Market){
			rst = "--------Market: " + ((Market) id).getName();
		}
		return rst;
	}

	public interface OnMarketClickedListener {
		void onMapClicked(Market market);
	}
}
