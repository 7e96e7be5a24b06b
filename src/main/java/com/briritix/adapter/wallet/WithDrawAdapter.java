/*
 * Renders a list of Withdraw records as wallet rows, using the same row layout as the income list.
 * Each row has a fixed withdrawal title, the time, the amount with no sign, and a status text and
 * colour picked from the record's type. Every getView call inflates and fills a new row, then
 * hides the divider on the final row.
 */
package com.briritix.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritix.bean.Withdraw;
import com.briritix.yysapp.R;

import java.util.List;

public class WithDrawAdapter extends BaseAdapter {
    
    private Context context;
    
    private List<Withdraw> mTalkMes;
    
    private LayoutInflater mLayoutInflater;
    
    public WithDrawAdapter(Context context, List<Withdraw> mTalkMes){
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
        mViewHolder.title.setText("提现");
        mViewHolder.time.setText(mTalkMes.get(position).getTime());
        // Concatenating with an empty string turns whatever getIncomeSum returns into text, so
        // setText always receives a string.
        mViewHolder.money.setText(mTalkMes.get(position).getIncomeSum()+"");
        // The switch unboxes this Integer, so getIncometype must not return null. 0 shows
        // "processing" in the hint colour, 1 shows "success" in green, and 2 shows "failed" in the
        // hintText colour. Any other value leaves the state text at the layout default.
        Integer state = mTalkMes.get(position).getIncometype();
        switch (state) {
        case 0:
            mViewHolder.state.setText("提现处理中");
            mViewHolder.state.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            break;

        case 1:
            mViewHolder.state.setText("提现成功");
            mViewHolder.state.setTextColor(context.getResources().getColor(R.color.color_green_bg));
            break;
        case 2:
            mViewHolder.state.setText("提现失败");
            mViewHolder.state.setTextColor(context.getResources().getColor(R.color.hintText));
            break;
        default:
            break;
        }
        // With a single item, position 0 equals size - 1, so that only row shows no divider.
        if (position == mTalkMes.size() - 1) {
            mViewHolder.line.setVisibility(View.GONE);
        }else{
            mViewHolder.line.setVisibility(View.VISIBLE);
        }
       
        return convertView;
    }

}
