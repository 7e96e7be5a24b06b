/*
 * Lists plain bank-name strings with one TextView row each, reusing inflated rows through a holder
 * kept in the view tag. The caller's list is kept by reference, and each row's position doubles as
 * its item id.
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
 * 银行名称
 *
 */
public class BankListAdapter extends BaseAdapter {
	private List<String> bankName = new ArrayList<String>();
	private LayoutInflater mInflater;


	public BankListAdapter(List<String> bankName, Context context) {
		this.bankName = bankName;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bankName.size();
	}

	@Override
	public Object getItem(int position) {
		return bankName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is indexed directly, so a position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		String bankname = bankName.get(position);
		ModelsHolder modelsHolder = null;
		if (convertView == null) {
			modelsHolder = new ModelsHolder();
			convertView = mInflater.inflate(R.layout.listitem_bank, null);
			modelsHolder.bankitem_name = (TextView) convertView.findViewById(R.id.bankitem_name);
			
			convertView.setTag(modelsHolder);
		} else {
			modelsHolder = (ModelsHolder) convertView.getTag();
		}

		// The name is set unconditionally so that a recycled row never keeps an earlier bank's
		// name.
		modelsHolder.bankitem_name.setText(bankname);

		return convertView;
	}

	static class ModelsHolder {
		private TextView bankitem_name;
		
	}

}
