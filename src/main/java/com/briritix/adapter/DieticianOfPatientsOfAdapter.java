/*
 * Shows QuestionHistory records in one of two modes, chosen by the type string given at
 * construction. With type "1", a row shows an unread-message badge when the unread count is not
 * "0" and hides both rating views. With any other type, a row shows the question time, always
 * hides the badge, and shows either a not-yet-rated label or one of three rating icons. In both
 * modes the row shows the tag and the title, plus an info icon when openId is not -1. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package com.briritix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.yysapp.R;

import java.util.List;

/**
 * 已抢
 * 
 */
public class DieticianOfPatientsOfAdapter extends BaseAdapter {

	private List<QuestionHistoryListVo.QuestionHistory> mTalkMes;
	private LayoutInflater mLayoutInflater;
	private Context context;
	/**
	 * This is the mode switch and is compared with "1" in getView. A null passed to the
	 * constructor replaces the empty default and makes that comparison throw.
	 */
	private String type = "";

	public DieticianOfPatientsOfAdapter(Context context,
			List<QuestionHistoryListVo.QuestionHistory> mTalkMes, String type) {
		this.context = context;
		this.mTalkMes = mTalkMes;
		this.type = type;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// The inflater is only obtained here, when a fresh row has to be inflated, not in the
			// constructor.
			mLayoutInflater = LayoutInflater.from(context);
			convertView = mLayoutInflater.inflate(R.layout.listitem_die_patients, null);

			mViewHolder.die_patients_chatHint = (TextView) convertView.findViewById(R.id.die_patients_chatHint);
			mViewHolder.die_patients_chatDetails = (TextView) convertView.findViewById(R.id.die_patients_chatDetails);
			mViewHolder.die_patients_chatNumRl = (RelativeLayout) convertView.findViewById(R.id.die_patients_chatNumRl);
			mViewHolder.die_patients_chatNumber2 = (TextView) convertView.findViewById(R.id.die_patients_chatNumber2);
			mViewHolder.die_patients_chatNumber = (TextView) convertView.findViewById(R.id.die_patients_chatNumber);
			mViewHolder.die_patients_chatDatum = (ImageView) convertView.findViewById(R.id.die_patients_chatDatum);
			mViewHolder.die_patients_chatAppraise1 = (ImageView) convertView.findViewById(R.id.die_patients_chatAppraise1);
			mViewHolder.die_patients_chatJudge = (TextView) convertView.findViewById(R.id.die_patients_chatJudge);
			mViewHolder.die_patients_chatTime = (TextView) convertView.findViewById(R.id.die_patients_chatTime);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.die_patients_chatHint.setText(mTalkMes.get(position).getQuestionTag());
		mViewHolder.die_patients_chatDetails.setText(mTalkMes.get(position).getTitle());
		// An openId of -1 hides the info icon; any other value shows it.
		if (mTalkMes.get(position).getOpenId() == -1) {
			mViewHolder.die_patients_chatDatum.setVisibility(View.GONE);
		} else {
			mViewHolder.die_patients_chatDatum.setVisibility(View.VISIBLE);
			mViewHolder.die_patients_chatDatum.setImageResource(R.drawable.icon_prompt_info);
		}
		if (type.equals("1")) {
			// noreadnum is a string. Exactly "0" hides the badge container and both number views.
			// Anything else shows them and puts the string into chatNumber; for example, "3" shows
			// a badge reading 3.
			if (mTalkMes.get(position).getnoreadnum().equals("0")) {
				mViewHolder.die_patients_chatNumber2.setVisibility(View.GONE);
				mViewHolder.die_patients_chatNumber.setVisibility(View.GONE);
				mViewHolder.die_patients_chatNumRl.setVisibility(View.GONE);
			} else {
				mViewHolder.die_patients_chatNumber2.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatNumber.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatNumRl.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatNumber.setText(mTalkMes.get(position).getnoreadnum());
			}
			// In this mode both rating views are always hidden.
			mViewHolder.die_patients_chatJudge.setVisibility(View.GONE);
			mViewHolder.die_patients_chatAppraise1.setVisibility(View.GONE);
		} else {
			// In the non-"1" mode, the question time is shown exactly as stored and the unread
			// badge is hidden on every row.
			mViewHolder.die_patients_chatTime.setText(mTalkMes.get(position).getQuestionTime());
			mViewHolder.die_patients_chatNumber2.setVisibility(View.GONE);
			mViewHolder.die_patients_chatNumber.setVisibility(View.GONE);
			mViewHolder.die_patients_chatNumRl.setVisibility(View.GONE);

			// evaluateType picks the rating display. 0 shows the judge label and hides the icon;
			// 1, 2 and 3 hide the label and show the icons comment_1, comment_2 and comment_3. A
			// value outside 0..3 matches no case, so both views keep whatever state the row
			// already had.
			switch (mTalkMes.get(position).getEvaluateType()) {
			case 0:/* 未评 */
				mViewHolder.die_patients_chatJudge.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatAppraise1.setVisibility(View.GONE);
				break;
			case 1:/* --1好评 */
				mViewHolder.die_patients_chatJudge.setVisibility(View.GONE);
				mViewHolder.die_patients_chatAppraise1.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatAppraise1.setBackgroundResource(R.drawable.icon_prompt_comment_1);
				break;
			case 2: /* -- 2中评 */
				mViewHolder.die_patients_chatJudge.setVisibility(View.GONE);
				mViewHolder.die_patients_chatAppraise1.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatAppraise1.setBackgroundResource(R.drawable.icon_prompt_comment_2);
				break;
			case 3:/* --3差评 */
				mViewHolder.die_patients_chatJudge.setVisibility(View.GONE);
				mViewHolder.die_patients_chatAppraise1.setVisibility(View.VISIBLE);
				mViewHolder.die_patients_chatAppraise1.setBackgroundResource(R.drawable.icon_prompt_comment_3);
				break;
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		/* 咨询类型 */
		TextView die_patients_chatHint;
		/* 咨询内容 */
		TextView die_patients_chatDetails;
		/* 未读消息提醒 */
		RelativeLayout die_patients_chatNumRl;
		TextView die_patients_chatNumber;
		TextView die_patients_chatNumber2;
		/* 资料提示 */
		ImageView die_patients_chatDatum;
		/* 服务评价 */
		ImageView die_patients_chatAppraise1;
		TextView die_patients_chatJudge;
		TextView die_patients_chatTime;
	}
}
