/*
 * Base expandable-list adapter over a list of lists: counts, items and ids come from groups, while
 * subclasses supply the row views.
 */
package com.jl.util;

import java.util.List;

import android.widget.BaseExpandableListAdapter;

/**
 * 扩展列表适配器的公共部分：groups.get(g) holds the children of group g. Subclasses draw the rows.
 */
public abstract class ExpandeAdapter<T> extends BaseExpandableListAdapter {
	/**
	 * Kept by reference, not copied, so changes to the caller's lists show once the adapter is
	 * notified.
	 */
	protected List<List<T>> groups;

	public ExpandeAdapter(List<List<T>> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, which change when items move, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
