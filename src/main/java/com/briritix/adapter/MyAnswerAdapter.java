/*
 * Lists open questions that can be taken, each row with a take button. A tap reads the locally
 * stored tasks through Talk_Master and, if fewer than two exist, sends an accept request on a
 * background AsyncTask. If the question is accepted, AnswerPatientsActivity opens for it, the
 * stored task is updated with updatenow, and com.task.delrecevie is broadcast. If the question is
 * refused, the task is updated with updateno, a toast is shown, and the same action is broadcast.
 * clickMap keeps tapped question ids so that repeat taps on them do nothing.
 */
package com.briritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.AcceptQuestionVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.datamaster.Talk_Master;
import com.briritix.ui.AnswerPatientsActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAnswerAdapter extends BaseAdapter implements View.OnClickListener {
	private List<QuestionHistoryListVo.QuestionHistory> mTalkMes;
	private LayoutInflater mLayoutInflater;
	private Context context;
	/**
	 * Keys are question ids and the values are unused. A key is added on a tap and removed only on
	 * a network failure or when the two-task limit blocks the take. It therefore stays once the
	 * server has answered, whichever way.
	 */
	private Map<String, String> clickMap = new HashMap<>();

	public MyAnswerAdapter(Context context, List<QuestionHistoryListVo.QuestionHistory> mTalkMes) {
		this.mTalkMes = mTalkMes;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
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
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.listitem_die_patients, null);

			mViewHolder.die_patients_chatHint = (TextView) convertView.findViewById(R.id.die_patients_chatHint);
			mViewHolder.die_patients_chatDetails = (TextView) convertView.findViewById(R.id.die_patients_chatDetails);
			mViewHolder.die_patients_chatNumber2 = (TextView) convertView.findViewById(R.id.die_patients_chatNumber2);
			mViewHolder.die_patients_chatNumber = (TextView) convertView.findViewById(R.id.die_patients_chatNumber);
			mViewHolder.die_patients_chatDatum = (ImageView) convertView.findViewById(R.id.die_patients_chatDatum);
			mViewHolder.die_patients_chatReceive = (Button) convertView.findViewById(R.id.die_patients_chatReceive);
			mViewHolder.die_patients_chatNumRl = (RelativeLayout) convertView.findViewById(R.id.die_patients_chatNumRl);
			mViewHolder.die_patients_chatTime = (TextView) convertView.findViewById(R.id.die_patients_chatTime);
			mViewHolder.die_patients_askname = (TextView) convertView.findViewById(R.id.die_patients_askname);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The unread badge is never used in this list, so it is hidden on every bind, including on
		// reused rows.
		mViewHolder.die_patients_chatNumber2.setVisibility(View.GONE);
		mViewHolder.die_patients_chatNumber.setVisibility(View.GONE);
		mViewHolder.die_patients_chatNumRl.setVisibility(View.GONE);

		mViewHolder.die_patients_chatHint.setText(mTalkMes.get(position).getQuestionTag());
		mViewHolder.die_patients_chatDetails.setText(mTalkMes.get(position).getTitle());
		// Time and consulter are set only when they are non-null. A null leaves the text of the
		// item that a reused row showed before.
		if (mTalkMes.get(position).getQuestionTime() != null) {
			mViewHolder.die_patients_chatTime.setText(User.getTimeMsg(mTalkMes.get(position).getQuestionTime()));
		}
		if (mTalkMes.get(position).getConsulter() != null) {
			mViewHolder.die_patients_askname.setText("咨询人:" + mTalkMes.get(position).getConsulter());
		}
		mViewHolder.die_patients_chatReceive.setVisibility(View.VISIBLE);

		// A new listener is attached on each bind and replaces the previous item's listener. The
		// final position it captures therefore matches the row being shown.
		mViewHolder.die_patients_chatReceive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("is_onclick___:posion---:" + v.getTag());
				// The stored questions are read with the argument "1" and the current token. Their
				// count decides whether taking is allowed.
				List<QuestionHistoryListVo.QuestionHistory> questionHistoryList = Talk_Master.getquestion(context,
						"1", User.readTocken());

				// Checks the list was not shortened between bind and tap. For example, a tap on
				// position 4 with only 3 items left does nothing.
				if (position <= mTalkMes.size() - 1) {
					// Marking the id before the request starts turns a second tap during the
					// request into a no-op.
					if (!clickMap.containsKey(mTalkMes.get(position).getQuestionId())) {
						clickMap.put(mTalkMes.get(position).getQuestionId(), "");
						// Taking is allowed while the store holds fewer than 2 entries. With 2
						// stored, only the toast shows and no request is sent.
						if (questionHistoryList.size() < 2) {
							new AsyncTask<Object, Integer, AcceptQuestionVo>() {
								@Override
								protected AcceptQuestionVo doInBackground(Object... params) {
									AcceptQuestionVo result = null;
									try {
										// This runs off the main thread. Any exception leaves the
										// result null, and onPostExecute then frees the question
										// for another tap.
										AcceptQuestionVo acceptQuestionVo = new AcceptQuestionVo(mTalkMes.get(position).getQuestionId(), true);
										result = ApiService.getHttpService().accquestion(acceptQuestionVo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return result;
								}

								@Override
								protected void onPostExecute(AcceptQuestionVo result) {
									// onPostExecute runs on the main thread, so the toasts,
									// startActivity and broadcasts happen here rather than in
									// doInBackground.
									if (result != null) {
										System.out.println("sss____" + result.getAccepted());
										if (result.getAccepted()) {

											// The extras carry the question. isopen is the boolean
											// turned into "1" or "0", and taskstate is always "1".
											Intent mIntent = new Intent(context, AnswerPatientsActivity.class);
											mIntent.putExtra("qid", mTalkMes.get(position).getQuestionId());
											mIntent.putExtra("tag", mTalkMes.get(position).getQuestionTag());
											mIntent.putExtra("title", mTalkMes.get(position).getTitle());
											mIntent.putExtra("isopen", mTalkMes.get(position).getIsOpened() ? "1" : "0");
											mIntent.putExtra("taskstate", "1");
											context.startActivity(mIntent);
											/*
											 * 更改任务状态
											 */
											Talk_Master.updatenow(context, mTalkMes.get(position).getQuestionId(), User.readTocken());
											// Both outcomes send this same action after the local
											// store has been updated.
											Intent intent1 = new Intent();
											intent1.setAction("com.task.delrecevie");
											context.sendBroadcast(intent1);

										} else {
											/*
											 * 更改任务状态
											 */
											Talk_Master.updateno(context, mTalkMes.get(position).getQuestionId(), User.readTocken());
											System.out.println("posion_____:" + position);
											Toast.makeText(context, "抱歉，咨询请求已被其它营养师接单！", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent();
											intent.setAction("com.task.delrecevie");
											context.sendBroadcast(intent);
										}
									} else {
										clickMap.remove(mTalkMes.get(position).getQuestionId());
										Toast.makeText(context, "网络链接异常", Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();

						} else {
							// The id was marked before this limit check, so it is removed again to
							// allow a later tap once fewer tasks are stored.
							clickMap.remove(mTalkMes.get(position).getQuestionId());
							Toast.makeText(context, "当前单子已满2单,不能接单", Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		});
		// The info icon is shown only for questions whose isOpened is true.
		if (!mTalkMes.get(position).getIsOpened()) {
			mViewHolder.die_patients_chatDatum.setVisibility(View.GONE);
		} else {
			mViewHolder.die_patients_chatDatum.setVisibility(View.VISIBLE);
			mViewHolder.die_patients_chatDatum.setImageResource(R.drawable.icon_prompt_info);
		}

		return convertView;
	}

	/**
	 * This interface method is empty; the take buttons use the per-row listener set in getView.
	 */
	@Override
	public void onClick(View arg0) {

	}

	class ViewHolder {
		/* 未抢按键 */
		Button die_patients_chatReceive;
		/* 咨询内容类型 */
		TextView die_patients_chatHint;
		/* 咨询内容 */
		TextView die_patients_chatDetails;
		/* 未读消息提醒 */
		RelativeLayout die_patients_chatNumRl;
		TextView die_patients_chatNumber;
		TextView die_patients_chatNumber2;
		/* 资料提示 */
		ImageView die_patients_chatDatum;
		TextView die_patients_chatTime;
		TextView die_patients_askname;
	}
}
