/*
 * Lists expertise strings, one TextView row per string. The caller's list is held by reference,
 * and inflated rows are reused through an ExperHolder kept in the view tag.
 */
package com.briritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专长页面适配器
 *
 */
public class ExperAdapter extends BaseAdapter {
	private List<String> exper = new ArrayList<String>();
	private LayoutInflater mInflater;

	public ExperAdapter(List<String> exper, Context mContext) {
		this.exper = exper;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return exper.size();
	}

	@Override
	public Object getItem(int position) {
		return exper.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is indexed directly, so a position past the end throws
		// IndexOutOfBoundsException.
		String experItem = exper.get(position);
		ExperHolder mExperHolder = null;
		// A new row is inflated only when nothing is offered for reuse; otherwise the cached
		// TextView is taken from the tag.
		if (convertView == null) {
			mExperHolder = new ExperHolder();
			convertView = mInflater.inflate(R.layout.activity_item_exper, null);
			mExperHolder.experItems = (TextView) convertView.findViewById(R.id.experItems);
			convertView.setTag(mExperHolder);
		} else {
			mExperHolder = (ExperHolder) convertView.getTag();
		}
		// The text is set on every bind, so a reused row never shows an old entry.
		mExperHolder.experItems.setText(experItem);

		return convertView;
	}

	static class ExperHolder {
		private TextView experItems;
	}

}
