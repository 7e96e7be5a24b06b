/*
 * Feeds a ListView with SystemMessageVo rows and shows each message's title in a row inflated from
 * mynotice_listitem. getCount and getItem read straight from the list given to the constructor.
 * getView reuses recycled rows through a ViewHolder kept as the row's tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.briritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.bean.SystemMessageVo;
import com.briritix.yysapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNoticAdapter extends BaseAdapter {

    private Context context;

    /**
     * The list is held by reference, so the caller must call notifyDataSetChanged after changing
     * it, and it must not be null.
     */
    private List<SystemMessageVo> mTalkMes;

    private Map<String, String> clickMap = new HashMap<String, String>();

    private LayoutInflater mLayoutInflater;

    public MyNoticAdapter(Context context, List<SystemMessageVo> mTalkMes) {
        this.mTalkMes = mTalkMes;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView notic_type;
        TextView notic_title;
    }

    @Override
    public int getCount() {
        return mTalkMes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTalkMes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater
                    .inflate(R.layout.mynotice_listitem, null);
            mViewHolder.notic_type = (TextView) convertView
                    .findViewById(R.id.notic_type);
            mViewHolder.notic_title = (TextView) convertView
                    .findViewById(R.id.notic_title);
            convertView.setTag(mViewHolder);
        } else {
            // A recycled row already carries the ViewHolder set when this method first inflated
            // it, which is what makes this cast hold.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.notic_title.setText(mTalkMes.get(position).getTitle());
        return convertView;
    }
}
