/*
 * Contract the tree adapter relies on: it reads getVisibleList for rows and getNodeInfo for each
 * row, calls expandDirectChildren or collapseChildren on taps, and registers an observer that must
 * be told after each change to the visible list.
 */
package com.norbetor.ips.mobile.assistant.view.treeview;

import android.database.DataSetObserver;

import java.util.List;

/**
 * The tree behind an AbstractTreeViewAdapter: its nodes, which of them are expanded, and the
 * list of nodes now visible. Observers are told when that list changes.
 */
public interface TreeStateManager<T> {

	TreeNodeInfo<T> getNodeInfo(T id);

	List<T> getChildren(T id);

	/** Visible nodes, in display order. */
	List<T> getVisibleList();

	void expandDirectChildren(T id);

	void collapseChildren(T id);

	void registerDataSetObserver(DataSetObserver observer);
}
