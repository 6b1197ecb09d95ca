/*
 * Backs an expandable list from two string arrays, with question i as group i and answer i as its
 * only child. Group and child rows are plain text views, reused when the list offers an old row.
 * The answers can be read but not selected.
 */
package com.evtenia.yy.Notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evtenia.yy.R;

/** The rental guide: each question a group, its answer the group's one child. */
public class NoticeExpandAdpter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final String[] questions;
	private final String[] answers;

	public NoticeExpandAdpter(Context context) {
		inflater = LayoutInflater.from(context);
		// questions and answers are parallel arrays. answers needs at least as many entries as
		// questions, or opening a later group throws ArrayIndexOutOfBoundsException.
		questions = context.getResources().getStringArray(R.array.notice_questions);
		answers = context.getResources().getStringArray(R.array.notice_answers);
	}

	@Override
	public int getGroupCount() {
		return questions.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child, so childPosition is always 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return questions[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return answers[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, which is unique because ids only need to differ within a group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return textView(android.R.layout.simple_expandable_list_item_1, questions[groupPosition], convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return textView(android.R.layout.simple_list_item_1, answers[groupPosition], convertView, parent);
	}

	private View textView(int layout, String text, View convertView, ViewGroup parent) {
		// The cast holds because both platform layouts have a TextView as their root, and the list
		// reuses group and child rows separately.
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answers are for reading only, so tapping one does nothing.
		return false;
	}
}
