/*
 * Same one-string-per-row list as PopUpAdapter, drawn with the employer row layout and its name
 * text view.
 */
package com.briritix.adapter;

import android.content.Context;

import com.briritix.yysapp.R;

import java.util.List;

/**
 * 工作单位适配器: one company name per row
 */
public class SelectEmployerAdapter extends PopUpAdapter {

	public SelectEmployerAdapter(Context mContext, List<String> items) {
		super(mContext, items, R.layout.listitem_employer, R.id.emplName);
	}
}
