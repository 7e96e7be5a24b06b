/*
 * Renders TagType rows for a selectable category list. Each row shows the type name, an extra note
 * for one specific name, a divider that is hidden on the last row, and an on/off select icon read
 * from the seltrue array. The caller owns both the list and seltrue, and the adapter holds
 * references to them. Flipping an entry and then calling notifyDataSetChanged therefore redraws
 * the icons. seltrue must have at least as many entries as the list.
 */
package com.briritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritix.bean.TagType;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别
 * 
 */
public class DieticanTypeAdapter extends BaseAdapter {
	private List<TagType> mList = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Parallel to mList and indexed by row position; true shows the "on" icon and false shows the
	 * "off" icon.
	 */
	boolean[] seltrue;

	public DieticanTypeAdapter(Context context, List<TagType> strings,
			boolean[] seltrue) {
		this.context = context;
		this.mList = strings;
		mInflater = LayoutInflater.from(context);
		this.seltrue = seltrue;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagType dieType = mList.get(position);
		AskCategoryHolder mHolder = null;
		if (convertView == null) {
			mHolder = new AskCategoryHolder();
			convertView = mInflater.inflate(R.layout.listitem_die_ask, null);
			mHolder.ask_category = (TextView) convertView.findViewById(R.id.ask_category);
			mHolder.ask_categoryId = (TextView) convertView.findViewById(R.id.ask_categoryId);
			mHolder.line_last = (TextView) convertView.findViewById(R.id.line_last);
			mHolder.ask_table = (TextView) convertView.findViewById(R.id.ask_table);
			mHolder.ask_categoryNext = (ImageView) convertView.findViewById(R.id.ask_categoryNext);

			convertView.setTag(mHolder);
		} else {
			mHolder = (AskCategoryHolder) convertView.getTag();
		}

		mHolder.ask_category.setText(dieType.getTagTypeName());
		// The else branch clears the note because a recycled row may still carry it from an
		// earlier row. equals is called on the name itself, so a null name throws here.
		if(dieType.getTagTypeName().equals("三高营养"))
		{
			mHolder.ask_table.setText("（高糖，高脂，高压）");
		}else{
			mHolder.ask_table.setText("");
		}
		// Only the final row hides its divider. For example, with 5 items position 4 gets GONE and
		// positions 0 to 3 get VISIBLE, which resets any recycled row.
		if (position == mList.size() - 1) {
			mHolder.line_last.setVisibility(View.GONE);
		} else {
			mHolder.line_last.setVisibility(View.VISIBLE);
		}
		// seltrue is indexed by position directly, so an array shorter than the list throws
		// ArrayIndexOutOfBoundsException for the extra rows.
		if (seltrue[position]) {
			mHolder.ask_categoryNext.setBackgroundResource(R.drawable.icon_com_select_on);
		} else {
			mHolder.ask_categoryNext.setBackgroundResource(R.drawable.icon_com_select_off);
		}

		return convertView;
	}

	static class AskCategoryHolder {
		private TextView ask_category;
		private TextView ask_categoryId;
		private TextView line_last;
		private TextView ask_table;
		private ImageView ask_categoryNext;
	}
}
