/*
 * Supplies a list widget with one row per TemplateVo, showing its title and its content. The
 * constructor keeps a reference to the caller's list rather than a copy, so after changing that
 * list the caller must call notifyDataSetChanged. Inflated rows are reused through a ModelsHolder
 * stored in each view's tag.
 */
package com.briritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.bean.TemplateVo;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class AnsTemplateAdapter extends BaseAdapter {
	/**
	 * The empty default is replaced by the constructor argument, so a null list passed there makes
	 * getCount throw.
	 */
	private List<TemplateVo> models = new ArrayList<>();
	private LayoutInflater mInflater;
	public AnsTemplateAdapter(Context context, List<TemplateVo> model) {
		models = model;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return models.size();
	}
	@Override
	public Object getItem(int position) {
		return models.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateVo mModel = models.get(position);
		ModelsHolder modelsHolder = null;
		// A null convertView means there is no recycled row to reuse. One is inflated, and its two
		// TextViews are cached in the tag so later binds skip findViewById.
		if (convertView == null) {
			modelsHolder = new ModelsHolder();
			convertView = mInflater.inflate(R.layout.listitem_cho_template, null);
			modelsHolder.template_title = (TextView) convertView.findViewById(R.id.template_title);
			modelsHolder.template_content = (TextView) convertView.findViewById(R.id.template_content);
			convertView.setTag(modelsHolder);
		} else {
			modelsHolder = (ModelsHolder) convertView.getTag();
		}

		// Both texts are set on every call, because a recycled row still shows the title and
		// content of its previous item.
		modelsHolder.template_title.setText(mModel.gettitle());
		modelsHolder.template_content.setText(mModel.getcontent());

		return convertView;
	}
	static class ModelsHolder {
		private TextView template_title;
		private TextView template_content;
	}
}
