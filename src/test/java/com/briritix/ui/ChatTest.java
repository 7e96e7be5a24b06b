/*
 * Exercises the live chat screen with a patient, and its read-only history twin, against the test
 * backend. patientChat creates a question, pushes it to a certified account, marks it taken, and
 * has the patient send text, a picture and a health record, so every test starts from a
 * conversation with those rows. Rows are found in the screen's ListView by sender flag and message
 * type, through row and failed. answers counts what actually reached the backend in
 * question.messages. Voice is driven through record, which feeds Robolectric's AudioRecord shadow
 * and reads the button's private timer by reflection.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.calledSince;
import static com.briritix.TestSupport.certified;
import static com.briritix.TestSupport.offline;
import static com.briritix.TestSupport.push;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.settle;
import static com.briritix.TestSupport.toast;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;
import backend.BackendServer;
import backend.Question;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.MessageVo;
import com.briritix.datamaster.Talk_Master;
import com.briritix.record.AudioRecorderButton;
import com.briritix.record.test;
import com.briritix.ui.my.SetTemplateActivity;
import com.briritix.yysapp.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/** The chat with the patient, and the read-only history chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * The first answer the screen sends on its own. The tests count it on the backend to prove it
	 * goes out exactly once, even across polls.
	 */
	private static final String GREETING = "您好,我是协和医院营养科医生王芳,很高兴能为您提供帮助!";

	/**
	 * Set by patientChat and read by chatIntent and answers, so patientChat must run first.
	 * Calling it again replaces this field with a new question.
	 */
	private Question question;

	private Intent chatIntent(Class<?> screen) {
		// qid ties the opened screen to the current question. The same extras serve both the live
		// and the history screen.
		return new Intent().setClassName("com.briritix.yysapp", screen.getName()).putExtra("qid", question.id)
				.putExtra("tag", "减重").putExtra("title", "怎么减肥").putExtra("isopen", "1").putExtra("taskstate", "1");
	}

	private Account patientChat() throws Exception {
		Account account = certified();
		BackendServer server = server();
		question = server.askQuestion("李四", "怎么减肥", "减重", 3);
		push(server.pushTo(question, account));
		question.takenBy = account;
		Talk_Master.updatenow(org.robolectric.RuntimeEnvironment.getApplication(), question.id, account.token);
		// The patient's messages use types 0, 1 and 4: text, a three-byte picture, and a JSON
		// health record with height and weight. The tests look these rows up by the same types.
		server.patientWrites(question, 0, "我想减肥");
		server.patientSendsPicture(question, new byte[] { 1, 2, 3 });
		JsonObject health = new JsonObject();
		health.addProperty("tall", "170cm");
		health.addProperty("weight", "80kg");
		server.patientWrites(question, 4, health.toString());
		return account;
	}

	/**
	 * Counts backend messages whose answer field equals the text, which is what the doctor's side
	 * really sent, whatever the screen shows.
	 */
	private int answers(String text) {
		int count = 0;
		for (JsonObject message : question.messages) {
			if (message.has("answer") && text.equals(message.get("answer").getAsString())) {
				count++;
			}
		}
		return count;
	}

	/** The position of the first row of that kind in the chat list, or -1. */
	private static int row(ListView list, String isleft, int type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MessageVo message = (MessageVo) list.getAdapter().getItem(i);
			if (isleft.equals(message.getisleft()) && message.getMessageType() == type) {
				return i;
			}
		}
		return -1;
	}

	private static View view(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of finding a laid-out child, so the row
		// need not be on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void touch(View button, int action) {
		// Down time and event time are both now, at point (1, 1) with no meta state. Only the
		// action differs between a press, a release and a cancel.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** The position of the first own message whose send failed, or -1. */
	private static int failed(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Send state 2 marks an own message whose send failed; the first such row is returned.
			if ("2".equals(((MessageVo) list.getAdapter().getItem(i)).getSendstate())) {
				return i;
			}
		}
		return -1;
	}

	/** Holds the record button, as a finger would, before a microphone, until the button's own timer has counted the given time, then ends the touch. */
	private static void record(AudioRecorderButton button, long millis, int release) throws Exception {
		// like a device's microphone, a read waits for its samples: 8000 Hz, 16 bits
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// The sleep is size / 16 milliseconds. At 8000 two-byte samples a second that
					// is 16,000 bytes a second, so a 1600-byte read takes 100 ms.
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					// An interrupted read returns no bytes.
					return 0;
				}
				return size;
			}
		});
		touch(button, MotionEvent.ACTION_DOWN);
		// The long click follows the down touch, as holding the button would on a device.
		button.performLongClick();
		// the button counts its own ticks, which a busy machine spaces out beyond the clock's time
		Field time = AudioRecorderButton.class.getDeclaredField("mTime");
		time.setAccessible(true);
		waitUntil(() -> {
			try {
				// mTime counts seconds as a float: at 2.5 s, times 1000 it reaches a 2500 ms
				// target.
				return time.getFloat(button) * 1000 >= millis;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// The release action decides the outcome. In the chat test an up sends the clip and a
		// cancel sends nothing.
		touch(button, release);
	}

	/**
	 * One long conversation, in order: reading the patient's rows, checking the greeting is sent
	 * once despite polling, opening a picture, sending text and a template, recording voice clips,
	 * then ending the chat and having a late template refused.
	 */
	@Test
	public void chatWithThePatient() throws Exception {
		patientChat();
		server().patientWrites(question, 2, "patient.amr");
		ActivityController<AnswerPatientsActivity> controller = Robolectric.buildActivity(AnswerPatientsActivity.class,
				chatIntent(AnswerPatientsActivity.class)).setup();
		AnswerPatientsActivity chat = controller.get();
		ListView list = chat.findViewById(R.id.doctor_listview);
		// Waits for the greeting on the backend and for its own row on screen. A position above 0
		// means the greeting follows at least one patient row.
		waitUntil(() -> answers(GREETING) == 1 && list.getAdapter() != null && row(list, "1", 0) > 0);
		assertEquals("我想减肥", ((TextView) view(list, row(list, "0", 0)).findViewById(R.id.answer_content)).getText().toString());
		View health = view(list, row(list, "0", 4));
		assertEquals("170cm", ((TextView) health.findViewById(R.id.answer_heightTV)).getText().toString());
		// The record carries only height and weight, and the BMI part is hidden.
		assertEquals(View.GONE, health.findViewById(R.id.answer_BMIRl).getVisibility());
		assertTrue(view(list, row(list, "0", 2)) != null);
		BackendServer server = server();
		// The call count taken before idling lets calledSince see only later calls. Six seconds of
		// main-looper time is enough for the screen's poll to fire.
		int polls = server.calls.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitUntil(() -> calledSince(server, polls, "api/dietican/getChatDetailList"));
		// the poll's answer reaches the screen, which would send the greeting again then
		long settled = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > settled);
		assertEquals(1, answers(GREETING));

		view(list, row(list, "0", 1)).findViewById(R.id.answer_pic).performClick();
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(FamilyPhotoSignViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the server file name of the picture, which is the question's second
		// message.
		assertEquals(question.messages.get(1).get("question").getAsString(), viewer.getStringExtra("filepath"));

		((EditText) chat.findViewById(R.id.doctor_input)).setText("少吃油炸食品");
		// With text in the input, the button reads send. Once the input is empty, the same button
		// brings up the voice recorder, as the tap further down shows.
		assertEquals("发送", ((TextView) chat.findViewById(R.id.sendBtn)).getText().toString());
		chat.findViewById(R.id.sendBtn).performClick();
		waitUntil(() -> answers("少吃油炸食品") == 1);
		assertTrue(row(list, "1", 0) > 0);

		chat.findViewById(R.id.chooseTemplate).performClick();
		Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
		AnswerTemplateActivity templates = Robolectric.buildActivity(AnswerTemplateActivity.class, choose).setup().get();
		ListView templateList = templates.findViewById(R.id.choose_template);
		waitUntil(() -> templateList.getAdapter() != null);
		templates.findViewById(R.id.add_preTemplate).performClick();
		Intent add = shadowOf(templates).getNextStartedActivityForResult().intent;
		SetTemplateActivity set = Robolectric.buildActivity(SetTemplateActivity.class, add).setup().get();
		((EditText) set.findViewById(R.id.mytem_settitle)).setText("运动");
		((EditText) set.findViewById(R.id.mytem_setccontent)).setText("每天快走半小时");
		set.findViewById(R.id.mytemplate_affirm).performClick();
		waitForToast("添加模板成功");
		// Offline, the reload after the new template fails, and the list must stay consistent with
		// its adapter. A second delivery online then shows the fixed templates plus the new one.
		offline(() -> shadowOf(templates).receiveResult(add, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent()));
		assertEquals(templateList.getAdapter().getCount(), templateList.getCount());
		shadowOf(templates).receiveResult(add, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		waitUntil(() -> templateList.getAdapter().getCount() == BackendServer.FIXED_TEMPLATES.length + 1);
		// Item 1 is the second fixed template; its text is what the chat sends after the result
		// comes back.
		templateList.performItemClick(templateList.getAdapter().getView(1, null, templateList), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());
		shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
		waitUntil(() -> answers(BackendServer.FIXED_TEMPLATES[1][1]) == 1);

		// The input is empty after the template was sent, so this tap shows the hold-to-talk
		// button.
		chat.findViewById(R.id.sendBtn).performClick();
		AudioRecorderButton recorder = chat.findViewById(R.id.audioRecorderButton);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		record(recorder, 2500, MotionEvent.ACTION_UP);
		// Type 2 on the backend is a voice message. Its duration in whole seconds must equal the
		// screen's static soundtime and be at least 1 for a 2.5 s hold.
		waitUntil(() -> question.messages.get(question.messages.size() - 1).get("type").getAsInt() == 2);
		JsonObject voice = question.messages.get(question.messages.size() - 1);
		String seconds = voice.get("duration").getAsString();
		assertEquals(AnswerPatientsActivity.soundtime, seconds);
		assertTrue(Integer.parseInt(seconds) >= 1);
		assertTrue(server().file(voice.get("answer").getAsString()).length > 44);
		int voiceRow = row(list, "1", 2);
		// The row label starts with the seconds, followed by the closing quote mark.
		assertTrue(((TextView) view(list, voiceRow).findViewById(R.id.tv2)).getText().toString().startsWith(seconds + "”"));
		// Offline the clip cannot upload, so a failed row appears. It is used below as the clip
		// that cannot play.
		offline(() -> {
			record(recorder, 1500, MotionEvent.ACTION_UP);
			waitUntil(() -> failed(list) > 0);
		});
		// a clip that cannot play frees the player; a playing clip ignores further taps
		int[] players = new int[1];
		// Counts every MediaPlayer created: one for the failed clip and one for the sent clip. The
		// second tap on the playing clip creates none, giving 2.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
		String clip = ApiService.serverUrl + "index/processDownload?file=" + ((MessageVo) list.getAdapter().getItem(voiceRow)).getMessage();
		// Only the sent clip's URL is known to the shadow, with a length of 2000 ms, so that clip
		// plays and the failed one cannot.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(2000, 0));
		view(list, failed(list)).findViewById(R.id.voice_lin).performClick();
		View sent = view(list, voiceRow);
		sent.findViewById(R.id.voice_lin).performClick();
		sent.findViewById(R.id.voice_lin).performClick();
		assertEquals(2, players[0]);
		// Three seconds lets the 2000 ms clip finish before recording starts again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		int messages = question.messages.size();
		// Neither a 300 ms hold nor a cancelled 1500 ms hold may add a message. The count is
		// compared only after a further 1.5 s, so a late upload would still be caught.
		record(recorder, 300, MotionEvent.ACTION_UP);
		record(recorder, 1500, MotionEvent.ACTION_CANCEL);
		// After a cancel the button is back to its idle label.
		assertEquals("按住 说话", recorder.getText().toString());
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(messages, question.messages.size());
		// The test screen's sound button is tapped only to show that it does not throw; nothing is
		// asserted.
		Robolectric.buildActivity(test.class).setup().get().findViewById(R.id.sound1).performClick();

		chat.findViewById(R.id.rightbt).performClick();
		Intent ask = shadowOf(chat).getNextStartedActivity();
		assertEquals(CancelOverDieticanAsk.class.getName(), ask.getComponent().getClassName());
		// The end button only opens the confirmation screen; the question stays open until the
		// user confirms there.
		assertTrue(!question.ended);
		CancelOverDieticanAsk confirm = Robolectric.buildActivity(CancelOverDieticanAsk.class, ask).setup().get();
		confirm.findViewById(R.id.chooseNew).performClick();
		// The confirmation screen is started without a result request, so the chat learns of the
		// ending when it resumes.
		controller.pause().resume();
		waitForToast("已结束");
		assertTrue(question.ended);
		assertEquals(View.GONE, chat.findViewById(R.id.docker_container).getVisibility());
		// A template that arrives after the end is refused with a toast, and nothing reaches the
		// backend.
		shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("RESET_COME_TEMPLATE", "还在吗"));
		waitForToast("本次咨询已结束");
		assertEquals(0, answers("还在吗"));
	}

	/**
	 * Two cases where network work must stop: polling after the chat screen is destroyed, and
	 * resending a greeting the backend refused.
	 */
	@Test
	public void pollingStopsWhenTheChatClosesOrRefusesAnswers() throws Exception {
		patientChat();
		BackendServer server = server();
		ActivityController<AnswerPatientsActivity> open = Robolectric.buildActivity(AnswerPatientsActivity.class,
				chatIntent(AnswerPatientsActivity.class)).setup();
		waitUntil(() -> answers(GREETING) == 1);
		// Destroying the chat must stop its poll, so six seconds of looper time afterwards bring
		// no detail call.
		open.pause().stop().destroy();
		int calls = server.calls.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		settle();
		assertFalse(calledSince(server, calls, "api/dietican/getChatDetailList"));

		// the patient ended it before the greeting: the refused greeting is not sent again at each poll
		patientChat();
		server.patientEnds(question);
		Robolectric.buildActivity(AnswerPatientsActivity.class, chatIntent(AnswerPatientsActivity.class)).setup();
		waitForToast("本次咨询已结束");
		// Calls counted from here must include no further answer attempt across more than one poll
		// period.
		int refused = server.calls.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		settle();
		settle();
		assertFalse(calledSince(server, refused, "api/dietican/dieticanAnswerQuestion"));
	}

	/**
	 * The history screen lists the stored rows, including the patient's picture, the health record
	 * and the end notice. The input bar and the end button are hidden.
	 */
	@Test
	public void historyChatIsReadOnly() throws Exception {
		patientChat();
		server().patientEnds(question);
		AnswerPatientsHistoryActivity history = Robolectric.buildActivity(AnswerPatientsHistoryActivity.class,
				chatIntent(AnswerPatientsHistoryActivity.class)).setup().get();
		ListView list = history.findViewById(R.id.doctor_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertTrue(row(list, "0", 1) > 0 && row(list, "0", 4) > 0);
		assertEquals("对方结束了会话，谢谢您的参与！", ((TextView) view(list, row(list, "2", 5)).findViewById(R.id.chat_midInfo_tv)).getText().toString());
		assertEquals(View.GONE, history.findViewById(R.id.docker_container).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.rightbt).getVisibility());
		// No toast at all appears while the history loads.
		assertEquals(null, toast());
	}
}
