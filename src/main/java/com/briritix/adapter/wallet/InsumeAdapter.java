/*
 * Renders a list of Income records as wallet rows: the time, a green amount prefixed with "+", and
 * a title chosen from the income type, with the state label hidden. Every getView call inflates a
 * new row and fills it, whatever convertView holds. The divider is hidden under the final row, so
 * separators appear only between items.
 */
package com.briritix.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.bean.Income;
import com.briritix.yysapp.R;

import java.util.List;

public class InsumeAdapter extends BaseAdapter {
    
    private Context context;
    
    private List<Income> mTalkMes;
    
    private LayoutInflater mLayoutInflater;
    
    public InsumeAdapter(Context context, List<Income> mTalkMes){
        this.mTalkMes = mTalkMes;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    class ViewHolder {
        TextView title;
        TextView time;
        TextView money;
        TextView state;
        TextView line;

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder  mViewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.activity_wallet_insume_item, null);
        mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
        mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
        mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
        mViewHolder.state = (TextView) convertView.findViewById(R.id.state);
        mViewHolder.line = (TextView) convertView.findViewById(R.id.line);
        convertView.setTag(mViewHolder);
        mViewHolder.time.setText(mTalkMes.get(position).getTime());
        mViewHolder.money.setText("+" + mTalkMes.get(position).getIncomeSum());
        mViewHolder.money.setTextColor(context.getResources().getColor(R.color.color_green_bg));
        mViewHolder.state.setVisibility(TextView.GONE);
        // The switch unboxes this Integer, so getIncomeSumType must not return null. Type 0 shows
        // a certification bonus title and 1 shows consultation income. Any other value leaves the
        // title at the layout's default text.
        Integer state = mTalkMes.get(position).getIncomeSumType();
        switch (state) {
        case 0:
            mViewHolder.title.setText("认证红包");
            break;

        case 1:
            mViewHolder.title.setText("咨询收入");
            break;

        default:
            break;
        }
        // With 3 items, rows 0 and 1 show the divider and row 2 (size - 1) hides it.
        if (position == mTalkMes.size() - 1) {
            mViewHolder.line.setVisibility(View.GONE);
        }else{
            mViewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
