/*
 * Builds the rows of a chat list between a user and a dietitian from a list of MessageVo items.
 * getView reads each item's side value and message type, inflates a matching layout and fills it
 * from the item, fetching avatars, pictures and streamed voice clips from the server's
 * processDownload address. Voice rows share one MediaPlayer field and the global
 * Config.media_sound flag, so only one clip plays at a time, and endClip undoes both when a clip
 * ends or fails. A health-info row decodes its JSON message with Gson and shows only the fields
 * that carry a value.
 */
package com.briritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.MessageVo;
import com.briritix.bean.OpenHealthInfoDetailVo;
import com.briritix.ui.FamilyPhotoSignViewerActivity;
import com.briritix.yysapp.R;

import java.util.List;

/**
 * Rows are built from scratch on each getView call and no holder is kept as a view tag, so the
 * adapter's only state across calls is the data list and the shared player.
 */
public class DieticanAnswerAdapter extends BaseAdapter {
	/**
	 * Kept as passed, not copied; getCount, getItem and getView all read this same list, so
	 * positions always match the caller's list.
	 */
	private List<MessageVo> data;
	/**
	 * Used to make the inflater, to start the picture viewer from a tap and to build the empty
	 * fallback row.
	 */
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Player of the clip most recently started, shared by every voice row; each accepted tap
	 * replaces it, and the catch blocks pass whatever it holds at that moment to endClip.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Bundle of view lookups for one row, filled and used only inside one getView call; only the
	 * fields found in the chosen layout are set and the rest stay null.
	 */
	static class DieticanVoHolder {
		// 公共部分
		public TextView content, date;
		public ImageView avata;

		// 图片
		public ImageView pic;
		// 发送失败提示
		public TextView sendfail;
		/**
		 * Tappable area of a voice row; its click listener starts playback.
		 */
		public LinearLayout voice;
		/**
		 * iv2's background is the AnimationDrawable that runs while a clip plays.
		 */
		public ImageView iv2, iv3;
		/**
		 * Shows the clip length followed by padding spaces.
		 */
		public TextView tv2;
		/* 以上为发送语音部分 */
		/* 患者信息 */
		public RelativeLayout answer_heightRl, answer_weightRl, answer_BMIRl,
				answer_diseaseRl, answer_familyRl, answer_surgeryRl,
				answer_industryRl, answer_pregnantRl, answer_drinkingRl,
				answer_smokingRl, answer_sleepRl, answer_movementRl,answer_pregnantR2;
		/**
		 * Each text view pairs with the container of the same field above; the container is hidden
		 * when the field has no value.
		 */
		public TextView answer_heightTV, answer_weightTV, answer_BMITV,
				answer_diseaseTV, answer_familyTV, answer_surgeryTV,
				answer_industryTV, answer_pregnantTV, answer_drinkingTV,
				answer_smokingTV, answer_sleepTV, answer_movementTV,answer_pregnantTV2;
		// 备注
		public TextView chat_midInfo_tv, im_tv;
		// 额外信息字段
		public RelativeLayout foodnum, foodhealth, job;
		/**
		 * Texts for the three extra fields; they follow the same show-or-hide rule as the patient
		 * fields.
		 */
		public TextView foodnumtext, foodhealthtext, jobtext;
		
		//问答病历右上信息
		public TextView die_patients_chatHint, die_patients_chatDetails;  //提示信息，详情
		public ImageView die_patients_chatDatum; //资料
	}

	/**
	 * The inflater is made once here and reused by every getView call.
	 */
	public DieticanAnswerAdapter(Context context, List<MessageVo> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	/** Ends a clip: frees its player, stops its animation and lets another clip play. */
	private static void endClip(MediaPlayer player, AnimationDrawable animation) {
		// A released player cannot be used again; the next tap always builds a new one.
		player.release();
		animation.stop();
		// Clearing the flag is what lets the next tap start a clip; while it stays true, taps on
		// any voice row do nothing.
		Config.media_sound = false;
	}

	@Override
	public int getCount() {
		// One row per list item, so an empty list gives an empty view.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below can read the item when tapped.
		final MessageVo mDieticanAnswerbean = data.get(position);

		// Cases: 0 is a message from the other side, 1 is this user's own message, 2 is the
		// end-of-session notice, 3 is a note, 4 is the header hint and 5 is the service time. Any
		// other value, or a message type a case does not handle, gives an empty row.
		convertView = null;
		// convertView was cleared above, so a recycled view, which may come from a different
		// layout, is never refilled; each row is inflated anew.
		switch (Integer.valueOf(mDieticanAnswerbean.getisleft())) {
		case 0:
			// Text from the other side: the message goes into the content view and the avatar
			// comes from getUserImg.
			if (mDieticanAnswerbean.getMessageType() == 0) {
				DieticanVoHolder mDieticanVoHolder = new DieticanVoHolder();
				convertView = mInflater.inflate(R.layout.dietican_answer_left,
						null);
				mDieticanVoHolder.avata = (ImageView) convertView
						.findViewById(R.id.answer_avatar);
				mDieticanVoHolder.content = (TextView) convertView
						.findViewById(R.id.answer_content);
				mDieticanVoHolder.date = (TextView) convertView
						.findViewById(R.id.answer_date);
				mDieticanVoHolder.content.setText(mDieticanAnswerbean
						.getMessage());
				mDieticanVoHolder.date.setText(mDieticanAnswerbean.getDate());
				// With no image name the avatar keeps the layout's default picture.
				if (mDieticanAnswerbean.getUserImg()!=null) {
					ImageLoader.getInstance().displayImage(
							ApiService.serverUrl
									+ "index/processDownload?file="
									+ mDieticanAnswerbean.getUserImg(),
							mDieticanVoHolder.avata);
						}
			} else if (mDieticanAnswerbean.getMessageType() == 1) {
				// 1为图片

				DieticanVoHolder mDieticanVoHolder = new DieticanVoHolder();
				// Picture row: here the message holds the image's file name rather than text.
				convertView = mInflater.inflate(
						R.layout.dietican_answer_right_pic, null);
				mDieticanVoHolder.avata = (ImageView) convertView
						.findViewById(R.id.answer_avatar);
				mDieticanVoHolder.pic = (ImageView) convertView
						.findViewById(R.id.answer_pic);
				mDieticanVoHolder.date = (TextView) convertView
						.findViewById(R.id.answer_date);

				// The file name is appended to the download address, e.g. a message of a.jpg loads
				// serverUrl + "index/processDownload?file=a.jpg".
				ImageLoader.getInstance().displayImage(
						ApiService.serverUrl + "index/processDownload?file="
								+ mDieticanAnswerbean.getMessage(),
						mDieticanVoHolder.pic);
				mDieticanVoHolder.date.setText(mDieticanAnswerbean.getDate());
				if (mDieticanAnswerbean.getUserImg()!=null) {
					ImageLoader.getInstance().displayImage(
							ApiService.serverUrl
									+ "index/processDownload?file="
									+ mDieticanAnswerbean.getUserImg(),
							mDieticanVoHolder.avata);
				}
				mDieticanVoHolder.pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								FamilyPhotoSignViewerActivity.class);
						// Only the bare file name is passed under the "filepath" key, not the
						// download address.
						intent.putExtra("filepath",
								mDieticanAnswerbean.getMessage());
						context.startActivity(intent);

					}
				});
			} else if (mDieticanAnswerbean.getMessageType() == 4) {
				// 4为资料
				DieticanVoHolder mDieticanVoHolder = new DieticanVoHolder();
				// Health-info row: the message is a JSON object describing the patient, decoded
				// below.
				convertView = mInflater.inflate(
						R.layout.dietican_answer_left_info, null);
				mDieticanVoHolder.avata = (ImageView) convertView
						.findViewById(R.id.answer_avatar);
				mDieticanVoHolder.pic = (ImageView) convertView
						.findViewById(R.id.answer_pic);
				mDieticanVoHolder.date = (TextView) convertView
						.findViewById(R.id.answer_date);

				mDieticanVoHolder.answer_heightTV = (TextView) convertView
						.findViewById(R.id.answer_heightTV);
				mDieticanVoHolder.answer_weightTV = (TextView) convertView
						.findViewById(R.id.answer_weightTV);
				mDieticanVoHolder.answer_BMITV = (TextView) convertView
						.findViewById(R.id.answer_BMITV);
				mDieticanVoHolder.answer_diseaseTV = (TextView) convertView
						.findViewById(R.id.answer_diseaseTV);
				mDieticanVoHolder.answer_familyTV = (TextView) convertView
						.findViewById(R.id.answer_familyTV);
				mDieticanVoHolder.answer_surgeryTV = (TextView) convertView
						.findViewById(R.id.answer_surgeryTV);
				mDieticanVoHolder.answer_industryTV = (TextView) convertView
						.findViewById(R.id.answer_industryTV);
				mDieticanVoHolder.answer_pregnantTV = (TextView) convertView
						.findViewById(R.id.answer_pregnantTV);
				mDieticanVoHolder.answer_drinkingTV = (TextView) convertView
						.findViewById(R.id.answer_drinkingTV);
				mDieticanVoHolder.answer_smokingTV = (TextView) convertView
						.findViewById(R.id.answer_smokingTV);
				mDieticanVoHolder.answer_sleepTV = (TextView) convertView
						.findViewById(R.id.answer_sleepTV);
				mDieticanVoHolder.answer_movementTV = (TextView) convertView
						.findViewById(R.id.answer_movementTV);

				mDieticanVoHolder.answer_heightRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_heightRl);
				mDieticanVoHolder.answer_weightRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_weightRl);
				mDieticanVoHolder.answer_BMIRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_BMIRl);
				mDieticanVoHolder.answer_diseaseRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_diseaseRl);
				mDieticanVoHolder.answer_familyRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_familyRl);
				mDieticanVoHolder.answer_surgeryRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_surgeryRl);
				mDieticanVoHolder.answer_industryRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_industryRl);
				mDieticanVoHolder.answer_pregnantRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_pregnantRl);
				mDieticanVoHolder.answer_drinkingRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_drinkingRl);
				mDieticanVoHolder.answer_smokingRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_smokingRl);
				mDieticanVoHolder.answer_sleepRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_sleepRl);
				mDieticanVoHolder.answer_movementRl = (RelativeLayout) convertView
						.findViewById(R.id.answer_movementRl);
				mDieticanVoHolder.foodnum = (RelativeLayout) convertView
						.findViewById(R.id.foodnum);
				mDieticanVoHolder.foodhealth = (RelativeLayout) convertView
						.findViewById(R.id.foodhealth);
				mDieticanVoHolder.job = (RelativeLayout) convertView
						.findViewById(R.id.job);
				mDieticanVoHolder.foodnumtext = (TextView) convertView
						.findViewById(R.id.foodnumtext);
				mDieticanVoHolder.foodhealthtext = (TextView) convertView
						.findViewById(R.id.foodhealthtext);
				mDieticanVoHolder.jobtext = (TextView) convertView
						.findViewById(R.id.jobtext);
				//孕周 
				mDieticanVoHolder.answer_pregnantR2 = (RelativeLayout) convertView
						.findViewById(R.id.answer_pregnantR2);
				mDieticanVoHolder.answer_pregnantTV2 = (TextView) convertView
						.findViewById(R.id.answer_pregnantTV2);

				// The pic view found above is not filled in this row.
				mDieticanVoHolder.date.setText(mDieticanAnswerbean.getDate());
				if (mDieticanAnswerbean.getUserImg()!=null) {
					ImageLoader.getInstance().displayImage(
							ApiService.serverUrl
									+ "index/processDownload?file="
									+ mDieticanAnswerbean.getUserImg(),
							mDieticanVoHolder.avata);
				}

				// Each field read below is shown only when it is non-null and not empty; otherwise
				// its whole container is set GONE. For example a tall of "170" shows the height
				// row with that text, while a weight of "" hides the weight row.
				Gson gson = new Gson();
				OpenHealthInfoDetailVo openHealthInfoDetailVo = gson.fromJson(
						mDieticanAnswerbean.getMessage(),
						OpenHealthInfoDetailVo.class);
				// Visibility is set in both branches, so the result never depends on the layout's
				// default.
				if (openHealthInfoDetailVo.getTall() != null
						&& !openHealthInfoDetailVo.getTall().equals("")) {
					mDieticanVoHolder.answer_heightTV
							.setText(openHealthInfoDetailVo.getTall());
					mDieticanVoHolder.answer_heightRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_heightRl.setVisibility(View.GONE);
				}

				if (openHealthInfoDetailVo.getWeight() != null
						&& !openHealthInfoDetailVo.getWeight().equals("")) {
					mDieticanVoHolder.answer_weightTV.setText(openHealthInfoDetailVo.getWeight());
					mDieticanVoHolder.answer_weightRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_weightRl.setVisibility(View.GONE);
				}

				if (openHealthInfoDetailVo.getBmi() != null
						&& !openHealthInfoDetailVo.getBmi().equals("")) {
					mDieticanVoHolder.answer_BMITV.setText(openHealthInfoDetailVo.getBmi());
					mDieticanVoHolder.answer_BMIRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_BMIRl.setVisibility(View.GONE);
				}
				//疾病史
				if (openHealthInfoDetailVo.getDiease() != null
						&& !openHealthInfoDetailVo.getDiease().equals("")) {
					mDieticanVoHolder.answer_diseaseTV.setText(openHealthInfoDetailVo.getDiease());
					mDieticanVoHolder.answer_diseaseRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_diseaseRl
							.setVisibility(View.GONE);
				}

				if (openHealthInfoDetailVo.getFamilyDiease() != null
						&& !openHealthInfoDetailVo.getFamilyDiease().equals("")) {
					mDieticanVoHolder.answer_familyTV.setText(openHealthInfoDetailVo.getFamilyDiease());
					mDieticanVoHolder.answer_familyRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_familyRl.setVisibility(View.GONE);
				}
				
				
				// getOperation fills the row named surgery.
				if (openHealthInfoDetailVo.getOperation() != null
						&& !openHealthInfoDetailVo.getOperation().equals("")) {
					mDieticanVoHolder.answer_surgeryTV.setText(openHealthInfoDetailVo.getOperation());
					mDieticanVoHolder.answer_surgeryRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_surgeryRl.setVisibility(View.GONE);
				}
				// getJob fills the row named industry; the container named job shows
				// getWorkPressure further down.
				if (openHealthInfoDetailVo.getJob() != null
						&& !openHealthInfoDetailVo.getJob().equals("")) {
					mDieticanVoHolder.answer_industryTV.setText(openHealthInfoDetailVo.getJob());
					mDieticanVoHolder.answer_industryRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_industryRl.setVisibility(View.GONE);
				}
				if (openHealthInfoDetailVo.getPregnant() != null
						&& !openHealthInfoDetailVo.getPregnant().equals("")) {
					mDieticanVoHolder.answer_pregnantTV.setText(openHealthInfoDetailVo.getPregnant());
					mDieticanVoHolder.answer_pregnantRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_pregnantRl.setVisibility(View.GONE);
				}
				// Pregnancy weeks have their own row, shown or hidden on their own value whatever
				// getPregnant holds.
				if (openHealthInfoDetailVo.getPregnantWeeks() != null
						&& !openHealthInfoDetailVo.getPregnantWeeks().equals("")) {
					mDieticanVoHolder.answer_pregnantTV2.setText(openHealthInfoDetailVo.getPregnantWeeks());
					mDieticanVoHolder.answer_pregnantR2.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_pregnantR2.setVisibility(View.GONE);
				}
				
				if (openHealthInfoDetailVo.getDrink() != null
						&& !openHealthInfoDetailVo.getDrink().equals("")) {
					mDieticanVoHolder.answer_drinkingTV.setText(openHealthInfoDetailVo.getDrink());
					mDieticanVoHolder.answer_drinkingRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_drinkingRl.setVisibility(View.GONE);
				}
				if (openHealthInfoDetailVo.getSmoke() != null
						&& !openHealthInfoDetailVo.getSmoke().equals("")) {
					mDieticanVoHolder.answer_smokingTV.setText(openHealthInfoDetailVo.getSmoke());
					mDieticanVoHolder.answer_smokingRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_smokingRl.setVisibility(View.GONE);
				}
				if (openHealthInfoDetailVo.getSleep() != null
						&& !openHealthInfoDetailVo.getSleep().equals("")) {
					mDieticanVoHolder.answer_sleepTV.setText(openHealthInfoDetailVo.getSleep());
					mDieticanVoHolder.answer_sleepRl.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_sleepRl.setVisibility(View.GONE);
				}
				// getSport fills the row named movement.
				if (openHealthInfoDetailVo.getSport() != null
						&& !openHealthInfoDetailVo.getSport().equals("")) {
					mDieticanVoHolder.answer_movementTV.setText(openHealthInfoDetailVo.getSport());
					mDieticanVoHolder.answer_movementRl
							.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.answer_movementRl
							.setVisibility(View.GONE);
				}

				// getDietaryIntake fills foodnum, getDietaryStatus fills foodhealth and
				// getWorkPressure fills job, each by the same non-empty rule.
				if(openHealthInfoDetailVo.getDietaryIntake()!=null&&!openHealthInfoDetailVo.getDietaryIntake().equals("")){
					mDieticanVoHolder.foodnumtext.setText(openHealthInfoDetailVo.getDietaryIntake());
					mDieticanVoHolder.foodnum.setVisibility(View.VISIBLE);
				}else{
					mDieticanVoHolder.foodnum.setVisibility(View.GONE);
				}
				if(openHealthInfoDetailVo.getDietaryStatus()!=null&&!openHealthInfoDetailVo.getDietaryStatus().equals("")){
					mDieticanVoHolder.foodhealthtext.setText(openHealthInfoDetailVo.getDietaryStatus());
					mDieticanVoHolder.foodhealth.setVisibility(View.VISIBLE);
				}else{
					mDieticanVoHolder.foodhealth.setVisibility(View.GONE);
				}
				if(openHealthInfoDetailVo.getWorkPressure()!=null&&!openHealthInfoDetailVo.getWorkPressure().equals("")){
					mDieticanVoHolder.jobtext.setText(openHealthInfoDetailVo.getWorkPressure());
					mDieticanVoHolder.job.setVisibility(View.VISIBLE);
				}else{
					mDieticanVoHolder.job.setVisibility(View.GONE);
				}
			}
			break;
		// 1时是自己的回答
		case 1:
			// This user's own text; unlike the other side's rows, the avatar comes from
			// getDieticanImg.
			if (mDieticanAnswerbean.getMessageType() == 0) {
				// 0为文字
				DieticanVoHolder mDieticanVoHolder = new DieticanVoHolder();
				convertView = mInflater.inflate(R.layout.dietican_answer_right,
						null);
				mDieticanVoHolder.sendfail = (TextView) convertView
						.findViewById(R.id.sendfail);
				mDieticanVoHolder.avata = (ImageView) convertView
						.findViewById(R.id.answer_avatar);
				mDieticanVoHolder.content = (TextView) convertView
						.findViewById(R.id.answer_content);
				mDieticanVoHolder.date = (TextView) convertView
						.findViewById(R.id.answer_date);
				mDieticanVoHolder.content.setText(mDieticanAnswerbean
						.getMessage());
				mDieticanVoHolder.date.setText(mDieticanAnswerbean.getDate());

				if (mDieticanAnswerbean.getDieticanImg()!=null) {
					ImageLoader.getInstance().displayImage(
							ApiService.serverUrl
									+ "index/processDownload?file="
									+ mDieticanAnswerbean.getDieticanImg(),
							mDieticanVoHolder.avata);
				}

				// A send state of "2" marks a failed send and shows the failure label; any other
				// value hides it. The send state must be non-null here.
				if (mDieticanAnswerbean.getSendstate().equals("2")) {
					mDieticanVoHolder.sendfail.setVisibility(View.VISIBLE);
				} else {
					mDieticanVoHolder.sendfail.setVisibility(View.GONE);
				}
			
			} else if (mDieticanAnswerbean.getMessageType() == 2) {//语音
				final DieticanVoHolder mDieticanVoHolder = new DieticanVoHolder();
				convertView = mInflater.inflate(
						R.layout.dietican_answer_right_voice, null);
				mDieticanVoHolder.sendfail = (TextView) convertView
						.findViewById(R.id.sendfail);
				mDieticanVoHolder.avata = (ImageView) convertView
						.findViewById(R.id.answer_avatar);
				mDieticanVoHolder.voice = (LinearLayout) convertView
						.findViewById(R.id.voice_lin);
				mDieticanVoHolder.date = (TextView) convertView
						.findViewById(R.id.answer_date);
				mDieticanVoHolder.iv2 = (ImageView) convertView
						.findViewById(R.id.iv2);
				mDieticanVoHolder.tv2 = (TextView) convertView
						.findViewById(R.id.tv2);
				// The icon's background must be an AnimationDrawable for this cast to succeed;
				// this one instance is started on play and stopped by endClip.
				final AnimationDrawable ad2 = (AnimationDrawable) mDieticanVoHolder.iv2
						.getBackground();

				// The label is set only for a non-empty, non-"0" duration, parsed as a whole
				// number; otherwise it keeps the layout's text.
				if (mDieticanAnswerbean.getDuration() != null
						&& !mDieticanAnswerbean.getDuration().equals("")
						&& !mDieticanAnswerbean.getDuration().equals("0")) {
					// The trailing spaces grow with the length, widening the bubble: "1" gets
					// none, "3" gets two spaces, "7" gets four, and longer clips more. A value of
					// 60 or above matches no branch and leaves the label unset.
					if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 2) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 5) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”  ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 9) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”    ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 15) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”      ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 20) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”         ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 28) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”             ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 38) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”                 ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 48) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”                     ");
					} else if (Integer.valueOf(mDieticanAnswerbean.getDuration()) < 60) {
						mDieticanVoHolder.tv2.setText(mDieticanAnswerbean.getDuration()+"”                         ");
					}
				}
				mDieticanVoHolder.date.setText(mDieticanAnswerbean.getDate());

				// The same send state decides both the failure label and where the clip is read
				// from.
				if (mDieticanAnswerbean.getSendstate().equals("2")) {
					mDieticanVoHolder.sendfail.setVisibility(View.VISIBLE);
					// 发送失败时播放本地文件
					mDieticanVoHolder.voice
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									try {
										// Config.media_sound is a global playing flag. It is set
										// before playback and cleared on completion or failure, so
										// taps during a clip are ignored.
										if (!Config.media_sound) {
											// The flag is raised before any step that can throw,
											// so the catch must clear it again through endClip.
											Config.media_sound = true;
											ad2.start();
											mediaPlayer = new MediaPlayer();
											// The local path is the external storage root, then
											// /corfirmWFile/, then the message's file name.
											mediaPlayer
													.setDataSource(Environment
															.getExternalStorageDirectory()
															.getAbsolutePath()
															+ "/corfirmWFile/"
															+ mDieticanAnswerbean
																	.getMessage());
											// prepare blocks until the local file is ready, so
											// start can follow at once.
											mediaPlayer.prepare();
											mediaPlayer.start();
											mediaPlayer
													.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer mp) {
															// Completion releases the player and stops the
															// animation, so it cannot be replayed; a new tap
															// builds a new player.
															endClip(mp, ad2);
														}
													});
										}

									} catch (Exception e) {
										e.printStackTrace();
										// Clearing the flag here means a missing or unreadable
										// file does not block later taps.
										endClip(mediaPlayer, ad2);
									}
								}
							});
				} else {

					// 播放服务器上的语音
					mDieticanVoHolder.voice
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									try {
										// The same global guard as the local path: a tap during
										// any playing clip is ignored.
										if (!Config.media_sound) {
											Config.media_sound = true;
											ad2.start();
											mediaPlayer = new MediaPlayer();
											// The message holds the clip's file name, appended to
											// the same download address used for images.
											mediaPlayer
													.setDataSource(ApiService.serverUrl
															+ "index/processDownload?file="
															+ mDieticanAnswerbean
																	.getMessage());
											// Prepared off the main thread, as the clip streams.
											mediaPlayer
													.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

														@Override
														public void onPrepared(
																MediaPlayer mp) {
															// Playback begins only once preparation finishes.
															mp.start();
														}
													});
											mediaPlayer
													.setOnErrorListener(new MediaPlayer.OnErrorListener() {

														@Override
														public boolean onError(
																MediaPlayer mp, int what, int extra) {
															// Returning true marks the error as handled, so
															// MediaPlayer does not also call the completion
															// listener and endClip runs once.
															endClip(mp, ad2);
															return true;
														}
													});
											// Returns at once; the clip starts later in
											// onPrepared, and a failure during preparation arrives
											// through onError rather than the catch below.
											mediaPlayer.prepareAsync();
											mediaPlayer
													.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer mp) {
															endClip(mp, ad2);
														}
													});
										}

									} catch (Exception e) {
										e.printStackTrace();
										// Catches failures while the player is being set up, such
										// as a data source that is not accepted.
										endClip(mediaPlayer, ad2);
									}
								}
							});

					// Sent clips show no failure label.
					mDieticanVoHolder.sendfail.setVisibility(View.GONE);
				}
				// Set after the listeners, from getDieticanImg as in the own text row.
				if (mDieticanAnswerbean.getDieticanImg()!=null) {
					ImageLoader.getInstance().displayImage(
							ApiService.serverUrl
									+ "index/processDownload?file="
									+ mDieticanAnswerbean.getDieticanImg(),
							mDieticanVoHolder.avata);
				}
	
			}
			break;

		// 2时是会话结束提示

		case 2:
			// The message code picks the notice: "1" says the other side ended the session, "3"
			// says the system ended it, "2" says this user ended the consultation. Any other code
			// leaves the layout's own text, and a null message is not allowed here.
			DieticanVoHolder mDieticanVoHolder2 = new DieticanVoHolder();
			convertView = mInflater.inflate(
					R.layout.dietican_answer_middle_info, null);
			mDieticanVoHolder2.chat_midInfo_tv = (TextView) convertView
					.findViewById(R.id.chat_midInfo_tv);
			mDieticanVoHolder2.im_tv = (TextView) convertView
					.findViewById(R.id.im_tv);
			if (mDieticanAnswerbean.getMessage().equals("1")) {
				mDieticanVoHolder2.chat_midInfo_tv.setText("对方结束了会话，谢谢您的参与！");
			} else if (mDieticanAnswerbean.getMessage().equals("3")) {
				mDieticanVoHolder2.chat_midInfo_tv.setText("系统已结束会话");
			} else if (mDieticanAnswerbean.getMessage().equals("2")) {
				mDieticanVoHolder2.chat_midInfo_tv.setText("您结束了本次咨询，谢谢您的参与!");
			}
			break;
		// 3时是备注
		case 3:
			// A note reuses the same middle layout as the session notice but shows the message
			// text as it stands.
			DieticanVoHolder mDieticanVoHolder3 = new DieticanVoHolder();
			convertView = mInflater.inflate(
					R.layout.dietican_answer_middle_info, null);
			mDieticanVoHolder3.chat_midInfo_tv = (TextView) convertView
					.findViewById(R.id.chat_midInfo_tv);
			mDieticanVoHolder3.im_tv = (TextView) convertView
					.findViewById(R.id.im_tv);
			mDieticanVoHolder3.chat_midInfo_tv.setText(mDieticanAnswerbean
					.getMessage());
			break;

		// 4时上面的提示
		case 4:
			// Header row: the question id fills the hint and the date fills the details.
			DieticanVoHolder mDieticanVoHolder4 = new DieticanVoHolder();
			convertView = mInflater.inflate(R.layout.dietican_answer_middle_top, null);
			mDieticanVoHolder4.die_patients_chatHint = (TextView) convertView
					.findViewById(R.id.die_patients_chatHint);
			mDieticanVoHolder4.die_patients_chatDetails = (TextView) convertView
					.findViewById(R.id.die_patients_chatDetails);
			 mDieticanVoHolder4.die_patients_chatDatum = (ImageView) convertView
						.findViewById(R.id.die_patients_chatDatum);
			mDieticanVoHolder4.die_patients_chatHint.setText(mDieticanAnswerbean
					.getQuestionId());
			mDieticanVoHolder4.die_patients_chatDetails.setText(mDieticanAnswerbean
					.getDate());
			// A message of "1" shows the info icon with icon_prompt_info as its background; any
			// other non-null message hides it, and a null message leaves the icon's visibility as
			// the layout sets it.
			if(mDieticanAnswerbean.getMessage()!=null&&!mDieticanAnswerbean
					.getMessage().equals("1")){
				
				mDieticanVoHolder4.die_patients_chatDatum.setVisibility(View.GONE);
			}else if (mDieticanAnswerbean
					.getMessage()!=null&&mDieticanAnswerbean
					.getMessage().equals("1")){
				
				mDieticanVoHolder4.die_patients_chatDatum.setVisibility(View.VISIBLE);
				mDieticanVoHolder4.die_patients_chatDatum.setBackgroundResource(R.drawable.icon_prompt_info);
			}
			break;
		// 5时是服务时间
		case 5:
			// Service-time row: the message is shown as given in its own layout.
			DieticanVoHolder mDieticanVoHolder5 = new DieticanVoHolder();
			convertView = mInflater.inflate(
					R.layout.dietican_answer_middle_time, null);
			mDieticanVoHolder5.chat_midInfo_tv = (TextView) convertView
					.findViewById(R.id.chat_midInfo_tv);
			mDieticanVoHolder5.chat_midInfo_tv.setText(mDieticanAnswerbean
					.getMessage());
			break;

		}
		// The view built in the switch is returned. An unmatched value returns an empty row.
		return convertView != null ? convertView : new View(context);

	}
}
