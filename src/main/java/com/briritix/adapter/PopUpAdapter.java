/*
 * Feeds a ListView from a list of strings, one row per entry: each row is the given layout with
 * its string put into the given text view. The public constructor uses the popup row layout, and
 * subclasses pass their own layout and text view id through the protected constructor.
 */
package com.briritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.yysapp.R;

import java.util.List;

/**
 * 弹窗选项适配器: one text per row
 */
public class PopUpAdapter extends BaseAdapter {
	private List<String> items;
	private LayoutInflater mInflater;
	private int layout;
	private int textId;

	public PopUpAdapter(Context mContext, List<String> items) {
		this(mContext, items, R.layout.listitem_popup, R.id.chooseText);
	}

	protected PopUpAdapter(Context mContext, List<String> items, int layout, int textId) {
		this.items = items;
		this.layout = layout;
		this.textId = textId;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no recycled row to hand back; a reused row just gets its
		// text replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(items.get(position));
		return convertView;
	}
}
