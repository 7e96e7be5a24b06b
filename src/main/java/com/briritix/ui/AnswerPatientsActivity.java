/*
 * Runs the chat screen where a dietitian answers one patient question, identified by the qid
 * extra. initdata reads the extras, registers the broadcast receivers, loads the dietitian profile
 * into Config if needed, and then calls getnowaskdetail and starts a 5-second poll through
 * runable_HB and mHandler. Each poll rebuilds answerbeans from the server chat list and then
 * appends the messages that failed locally. Text, template and voice replies are added to the list
 * and saved through Chat_Mes before or after posting. A server code of 4, or a finish confirmed in
 * onResume, clears isget to stop polling and hides the input dock and the end button.
 */
package com.briritix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.DieticanAnswerAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAnswerVo;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.bean.DieticanFinishQuestionVo;
import com.briritix.bean.MessageVo;
import com.briritix.bean.Messaged;
import com.briritix.bean.QuestionDetailVo;
import com.briritix.bean.RequestHistoryVo;
import com.briritix.bean.ReturnResultVo;
import com.briritix.bean.SmsVo;
import com.briritix.bean.TemplateVo;
import com.briritix.bean.WinAppCommonResultVo;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.record.AudioRecorderButton;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

public class AnswerPatientsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the template picker; onActivityResult matches it to read the chosen
	 * template text.
	 */
	private static final int RESET_COME_TEMPLATE = 1;
	private LinearLayout leftbt, rightbt;
	private TextView title, die_patients_chatHint, die_patients_chatDetails;
	private ImageView die_patients_chatDatum;
	private RelativeLayout docker_container;

	private TemplateVo model;
	/**
	 * Rows backing the list adapter. Each successful poll clears this list and refills it, so
	 * local rows survive a poll only if the server returns them or they are in failemes.
	 */
	private List<MessageVo> answerbeans = new ArrayList<MessageVo>();
	DieticanAnswerAdapter adapter;
	public static String meString = "";
	/**
	 * Static flag read and cleared in onResume. When it is true on resume, the screen posts
	 * finishask for this question.
	 */
	public static boolean issetover = false;
	private String qid = "";
	EditText input;
	Button sendMessageBtn, chooseTemplate;
	ListView mListView;
	private String tag = "";
	private String titlecontent = "";
	private String isopen = "";
	private String taskstate = "";
	/**
	 * Blocks a second text send while one request is in flight. Every branch of that request's
	 * onPostExecute sets it back to false.
	 */
	private boolean is_send = false;
	
	// 录音类
	AudioRecorderButton audioRecorderButton;

	/**
	 * onResume sets this to false synchronously on every resume. A successful finishask later sets
	 * it to true.
	 */
	private boolean is_over = false;// 避免重复提交是否结束任务的
	/**
	 * Also cleared by the back key, the left button, onDestroy and any code-4 reply, so runable_HB
	 * stops reposting itself.
	 */
	private boolean isget = true;// 如果出现加载异常 不允许刷新数据

	private String resultMod = "";// 追问模板后的模板内容
	/**
	 * Row count when the adapter was last replaced by a poll; getnowaskdetail compares the new row
	 * count against it.
	 */
	private int histroysize = 0;
	/**
	 * Accumulates across polls and is never reset here. Once any poll has seen the greeting, later
	 * polls skip sending it.
	 */
	private int is_sendfirstmodel = 0;// 判断是否发送过第一句模板
	/**
	 * Each message is appended again after the server rows on every poll, so a failed message
	 * stays visible with send state "2".
	 */
	private List<MessageVo> failemes = new ArrayList<MessageVo>();// 失败的消息存起来
	
	
	
	/**
	 * soundname is the file name under corfirmWFile on external storage and is also the message
	 * body. soundtime is the duration. qidsound is copied from qid in initdata and sent as the
	 * upload's question id.
	 */
	public static String soundname = "";
	public static String soundtime = "";
	public static String qidsound = "";
	/**
	 * Name of the last voice file this screen handled. A broadcast carrying the same soundname is
	 * ignored, so one recording is not posted twice.
	 */
	private String lastsoundname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietician_answer);
		// Config.isin stays true while this screen is open; the back key sets it to false.
		Config.isin = true;
		Config.media_sound = false;
		// findView must run before initdata because initdata sets text and visibility on these
		// views.
		findView();
		initdata();
	}

	// 初始化控件
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		title = (TextView) findViewById(R.id.title);
		docker_container = (RelativeLayout) findViewById(R.id.docker_container);
		die_patients_chatHint = (TextView) findViewById(R.id.die_patients_chatHint);
		die_patients_chatDetails = (TextView) findViewById(R.id.die_patients_chatDetails);
		die_patients_chatDatum = (ImageView) findViewById(R.id.die_patients_chatDatum);

		// 语音控件
		audioRecorderButton = (AudioRecorderButton)findViewById(R.id.audioRecorderButton);  
		mListView = (ListView) findViewById(R.id.doctor_listview);
		input = (EditText) findViewById(R.id.doctor_input);
		// The watcher switches the send button label, and onClick branches on that label.
		input.addTextChangedListener(mTextWatcher);

		sendMessageBtn = (Button) findViewById(R.id.sendBtn);
		chooseTemplate = (Button) findViewById(R.id.chooseTemplate);
		title.setText("咨询");
		leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
		sendMessageBtn.setOnClickListener(this);
		chooseTemplate.setOnClickListener(this);
		
		//设置默认是语音
		sendMessageBtn.setText("语音");
		sendMessageBtn.setBackgroundColor(getResources().getColor(R.color.blue_bg));
	}

	

	/**
	 * Fetches the whole thread for qid and rebuilds the list. It is the first load and every poll.
	 * It may also post the opening greeting once, if no greeting is found and the profile is
	 * loaded.
	 */
	private void getnowaskdetail() {
		AsyncTask<Object, Integer, QuestionDetailVo> task = new AsyncTask<Object, Integer, QuestionDetailVo>() {
			@Override
			protected QuestionDetailVo doInBackground(Object... params) {
				QuestionDetailVo res = null;
				try {
					// Any exception gives null, so onPostExecute does nothing and the list keeps
					// its last contents.
					res = ApiService.getHttpService().askdetail(
							new RequestHistoryVo(qid, 1, 100));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}

			@Override
			protected void onPostExecute(QuestionDetailVo result) {
				if (result != null) {
					// Marks this question's messages as read in local storage before the list is
					// rebuilt.
					Chat_Mes.updatanoread(AnswerPatientsActivity.this, qid,
							User.readTocken());
					answerbeans.clear();
					// Header row with isleft "4". Its question id, date and message fields carry
					// the tag, the title and the isopen flag for the adapter.
					MessageVo messageVo = new MessageVo();
					messageVo.setisleft("4");
					messageVo.setQuestionId(tag);// 重用问题标签
					messageVo.setDate(titlecontent);// 重用日期
					messageVo.setSendstate("0");
					messageVo.setMessage(isopen);// 重用是否有个人资料
					answerbeans.add(messageVo);
					List<Messaged> dList = result.getQuestionChatList();
					for (int i = 0; i < dList.size(); i++) {
						MessageVo messageVo1 = new MessageVo();
						Messaged messaged = dList.get(i);

						// For these types the answer overwrites the question when both are
						// present. Such a row ends as isleft "1" and carries the answer's
						// duration.
						if (messaged.getType() == 0 || messaged.getType() == 1
								|| messaged.getType() == 2
								|| messaged.getType() == 4) {// 问答消息
							if (messaged.getQuestion() != null) {
								messageVo1.setMessage(messaged.getQuestion());
								messageVo1.setisleft("0");// 提问的是左面
							}
							if (messaged.getAnswer() != null) {
								messageVo1.setMessage(messaged.getAnswer());
								messageVo1.setisleft("1");
								messageVo1.setDuration(messaged.getDuration());
								
								// 开场白可能以全角或半角标点保存
								if(messageVo1.getMessage().equals("您好，我是"+Config.mydieticanAuthVo.getCompany()+"营养科医生"+Config.mydieticanAuthVo.getRealName()+"，很高兴能为您提供帮助！")
										|| messageVo1.getMessage().equals("您好,我是"+Config.mydieticanAuthVo.getCompany()+"营养科医生"+Config.mydieticanAuthVo.getRealName()+",很高兴能为您提供帮助!"))
								{
									is_sendfirstmodel++;
								}
							}
						} else if (messaged.getType() == 6) {// 系统提醒
							// A type-6 row gets isleft "3". A type-5 row gets isleft "2" and also
							// hides the end button and the input dock, so no further replies can
							// be sent. Rows of any other type keep no isleft value and are still
							// added.
							messageVo1.setisleft("3");
							messageVo1.setMessage(messaged.getQuestion());
						} else if (messaged.getType() == 5) {// 系统提醒结束了
							messageVo1.setisleft("2");
							messageVo1.setMessage(messaged.getQuestion());
							rightbt.setVisibility(View.GONE);
							docker_container.setVisibility(View.GONE);
						}
						messageVo1.setMessageType(messaged.getType());
						messageVo1.setDate(messaged.getMessageDate());
						messageVo1.setQuestionId(qid);
						messageVo1.setSendstate("0");
						messageVo1.setDieticanImg(messaged.getDieticanImg());
						messageVo1.setUserImg(messaged.getUserImg());
						answerbeans.add(messageVo1);
					}
					// Failed local messages go after the server rows, so they always appear at the
					// bottom.
					answerbeans.addAll(failemes);
					// The adapter is replaced only on the first load or when the list grew. This
					// keeps a poll with the same count from resetting the scroll. Example: 12
					// rows, then 12 again, the kept adapter is notified. 13 rows redraws and
					// histroysize becomes 13.
					if (histroysize == 0 || histroysize < answerbeans.size()) {
						histroysize = answerbeans.size();
						adapter = new DieticanAnswerAdapter(
								AnswerPatientsActivity.this, answerbeans);
						mListView.setAdapter(adapter);
						mListView.setSelection(answerbeans.size());
					} else {
						adapter.notifyDataSetChanged();
					}
					// Debug print of the greeting counter.
					System.out.println("is_sendfirstmodel___:"+is_sendfirstmodel);
					// A non-null job title is the same check initdata uses to decide the profile
					// is already loaded.
					if (is_sendfirstmodel == 0
							&& Config.mydieticanAuthVo.getJobTitle()!=null) {
						AsyncTask<Object, Integer, ReturnResultVo> task = new AsyncTask<Object, Integer, ReturnResultVo>() {
							@Override
							protected ReturnResultVo doInBackground(
									Object... params) {

								ReturnResultVo res = null;
								try {
									// Posts the greeting in its half-width punctuation form, which
									// matches the second check above on the next poll.
									res = ApiService.getHttpService().answer(
											new DieticanAnswerVo(
													qid,
													"您好,我是"+Config.mydieticanAuthVo.getCompany()+"营养科医生"+Config.mydieticanAuthVo.getRealName()+",很高兴能为您提供帮助!",
													0));
								} catch (Exception e) {
									e.printStackTrace();
								}
								return res;
							}

							@Override
							protected void onPostExecute(ReturnResultVo result) {
								// Code 0 appends the greeting locally and saves it. Code 4 ends
								// the chat. Any other code, or null, is ignored without notice.
								if (result != null) {
									if (result.getCode() == 0) {
										MessageVo messageVo = new MessageVo();
										messageVo.setDate(User.gettime());
										messageVo.setisleft("1");
										messageVo.setSendstate("0");
										messageVo.setMessageType(0);
										messageVo.setMessage("您好,我是"+Config.mydieticanAuthVo.getCompany()+"营养科医生"+Config.mydieticanAuthVo.getRealName()+",很高兴能为您提供帮助!");
										messageVo.setMessageType(0);
										messageVo.setQuestionId(qid);
										messageVo
												.setDieticanImg(Config.d_imageurl);
										Chat_Mes.save_chat_mes(AnswerPatientsActivity.this,
												messageVo, User.readTocken());
										answerbeans.add(messageVo);
										adapter = new DieticanAnswerAdapter(
												AnswerPatientsActivity.this,
												answerbeans);
										mListView.setAdapter(adapter);
										mListView
												.setSelection(answerbeans.size());
										input.setText("");
									} else if (result.getCode() == 4) {
										// Code-4 handling, repeated for text and template sends:
										// stop polling, update the local history entry through
										// Talk_Master, and hide the end button and the input dock.
										isget = false;
										Toast.makeText(
												AnswerPatientsActivity.this,
												result.getMessage(),
												Toast.LENGTH_LONG).show();

										Talk_Master
												.updatehistory(
														AnswerPatientsActivity.this,
														qid,
														User.readTocken());
										rightbt.setVisibility(View.GONE);
										docker_container
												.setVisibility(View.GONE);
									}
								}
							}
						};
						task.execute();
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * Reads the intent extras and sets up the receivers and header. It starts loading only once
	 * Config holds the dietitian profile.
	 */
	private void initdata() {
		Intent intent = getIntent();
		qid = intent.getStringExtra("qid");
		tag = intent.getStringExtra("tag");
		titlecontent = intent.getStringExtra("title");
		isopen = intent.getStringExtra("isopen");
		taskstate = intent.getStringExtra("taskstate");
		qidsound = qid;
		// Only a taskstate of "1" keeps the controls and registers the task receiver. onDestroy
		// uses the same test to decide whether to unregister it.
		if (!taskstate.equals("1")) {
			docker_container.setVisibility(View.GONE);
			rightbt.setVisibility(View.GONE);
		} else {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("com.task.recevie");
			registerReceiver(mBroadcastReceiver, mFilter);
		}
		
		//录音发送广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.sendvoice");
		registerReceiver(mBroadcastReceivervoice, mFilter);
		

		die_patients_chatHint.setText(tag);
		die_patients_chatDetails.setText(titlecontent);
		// An isopen of "1" shows the info icon; any other value hides it.
		if (isopen.equals("1")) {// 如果已经打开 还能继续询问
			die_patients_chatDatum.setImageResource(R.drawable.icon_prompt_info);
			die_patients_chatDatum.setVisibility(View.VISIBLE);
		} else {// 提问者未开放资料
			die_patients_chatDatum.setVisibility(View.GONE);
		}
	
		

		// A null job title means the profile is not loaded yet. On a null fetch the screen shows a
		// toast, and neither the first load nor the poll starts.
		if (Config.mydieticanAuthVo.getJobTitle() == null) {
			AsyncTask<Object, Integer, DieticanAuthVo> task = new AsyncTask<Object, Integer, DieticanAuthVo>() {
				@Override
				protected DieticanAuthVo doInBackground(Object... params) {
					DieticanAuthVo res = null;
					try {
						res = ApiService.getHttpService().getBaseInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(DieticanAuthVo result) {
					if (result != null) {
						Config.mydieticanAuthVo = result;
						getnowaskdetail();
						// First poll 5 seconds after the first load; runable_HB reschedules itself
						// after that.
						mHandler.postDelayed(runable_HB, 5000);
					} else {
						Toast.makeText(AnswerPatientsActivity.this, "网络链接异常",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute();
		} else {
			getnowaskdetail();
			mHandler.postDelayed(runable_HB, 5000);
		}
	}

	/**
	 * Message 4 from runable_HB runs getnowaskdetail on the main thread, so each poll starts its
	 * AsyncTask from there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				getnowaskdetail();
				break;

			default:
				break;
			}
		}

	};

	// 每隔5秒钟请求一次数据
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposts itself before sending message 4, so while isget is true a fetch starts
				// every 5 seconds. If isget is cleared at 12 s, the tick at 15 s neither reposts
				// nor fetches, and the chain ends.
				if (isget) {// 如果ok就可以请求数据
					mHandler.postDelayed(runable_HB, 5000);
					mHandler.sendEmptyMessage(4);// 可以去联网请求数据了
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 监听可以关闭的回调
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is handled. It clears Config.isin and isget,
		// finishes, and returns false. Every other event goes to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			Config.isin = false;
			isget = false;
			finish();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isget = false;
		// Removes the pending tick so no fetch runs after destruction, in addition to clearing
		// isget.
		mHandler.removeCallbacks(runable_HB);
		// 只有进行中的任务才注册了该广播
		if ("1".equals(taskstate)) {
			unregisterReceiver(mBroadcastReceiver);
		}
		unregisterReceiver(mBroadcastReceivervoice);
	}

	// 任务广播接收，暂不处理
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};

	/**
	 * 如果说需要发送时以及有文字了 就按钮上显示为发送
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// Holds the latest text from onTextChanged for afterTextChanged to test.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text shows the send label and empty text the voice label. The background
			// color is the same in both branches.
			if (temp.length() > 0) {
				sendMessageBtn.setBackgroundColor(getResources().getColor(
						R.color.blue_bg));
				sendMessageBtn.setText("发送");
			} else {
				sendMessageBtn.setText("语音");
				sendMessageBtn.setBackgroundColor(getResources().getColor(
						R.color.blue_bg));
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the soft keyboard.
		closeImm();
		return super.onTouchEvent(event);
	}

	private void closeImm() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			isget = false;
			finish();
			break;
		case R.id.rightbt:// 结束任务
			// is_over keeps repeated taps from opening the end screen twice. The outcome returns
			// through issetover, which onResume checks.
			if (!is_over) {
				is_over = true;
				startActivity(new Intent(AnswerPatientsActivity.this,
						CancelOverDieticanAsk.class).putExtra("type", "4"));
			}
			break;
		case R.id.sendBtn:// 切换语音/键盘，或发送文本
			// The label acts as a state. The voice label shows the recorder and switches to
			// keyboard. The keyboard label shows the text input and switches back to voice. Only
			// the send label, with no send in flight, posts text.
			if(sendMessageBtn.getText().toString().equals("语音")){
				input.setVisibility(View.GONE);
				audioRecorderButton.setVisibility(View.VISIBLE);
				sendMessageBtn.setText("键盘");
			}else if(sendMessageBtn.getText().toString().equals("键盘")){
				input.setVisibility(View.VISIBLE);
				audioRecorderButton.setVisibility(View.GONE);
				sendMessageBtn.setText("语音");
			}else if(!is_send)
			{
				if(sendMessageBtn.getText().toString().equals("发送"))
				{
				is_send = true;
				// The message is shown and saved locally with state "0" before the server call, so
				// it appears at once.
				final MessageVo messageVo = new MessageVo();
				messageVo.setDate(User.gettime());
				messageVo.setisleft("1");
				messageVo.setMessage(input.getText().toString());
				messageVo.setSendstate("0");
				messageVo.setMessageType(0);
				messageVo.setQuestionId(qid);
				messageVo.setDieticanImg(Config.d_imageurl);
				Chat_Mes.save_chat_mes(AnswerPatientsActivity.this, messageVo,
						User.readTocken());
				answerbeans.add(messageVo);
				adapter = new DieticanAnswerAdapter(this, answerbeans);
				mListView.setAdapter(adapter);
				mListView.setSelection(answerbeans.size());
				sendMessageBtn.setText("语音");
				sendMessageBtn.setBackgroundColor(getResources().getColor(
						R.color.blue_bg));
				// The text is captured before the input is cleared. Clearing it fires the watcher,
				// which keeps the voice label.
				final String inputString = input.getText().toString();
				input.setText("");
				AsyncTask<Object, Integer, ReturnResultVo> task = new AsyncTask<Object, Integer, ReturnResultVo>() {
					@Override
					protected ReturnResultVo doInBackground(Object... params) {

						ReturnResultVo res = null;
						try {
							res = ApiService.getHttpService().answer(
									new DieticanAnswerVo(qid, inputString, 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
						return res;
					}

					@Override
					protected void onPostExecute(ReturnResultVo result) {
						// A null result marks the row "2" and keeps it in failemes. The adapter is
						// rebuilt so the failed state shows.
						if (result == null) {// 需要把该条信息进行缓存
							messageVo.setSendstate("2");
							failemes.add(messageVo);
							adapter = new DieticanAnswerAdapter(
									AnswerPatientsActivity.this, answerbeans);
							mListView.setAdapter(adapter);
							Toast.makeText(AnswerPatientsActivity.this,
									"网络链接异常", Toast.LENGTH_SHORT).show();
							is_send = false;
						} else {
							if (result.getCode() == 0) {
								is_send = false;
							} else if (result.getCode() != 0
									&& result.getCode() != 4) {// 其他异常状态
																// 继续提示正常的
																// 发送失败
																// 失败包括 任务结束

								messageVo.setSendstate("2");
								failemes.add(messageVo);
								adapter = new DieticanAnswerAdapter(
										AnswerPatientsActivity.this, answerbeans);
								mListView.setAdapter(adapter);
								mListView.setSelection(answerbeans.size());
							} else if (result.getCode() == 4) {// 任务已经不存在
																// 回到上一级页面
																// 并且更新本地设备 将其改为不可写
								isget = false;
								Toast.makeText(AnswerPatientsActivity.this,
										result.getMessage(), Toast.LENGTH_LONG)
										.show();

								Talk_Master.updatehistory(
										AnswerPatientsActivity.this, qid,
										User.readTocken());
								rightbt.setVisibility(View.GONE);
								docker_container.setVisibility(View.GONE);
							}
							// Runs after every non-null outcome, so later sends are unblocked even
							// after a code-4 reply.
							is_send = false;
						}
					}
				};
				task.execute();
			}
			}
			break;
		case R.id.chooseTemplate:// 弹出窗口 选择模板列表
			Intent mIntent = new Intent(AnswerPatientsActivity.this,
					AnswerTemplateActivity.class);
			// 启动
			startActivityForResult(mIntent, RESET_COME_TEMPLATE);
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The finish was requested on the end screen. Success appends an isleft "2" row, stops
		// polling, hides the controls and sets is_over. A null result shows a toast and resets
		// is_over.
		if (issetover) {
			AsyncTask<Object, Integer, WinAppCommonResultVo> task = new AsyncTask<Object, Integer, WinAppCommonResultVo>() {
				@Override
				protected WinAppCommonResultVo doInBackground(Object... params) {
					WinAppCommonResultVo res = null;
					try {
						res = ApiService.getHttpService().finishask(
								new DieticanFinishQuestionVo(qid));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}

				@Override
				protected void onPostExecute(WinAppCommonResultVo result) {
					if (result == null) {
						// Debug print; result is always null in this branch.
						System.out.println("result___:" + result);
						Toast.makeText(AnswerPatientsActivity.this,
								"网络链接异常", Toast.LENGTH_SHORT).show();
						is_over = false;
					} else {

						Talk_Master.updatehistory(AnswerPatientsActivity.this,
								qid, User.readTocken());
						Toast.makeText(AnswerPatientsActivity.this, "已结束",
								Toast.LENGTH_LONG).show();
						isget = false;
						MessageVo messageVo = new MessageVo();
						messageVo.setDate(User.gettime());
						messageVo.setisleft("2");
						messageVo.setMessage("2");
						answerbeans.add(messageVo);
						adapter = new DieticanAnswerAdapter(
								AnswerPatientsActivity.this, answerbeans);
						mListView.setAdapter(adapter);
						mListView.setSelection(answerbeans.size());
						rightbt.setVisibility(View.GONE);
						docker_container.setVisibility(View.GONE);
						is_over = true;
					}
				}
			};
			task.execute();
		}
		// Both flags are reset right after the task starts, before its result arrives. is_over
		// stays false while finishask is pending, and the next resume does not repeat the request.
		is_over = false;
		issetover = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 录音广播
	 */
	private BroadcastReceiver mBroadcastReceivervoice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.task.sendvoice")) {
				
				// Same file name as the last send: the broadcast is dropped.
				if(lastsoundname.equals(soundname))
					return;
				
				// The broadcast is also dropped when User.isFastDoubleClick() returns true.
				if (User.isFastDoubleClick()) {
					return;
				}
				final MessageVo messageVo = new MessageVo();
				messageVo.setDate(User.gettime());
				messageVo.setisleft("1");
				messageVo.setMessage(soundname);
				// Type 2 marks a voice row. The file name travels in the message field and the
				// length in the duration field.
				messageVo.setMessageType(2);// 录音类型 规范
				messageVo.setSendstate("0");
				messageVo.setQuestionId(qid);
				messageVo.setDuration(soundtime);
				messageVo.setDieticanImg(Config.d_imageurl);
				Chat_Mes.save_chat_mes(AnswerPatientsActivity.this,
						messageVo, User.readTocken());
				answerbeans.add(messageVo);
				adapter = new DieticanAnswerAdapter(AnswerPatientsActivity.this,
						answerbeans);
				mListView.setAdapter(adapter);
				mListView.setSelection(answerbeans.size());
				System.out.println("time____:"+soundtime);
				// Recorded before the upload starts, so a repeated broadcast is ignored even if
				// this upload fails.
				lastsoundname = soundname;
				new WinAsyncTask<Object, Integer, SmsVo>() {

					@Override
					protected SmsVo doInBackgroundTask(Object... params)
							throws Exception {
						// soundname is read from the static field when the background task runs,
						// not when the broadcast arrived.
						String tempFilePath = Environment.getExternalStorageDirectory()
								.getAbsolutePath()+ "/corfirmWFile/"+soundname;
						TypedFile voiceFile = new TypedFile(
								"application/octet-stream", new File(
										tempFilePath));
						SmsVo res = ApiService.getHttpService()
								.sendvoicemsg(voiceFile, qidsound,soundtime);
						return res;
					}

					@Override
					protected void onPostExecuted(SmsVo result) {
						// A null result or any non-zero code marks the row "2" and keeps it in
						// failemes. No code-4 handling exists for voice uploads.
						if (result == null || result.getCode() != 0) {// 发送失败

							messageVo.setSendstate("2");
							
							adapter = new DieticanAnswerAdapter(
									AnswerPatientsActivity.this, answerbeans);
							mListView.setAdapter(adapter);
							failemes.add(messageVo);
							mListView.setSelection(answerbeans.size());
						}

					}

				}.execute();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESET_COME_TEMPLATE:// 追问模板回调
			// Only RESULT_OK is handled; a cancelled picker changes nothing.
			if (resultCode == RESULT_OK) {
				resultMod = data.getExtras().getString(
						"RESET_COME_TEMPLATE");
				// Rejects null, the literal text "null" and the empty string before posting.
				if (resultMod != null && !resultMod.equals("null")
						&& !resultMod.equals("")) {
					AsyncTask<Object, Integer, ReturnResultVo> task = new AsyncTask<Object, Integer, ReturnResultVo>() {
						@Override
						protected ReturnResultVo doInBackground(
								Object... params) {

							ReturnResultVo res = null;
							try {
								res = ApiService.getHttpService().answer(
										new DieticanAnswerVo(qid, resultMod, 0));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return res;
						}

						@Override
						protected void onPostExecute(ReturnResultVo result) {
							// Unlike text sends, a template row is added only after code 0. A null
							// result only shows a toast, and nothing is kept in failemes.
							if (result == null) {
								Toast.makeText(AnswerPatientsActivity.this,
										"网络链接异常", Toast.LENGTH_SHORT).show();
							} else {
								if (result.getCode() == 0) {
									MessageVo messageVo = new MessageVo();
									messageVo.setDate(User.gettime());
									messageVo.setisleft("1");
									messageVo.setMessage(resultMod);
									messageVo.setMessageType(0);
									messageVo.setSendstate("0");
									messageVo.setQuestionId(qid);
									messageVo
											.setDieticanImg(Config.d_imageurl);
									Chat_Mes.save_chat_mes(AnswerPatientsActivity.this,
											messageVo, User.readTocken());
									answerbeans.add(messageVo);
									adapter = new DieticanAnswerAdapter(
											AnswerPatientsActivity.this,
											answerbeans);
									mListView.setAdapter(adapter);
									mListView.setSelection(answerbeans.size());
									// Clears any typed text as well, so the watcher resets the
									// button to the voice label.
									input.setText("");
								} else if (result.getCode() == 4) {
									isget = false;
									Toast.makeText(AnswerPatientsActivity.this,
											result.getMessage(),
											Toast.LENGTH_LONG).show();
									Talk_Master
											.updatehistory(AnswerPatientsActivity.this, qid,
													User.readTocken());
									rightbt.setVisibility(View.GONE);
									docker_container.setVisibility(View.GONE);
								}
							}
						}
					};
					task.execute();
				}
			}

			break;
		}
	}

	

}
