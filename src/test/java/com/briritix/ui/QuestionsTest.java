/*
 * Tests how pushed consultation questions reach the dietician's app and how it accepts them.
 * Questions are created on the test backend and their push payloads delivered with push(). The
 * app's local question store in Talk_Master is then read directly: state "0" for waiting
 * questions, "1" for current ones. UI checks build the home, ask, answer and patient-list screens
 * and read rows from their adapters. The taken() helper sets up an already accepted question on
 * both sides, which the later tests build on.
 */
package com.briritix.ui;

import static com.briritix.TestSupport.calledSince;
import static com.briritix.TestSupport.loggedIn;
import static com.briritix.TestSupport.push;
import static com.briritix.TestSupport.server;
import static com.briritix.TestSupport.waitForNext;
import static com.briritix.TestSupport.waitForToast;
import static com.briritix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;
import backend.BackendServer;
import backend.Question;

import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Pushed questions, taking one, and the consultation lists. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	/**
	 * Reads the text of a TextView in the given activity by id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Inflates a new view for the adapter row each time, with no convertView. It reflects the
	 * adapter's state at the moment of the call, so a view fetched earlier can be out of date.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Counts the questions stored locally with state "0" for the current session token, which are
	 * the questions waiting to be accepted.
	 */
	private static int waiting() {
		return Talk_Master.getquestion(RuntimeEnvironment.getApplication(), "0", User.readTocken()).size();
	}

	/** A question pushed to the dietician and taken by the dietician's app. */
	private static Question taken(Account dietician, String title) throws Exception {
		// Creates the question, pushes it to the dietician, marks it taken on the server, and then
		// updates the local record. Both sides then agree it is a current question without going
		// through the accept screen.
		Question question = server().askQuestion("李四", title, "减重", -1);
		push(server().pushTo(question, dietician));
		question.takenBy = dietician;
		Talk_Master.updatenow(RuntimeEnvironment.getApplication(), question.id, dietician.token);
		return question;
	}

	/**
	 * Checks the idle state, the change after one push, and that pushing the same payload again
	 * does not add a second waiting question.
	 */
	@Test
	public void pushedQuestionWaits() throws Exception {
		Account account = loggedIn();
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		home.findViewById(R.id.main_tab_second).performClick();
		AskHomeActivity ask = Robolectric.buildActivity(AskHomeActivity.class).setup().get();
		assertEquals("等待咨询", text(ask, R.id.ast_text));
		assertEquals(View.GONE, home.findViewById(R.id.noreanum_bg1).getVisibility());

		// After the push the ask screen's label and the home tab badge change at once, because
		// push() delivers synchronously for these views.
		Question question = server().askQuestion("张三", "孕期怎么吃", "孕产", -1);
		String payload = server().pushTo(question, account);
		push(payload);
		assertEquals("接受咨询", text(ask, R.id.ast_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.noreanum_bg1).getVisibility());
		assertEquals(1, waiting());
		// A repeated payload leaves the waiting count at 1, so duplicate pushes are ignored.
		push(payload);
		assertEquals(1, waiting());
	}

	/**
	 * Covers accepting a question another dietician already took, a normal accept, and the refusal
	 * once two questions are current.
	 */
	@Test
	public void takingAQuestion() throws Exception {
		// The first login creates a second account to be the competing dietician. The second login
		// becomes the active session.
		Account other = loggedIn();
		Account account = loggedIn();
		Question question = server().askQuestion("张三", "血糖高", "慢病", 7);
		push(server().pushTo(question, account));
		// The question that will be lost is pushed along with the real one, so the list starts
		// with two rows.
		Question lost = server().askQuestion("王五", "补钙", "儿童", -1);
		push(server().pushTo(lost, account));
		MyAnswer screen = Robolectric.buildActivity(MyAnswer.class).setup().get();
		ListView list = screen.findViewById(R.id.die_patients_lvShowItem);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// The question is marked as taken by the other account only on the server, after the list
		// has loaded. The click therefore meets a conflict the app did not know about.
		lost.takenBy = other;
		// Row order is not fixed, so the row to click is found by its title text.
		int lostRow = "补钙".equals(((TextView) row(list, 0).findViewById(R.id.die_patients_chatDetails)).getText().toString()) ? 0 : 1;
		row(list, lostRow).findViewById(R.id.die_patients_chatReceive).performClick();
		waitForToast("抱歉，咨询请求已被其它营养师接单！");
		waitUntil(() -> list.getAdapter().getCount() == 1);

		// The one row left is accepted. The chat intent carries the question id, tag and title,
		// with isopen and taskstate both "1".
		row(list, 0).findViewById(R.id.die_patients_chatReceive).performClick();
		Intent chat = waitForNext(screen);
		assertEquals(AnswerPatientsActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(question.id, chat.getStringExtra("qid"));
		assertEquals("慢病", chat.getStringExtra("tag"));
		assertEquals("血糖高", chat.getStringExtra("title"));
		assertEquals("1", chat.getStringExtra("isopen"));
		assertEquals("1", chat.getStringExtra("taskstate"));
		assertEquals(account, question.takenBy);
		// After the accept the local store holds one current question under this account's token.
		List<?> current = Talk_Master.getquestion(screen, "1", account.token);
		assertEquals(1, current.size());
		// Once the accepted question leaves the list, the empty-state view is shown.
		waitUntil(() -> screen.findViewById(R.id.noask).getVisibility() == View.VISIBLE);

		// With one current question already, taken() adds a second, bringing the count to two. A
		// third question is then pushed, so a new list shows only that one row.
		taken(account, "二");
		Question third = server().askQuestion("赵六", "三", "减重", -1);
		push(server().pushTo(third, account));
		MyAnswer full = Robolectric.buildActivity(MyAnswer.class).setup().get();
		ListView fullList = full.findViewById(R.id.die_patients_lvShowItem);
		waitUntil(() -> fullList.getAdapter() != null && fullList.getAdapter().getCount() == 1);
		// The call count is recorded before the click so the check below looks only at requests
		// made after it.
		int calls = server().calls.size();
		row(fullList, 0).findViewById(R.id.die_patients_chatReceive).performClick();
		// With two current questions the accept is refused with the limit toast. The question
		// stays untaken, and the accept endpoint is never called, so the limit is applied before
		// any request.
		waitForToast("当前单子已满2单,不能接单");
		assertEquals(null, third.takenBy);
		assertFalse(calledSince(server(), calls, "api/dietican/dieticanAcceptQuestion"));
	}

	/**
	 * Checks unread counts and notifications for patient messages, and notifications for
	 * verification and withdrawal pushes.
	 */
	@Test
	public void patientMessagesArePushed() throws Exception {
		Account account = loggedIn();
		Question question = taken(account, "失眠");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		DieticianOfPatientsFMActivity patients = Robolectric.buildActivity(DieticianOfPatientsFMActivity.class).setup().get();
		ListView list = patients.findViewById(R.id.die_patients_lvShowItem);
		// Before any message the row shows neither the unread badge nor the chatDatum view.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.die_patients_chatNumRl).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.die_patients_chatDatum).getVisibility());

		BackendServer server = server();
		// One text message (type 0) and one voice message (type 2) are pushed. The row badge and
		// the home tab count both read "2", and the server must record two acknowledgements.
		push(server.patientWrites(question, 0, "晚上睡不着"));
		push(server.patientWrites(question, 2, "voice.mp3"));
		View first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.die_patients_chatNumRl).getVisibility());
		assertEquals("2", ((TextView) first.findViewById(R.id.die_patients_chatNumber)).getText().toString());
		assertEquals("2", text(home, R.id.noreanum2));
		waitUntil(() -> question.acknowledged.size() == 2);

		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The order push and both message pushes each post a notification with its own title.
		// Titles are compared as a set because the order they are posted in is not tested.
		assertEquals(new HashSet<String>(Arrays.asList("您有一条新单子", "您有一条文字的消息", "您有一条语音的消息")), titles(manager));
		// The first notification's pending intent opens StartOther.
		Intent opens = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(StartOther.class.getName(), opens.getComponent().getClassName());

		// Verification and withdrawal pushes add notifications with their own titles. containsAll
		// allows the earlier notifications to remain.
		push(server.verificationPush(account));
		push(server.withdrawalPush(account));
		assertTrue(titles(manager).containsAll(Arrays.asList("验证结果", "提现结果")));
	}

	/**
	 * Collects the content titles of all posted notifications into a set, so repeated titles count
	 * once and order is ignored.
	 */
	private static Set<String> titles(NotificationManager manager) {
		Set<String> titles = new HashSet<String>();
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			titles.add(shadowOf(notification).getContentTitle().toString());
		}
		return titles;
	}

	/**
	 * Checks the current list with one unread message and a rated question, then the history
	 * list's rated and unrated rows.
	 */
	@Test
	public void currentAndHistoryLists() throws Exception {
		Account account = loggedIn();
		Question current = taken(account, "控糖");
		// The current question gets one unread message. The other question is rated 3 on the
		// server, but both still appear in the current list.
		push(server().patientWrites(current, 0, "您好"));
		Question rated = taken(account, "减脂");
		server().rate(rated, 3);
		DieticianOfPatientsFMActivity patients = Robolectric.buildActivity(DieticianOfPatientsFMActivity.class).setup().get();
		ListView list = patients.findViewById(R.id.die_patients_lvShowItem);
		assertEquals(2, list.getAdapter().getCount());
		// The current question's row is found by title. Its badge reads "1" until it is opened.
		int row = "控糖".equals(((TextView) row(list, 0).findViewById(R.id.die_patients_chatDetails)).getText().toString()) ? 0 : 1;
		assertEquals("1", ((TextView) row(list, row).findViewById(R.id.die_patients_chatNumber)).getText().toString());
		// Opening the row starts the chat with taskstate "1" and clears its unread badge, so a
		// newly inflated row no longer shows it.
		list.performItemClick(row(list, row), row, row);
		Intent chat = shadowOf(patients).getNextStartedActivity();
		assertEquals(AnswerPatientsActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(current.id, chat.getStringExtra("qid"));
		assertEquals("1", chat.getStringExtra("taskstate"));
		assertEquals(View.GONE, row(list, row).findViewById(R.id.die_patients_chatNumRl).getVisibility());

		// The history button reloads the same ListView. The wait needs two rows and a visible
		// judge view on one of them, so the new row layout is in place before the rows are
		// inspected.
		patients.findViewById(R.id.history_ask).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0).findViewById(R.id.die_patients_chatJudge) != null
				&& (row(list, 0).findViewById(R.id.die_patients_chatJudge).getVisibility() == View.VISIBLE
						|| row(list, 1).findViewById(R.id.die_patients_chatJudge).getVisibility() == View.VISIBLE));
		// The rated question shows its appraisal view and the other shows the judge view. Opening
		// the rated one starts the history chat with isopen "0".
		int ratedRow = "减脂".equals(((TextView) row(list, 0).findViewById(R.id.die_patients_chatDetails)).getText().toString()) ? 0 : 1;
		assertEquals(View.VISIBLE, row(list, ratedRow).findViewById(R.id.die_patients_chatAppraise1).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1 - ratedRow).findViewById(R.id.die_patients_chatJudge).getVisibility());
		list.performItemClick(row(list, ratedRow), ratedRow, ratedRow);
		Intent history = shadowOf(patients).getNextStartedActivity();
		assertEquals(AnswerPatientsHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(rated.id, history.getStringExtra("qid"));
		assertTrue(history.getStringExtra("isopen").equals("0"));
	}
}
