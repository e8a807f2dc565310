/*
 * Feeds a ListView from a TreeStateManager: row count and items come from its visible list, and
 * each row is a tree_list_item_wrapper layout whose frame holds one subclass view, made by
 * getNewChildView for a fresh row and refreshed by updateView for a recycled one. Rows are
 * indented by level and show an expanded or collapsed image when the node has children. The
 * observer registered in the constructor calls notifyDataSetChanged whenever the manager reports a
 * change, so handleItemClick only has to ask the manager to expand or collapse.
 */
package com.norbetor.ips.mobile.assistant.view.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbetor.ips.mobile.assistant.R;

/**
 * Adapter showing the visible nodes of a TreeStateManager, one row each: the subclass's child
 * view inside the tree_list_item_wrapper row, indented by level, with an expanded/collapsed
 * indicator for nodes with children. handleItemClick toggles a node.
 */
public abstract class AbstractTreeViewAdapter extends BaseAdapter {

	private final Activity activity;
	private final TreeStateManager<Object> treeStateManager;
	/**
	 * Caps the number of row view types; deeper levels share the last type.
	 */
	private final int numberOfLevels;
	private final int indentWidth;

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<Object> treeStateManager, int numberOfLevels) {
		this.activity = activity;
		this.treeStateManager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		// Indent per tree level: 20 dp in pixels.
		this.indentWidth = (int) (20 * activity.getResources().getDisplayMetrics().density);
		treeStateManager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public TreeStateManager<Object> getTreeStateManager() {
		return treeStateManager;
	}

	public abstract View getNewChildView(TreeNodeInfo<Object> treeNodeInfo, ViewGroup parent);

	public abstract View updateView(View view, TreeNodeInfo<Object> treeNodeInfo, ViewGroup parent);

	/** Called after a row is bound; layout is the row wrapper, child the subclass's view. */
	protected void copyPopulateTreeItem(ViewGroup layout, View child, TreeNodeInfo<Object> treeNodeInfo, boolean parent) {
	}

	public Drawable getBackgroundDrawable(TreeNodeInfo<Object> treeNodeInfo) {
		return null;
	}

	/** Expands a collapsed node with children, or collapses an expanded one. */
	public void handleItemClick(View view, Object id) {
		TreeNodeInfo<Object> info = treeStateManager.getNodeInfo(id);
		if (info == null || !info.isWithChildren()) {
			return;
		}
		if (info.isExpanded()) {
			treeStateManager.collapseChildren(id);
		} else {
			treeStateManager.expandDirectChildren(id);
		}
	}

	@Override
	public int getCount() {
		return treeStateManager.getVisibleList().size();
	}

	@Override
	public Object getItem(int position) {
		return treeStateManager.getVisibleList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// At least one view type even when numberOfLevels is 0 or negative.
		return Math.max(1, numberOfLevels);
	}

	@Override
	public int getItemViewType(int position) {
		// Recycled rows are matched by level, so updateView gets a child made for a node of the
		// same level; with numberOfLevels 3, levels 2, 3 and deeper all share type 2.
		return Math.min(treeStateManager.getNodeInfo(getItem(position)).getLevel(), getViewTypeCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<Object> info = treeStateManager.getNodeInfo(getItem(position));
		LinearLayout layout;
		FrameLayout frame;
		View child;
		if (convertView == null) {
			layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.tree_list_item_wrapper, null);
			frame = (FrameLayout) layout.findViewById(R.id.treeview_list_item_frame);
			layout.setBackgroundDrawable(getBackgroundDrawable(info));
			child = getNewChildView(info, layout);
			frame.addView(child);
		} else {
			layout = (LinearLayout) convertView;
			frame = (FrameLayout) layout.findViewById(R.id.treeview_list_item_frame);
			layout.setBackgroundDrawable(getBackgroundDrawable(info));
			// Relies on the frame's first child being the view added when this row was first
			// built.
			child = updateView(frame.getChildAt(0), info, layout);
		}
		layout.setTag(info.getId());
		View imageLayout = layout.findViewById(R.id.treeview_list_item_image_layout);
		// Left padding grows with level: level 0 gets none, a level-2 node gets 40 dp.
		imageLayout.setPadding(indentWidth * info.getLevel(), 0, 0, 0);
		ImageView image = (ImageView) layout.findViewById(R.id.treeview_list_item_image);
		if (info.isWithChildren()) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(info.isExpanded() ? R.drawable.expanded : R.drawable.collapsed);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so leaf rows line up with
			// sibling rows that have children.
			image.setVisibility(View.INVISIBLE);
		}
		copyPopulateTreeItem(layout, child, info, info.isWithChildren());
		return layout;
	}
}
