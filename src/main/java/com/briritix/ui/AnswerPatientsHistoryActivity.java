/*
 * Shows one question's chat thread to the dietitian. It reads the question id, tag, title and open
 * flag from the launching intent and puts a header row first. It then fetches the chat history on
 * a background task and turns each message into a MessageVo row according to its type. The list
 * answerbeans backs every adapter. A sent reply or a pushed chat message is appended to it, then a
 * new adapter is built and the list scrolls to the end. A type-5 message, result code 4 or a
 * successful finish request ends the conversation: the input dock and end button are hidden, and
 * in the last two cases stored history is updated as well.
 */
package com.briritix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.DieticanAnswerAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAnswerVo;
import com.briritix.bean.DieticanFinishQuestionVo;
import com.briritix.bean.MessageVo;
import com.briritix.bean.Messaged;
import com.briritix.bean.PushObjectVo;
import com.briritix.bean.QuestionDetailVo;
import com.briritix.bean.RequestHistoryVo;
import com.briritix.bean.ReturnResultVo;
import com.briritix.bean.TemplateVo;
import com.briritix.bean.WinAppCommonResultVo;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能:营养师回答患者提问页面
 */
public class AnswerPatientsHistoryActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TemplateVo model;
	private LinearLayout leftbt;
	private LinearLayout rightbt;
	private ImageView die_patients_chatDatum;
	private RelativeLayout docker_container;
	private TextView die_patients_chatHint;
	private TextView die_patients_chatDetails;
	EditText input;
	Button sendMessageBtn, chooseTemplate;
	ListView mListView;
	/**
	 * Rows in display order. Index 0 is the header row added in initdata, and later rows are
	 * appended after it; every adapter built here wraps this same list.
	 */
	private List<MessageVo> answerbeans = new ArrayList<MessageVo>();
	DieticanAnswerAdapter adapter;
	/**
	 * These four hold empty strings until initdata overwrites them with intent extras;
	 * getStringExtra returns null for a missing extra.
	 */
	private String qid = "";
	private String tag = "";
	private String titlecontent = "";
	private String isopen = "";
	public static String meString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietician_answer);
		// Config.media_sound is static, so the false value stays after this screen closes.
		Config.media_sound = false;
		// findView must run first, because initdata uses docker_container, rightbt and the hint
		// views that it looks up.
		findView();
		initdata();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		title = (TextView) findViewById(R.id.title);
		docker_container = (RelativeLayout) findViewById(R.id.docker_container);
		die_patients_chatHint = (TextView) findViewById(R.id.die_patients_chatHint);
		die_patients_chatDetails = (TextView) findViewById(R.id.die_patients_chatDetails);
		die_patients_chatDatum = (ImageView) findViewById(R.id.die_patients_chatDatum);

		mListView = (ListView) findViewById(R.id.doctor_listview);
		input = (EditText) findViewById(R.id.doctor_input);
		// mTextWatcher is a field initializer, so it already exists when this runs during
		// onCreate.
		input.addTextChangedListener(mTextWatcher);

		sendMessageBtn = (Button) findViewById(R.id.sendBtn);
		chooseTemplate = (Button) findViewById(R.id.chooseTemplate);
		title.setText("咨询");
        leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
		sendMessageBtn.setOnClickListener(this);
		chooseTemplate.setOnClickListener(this);

	}

	private void initdata() {

		Intent intent = this.getIntent();
		qid = intent.getStringExtra("qid");
		tag = intent.getStringExtra("tag");
		titlecontent = intent.getStringExtra("title");
		isopen = intent.getStringExtra("isopen");

		// 不显示结束按钮
		docker_container.setVisibility(View.GONE);
		rightbt.setVisibility(View.GONE);

		die_patients_chatHint.setText(tag);
		die_patients_chatDetails.setText(titlecontent);

		// The header row reuses MessageVo fields: tag goes in questionId, title in date and the
		// open flag in message. The marker "4" tells it apart from chat rows ("0" to "3").
		MessageVo temp = new MessageVo();
		temp.setisleft("4");
		temp.setQuestionId(tag);
		temp.setDate(titlecontent);
		temp.setMessage(isopen);
		answerbeans.add(temp);
		// doInBackground runs off the UI thread, and onPostExecute runs back on it, so views are
		// touched only in onPostExecute.
		new AsyncTask<Object, Integer, QuestionDetailVo>() {

			@Override
			protected QuestionDetailVo doInBackground(Object... params) {
				QuestionDetailVo result = null;
				try {
					// Any exception is printed and swallowed, leaving result null; onPostExecute
					// treats that as a network error.
					result = ApiService.getHttpService().askdetail(new RequestHistoryVo(qid, 1, 100));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(
					com.briritix.bean.QuestionDetailVo result) {
				if (result != null) {
					List<Messaged> dList = result.getQuestionChatList();
					for (int i = 0; i < dList.size(); i++) {
						MessageVo beans = new MessageVo();
						Messaged data = dList.get(i);
						// For types 0, 1, 2 and 4, a row with a non-empty answer becomes a
						// right-side answer ("1") with its duration, even if it also has a
						// question, because the answer is set second. A row with only a question
						// becomes a left-side question ("0"). If both are empty, message and side
						// stay unset.
						if(data.getType() == 0||data.getType() == 1||data.getType() == 2||data.getType() == 4){
							if(data.getQuestion() != null&&!data.getQuestion().equals("")){
								beans.setMessage(data.getQuestion());
								beans.setisleft("0");
							}
							if(data.getAnswer() != null&&!data.getAnswer().equals("")){
								beans.setMessage(data.getAnswer());
								beans.setDuration(data.getDuration());
								beans.setisleft("1");
							}
						}else if(data.getType() == 6){
							beans.setisleft("3");
							beans.setMessage(data.getQuestion());
						}else if(data.getType() == 5){
							// A type-5 entry means the conversation is closed, so the reply
							// controls are hidden and the stored history for qid is updated.
							beans.setisleft("2");
							beans.setMessage(data.getQuestion());
							docker_container.setVisibility(View.GONE);
							rightbt.setVisibility(View.GONE);
							Talk_Master.updatehistory(AnswerPatientsHistoryActivity.this, qid, User.readTocken());
						}
						// These fields are set for every type, including types none of the
						// branches above handle.
						beans.setMessageType(data.getType());
						beans.setDate(data.getMessageDate());
						beans.setQuestionId(qid);
						beans.setSendstate("0");
						beans.setDieticanImg(data.getDieticanImg());
						beans.setUserImg(data.getUserImg());
						answerbeans.add(beans);
					}
					// The adapter is built only on success, so after a failed fetch even the
					// header row is not shown.
					adapter = new DieticanAnswerAdapter(AnswerPatientsHistoryActivity.this, answerbeans);
					mListView.setAdapter(adapter);
					// Passing the row count selects past the last row, so the list jumps to the
					// newest message.
					mListView.setSelection(answerbeans.size());
				} else {
					Toast.makeText(AnswerPatientsHistoryActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeImm();
		return super.onTouchEvent(event);
	}

	/**
	 * 关闭软键盘
	 */
	private void closeImm() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.rightbt:
			// This asks the server to finish question qid; as with the other tasks, a thrown
			// exception becomes a null result.
			new AsyncTask<Object, Integer, WinAppCommonResultVo>() {

				@Override
				protected WinAppCommonResultVo doInBackground(Object... params) {
					WinAppCommonResultVo result = null;

					try {
						result = ApiService.getHttpService().finishask(
								new DieticanFinishQuestionVo(qid));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(
						com.briritix.bean.WinAppCommonResultVo result) {
					String str = "";
					if (result == null) {
						System.out.println("result___:" + result);
						Toast.makeText(AnswerPatientsHistoryActivity.this, "网络链接异常",
								Toast.LENGTH_SHORT).show();
					} else if (str.equals("用户不存在或密码错误")) {
						Toast.makeText(AnswerPatientsHistoryActivity.this,
								"用户不存在或密码错误", Toast.LENGTH_LONG).show();
					} else {
						Talk_Master.updatehistory(AnswerPatientsHistoryActivity.this, qid, User.readTocken());
						Toast.makeText(AnswerPatientsHistoryActivity.this, "已结束",
								Toast.LENGTH_LONG).show();
						rightbt.setVisibility(View.GONE);
						docker_container.setVisibility(View.GONE);
					}

				}
			}.execute();
			break;

		case R.id.sendBtn:
			// Only a fully empty field is rejected; whitespace-only text is sent.
			if (input.getText().toString().equals("")) {
				Toast.makeText(AnswerPatientsHistoryActivity.this, "请输入", Toast.LENGTH_SHORT).show();
			} else {
				// The text is read once, so the saved row holds what was sent.
				final String text = input.getText().toString();
				new AsyncTask<Object, Integer, ReturnResultVo>() {

					@Override
					protected ReturnResultVo doInBackground(Object... params) {
						ReturnResultVo result = null;
						try {
							result = ApiService.getHttpService().answer(new DieticanAnswerVo(qid, text, 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(ReturnResultVo result) {

						if (result != null) {
							// On code 0 the reply is rebuilt locally with the current time, saved
							// to the local chat store and appended. On code 4 the question is
							// already closed, so it is handled like a finish. Any other code does
							// nothing, and the typed text stays in the field.
							if (result.getCode()== 0) {

								MessageVo temp = new MessageVo();
								temp.setDate(User.gettime());
								temp.setisleft("1");
								temp.setMessage(text);
								temp.setMessageType(0);
								temp.setQuestionId(qid);
								temp.setDieticanImg(Config.d_imageurl);
								Chat_Mes.save_chat_mes(AnswerPatientsHistoryActivity.this, temp, User.readTocken());
								answerbeans.add(temp);
								adapter = new DieticanAnswerAdapter(AnswerPatientsHistoryActivity.this, answerbeans);
								mListView.setAdapter(adapter);
								mListView.setSelection(answerbeans.size());
								// The field is cleared only after the server accepts the reply, so
								// text from a failed send stays in place for a retry.
								input.setText("");

							} else if (result.getCode() == 4) {
								Talk_Master.updatehistory(AnswerPatientsHistoryActivity.this, qid, User.readTocken());
								Toast.makeText(AnswerPatientsHistoryActivity.this, "已结束", Toast.LENGTH_LONG).show();
								rightbt.setVisibility(View.GONE);
								docker_container.setVisibility(View.GONE);
							}
						}else {
							Toast.makeText(AnswerPatientsHistoryActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						}

					}

				}.execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts only to the "com.task.recevie" action.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals("com.task.recevie"))
				return;
			Gson gson = new Gson();
			// The payload is read from the static Config.receive, not from the intent, so that
			// field must be set before the broadcast arrives.
			PushObjectVo passengerObj = gson.fromJson(Config.receive,
					PushObjectVo.class);
			int type = passengerObj.getType();
			String body = passengerObj.getBody();
			String token = passengerObj.getToken();
			// Pushes for another login token are ignored, and so are messages for any question
			// other than qid.
			if (token.equals(User.readTocken())) {
				switch (type) {

				case 1:
					Gson gson1 = new Gson();
					Messaged mes = gson1.fromJson(body, Messaged.class);
					if (qid.equals(mes.getQuestionId())) {
						// Type 5 means the user closed the question. Controls are hidden and a
						// closing row ("2") is added, but stored history is not updated here,
						// unlike the same type in the fetched history.
						if (mes.getType() == 5) {
							docker_container.setVisibility(View.GONE);
							rightbt.setVisibility(View.GONE);
							Toast.makeText(AnswerPatientsHistoryActivity.this,
									"用户已经关闭", Toast.LENGTH_SHORT).show();
							MessageVo temp = new MessageVo();
							temp.setDate(User.gettime());
							temp.setisleft("2");
							temp.setisread("1");
							temp.setMessage(mes.getQuestion());
							temp.setQuestionId(mes.getQuestionId());
							answerbeans.add(temp);
							adapter = new DieticanAnswerAdapter(context,
									answerbeans);
							mListView.setAdapter(adapter);
							mListView.setSelection(answerbeans.size());
						} else if (mes.getType() == 6) {
							MessageVo temp = new MessageVo();
							temp.setDate(User.gettime());
							temp.setisleft("3");
							temp.setisread("1");
							temp.setMessage(mes.getQuestion());
							temp.setQuestionId(mes.getQuestionId());
							answerbeans.add(temp);
							adapter = new DieticanAnswerAdapter(context,
									answerbeans);
							mListView.setAdapter(adapter);
							mListView.setSelection(answerbeans.size());
						} else if (mes.getType() == 4) {
							// A type-4 push is shown as a patient question, and the unread count
							// for qid is cleared because the thread is on screen. It differs from
							// types 0 to 2 only in setting isread to "1".
							MessageVo temp = new MessageVo();
							temp.setDate(User.gettime());
							temp.setisleft("0");
							temp.setisread("1");
							temp.setMessage(mes.getQuestion());
							temp.setMessageType(mes.getType());
							temp.setQuestionId(mes.getQuestionId());
							temp.setUserImg(mes.getUserImg());
							temp.setDieticanImg(mes.getDieticanImg());
							Chat_Mes.updatanoread(
									AnswerPatientsHistoryActivity.this, qid,
									token);
							answerbeans.add(temp);
							adapter = new DieticanAnswerAdapter(context,
									answerbeans);
							mListView.setAdapter(adapter);
							mListView.setSelection(answerbeans.size());
						} else if (mes.getType() == 0 || mes.getType() == 1
								|| mes.getType() == 2) {
							System.out.println("dir___mes____:" + body);
							MessageVo temp = new MessageVo();
							temp.setDate(User.gettime());
							temp.setisleft("0");
							temp.setMessage(mes.getQuestion());
							temp.setMessageType(mes.getType());
							temp.setQuestionId(mes.getQuestionId());
							temp.setDieticanImg(mes.getDieticanImg());
							temp.setUserImg(mes.getUserImg());
							Chat_Mes.updatanoread(
									AnswerPatientsHistoryActivity.this, qid,
									token);
							answerbeans.add(temp);
							adapter = new DieticanAnswerAdapter(context,
									answerbeans);
							mListView.setAdapter(adapter);
							mListView.setSelection(answerbeans.size());

						}
					}
					break;
				// A type-4 push body is a MessageVo that only signals closure: controls are hidden
				// and a toast shown, but no row is added.
				case 4:
					Gson gson4 = new Gson();
					MessageVo mes4 = gson4.fromJson(body, MessageVo.class);
					if (qid.equals(mes4.getQuestionId())) {
						docker_container.setVisibility(View.GONE);
						rightbt.setVisibility(View.GONE);
						Toast.makeText(AnswerPatientsHistoryActivity.this, "用户已经关闭",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	};

	/**
	 * onTextChanged stores the latest text in temp, and afterTextChanged reads it after the same
	 * edit. The send button takes the logo color when text is present and the border color when
	 * the field is empty.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			if (temp.length() > 0) {
				sendMessageBtn.setBackgroundColor(getResources().getColor(
						R.color.text_color_logo));
			} else {
				sendMessageBtn.setBackgroundColor(getResources().getColor(
						R.color.text_color_border));
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 页面统计
		 */
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		/**
		 * 页面统计
		 */
		MobclickAgent.onPause(this);

	}

}
