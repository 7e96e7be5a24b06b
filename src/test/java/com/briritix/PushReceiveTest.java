/*
 * Sends push payloads through TestSupport.push, the broadcast path the push service uses, and
 * checks what the receiver stores in the local databases. Each payload wraps a type, the body
 * serialised to a JSON string, and the account token. In these tests type 2 carries a question and
 * type 1 a chat message.
 */
package com.briritix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.briritix.bean.MessageVo;
import com.briritix.bean.QuestionHistoryListVo.QuestionHistory;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.util.Util;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Pushes reach the declared receiver as the push service sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshDatabase() throws Exception {
		// Starts or reuses the backend, and drops the cached database instances so that each test
		// opens them anew.
		TestSupport.server();
	}

	private void push(int type, JsonObject body, String token) {
		JsonObject vo = new JsonObject();
		vo.addProperty("type", type);
		vo.addProperty("body", body.toString());
		vo.addProperty("token", token);
		TestSupport.push(vo.toString());
	}

	@Test
	public void questionPushIsStoredAsWaiting() {
		JsonObject q = new JsonObject();
		q.addProperty("questionId", "q100");
		q.addProperty("title", "孕期饮食");
		q.addProperty("questionTag", "孕产");
		q.addProperty("openId", -1);
		q.addProperty("questionTime", User.gettime());
		q.addProperty("consulter", "张三");
		push(2, q, "tokenA");

		List<QuestionHistory> waiting = Talk_Master.getquestion(context, "0", "tokenA");
		assertEquals(1, waiting.size());
		assertEquals("q100", waiting.get(0).getQuestionId());
		assertEquals("孕期饮食", waiting.get(0).getTitle());
		// Stored questions belong to the token that came with the push, so the same question is
		// not found under another token.
		assertEquals(0, Talk_Master.getquestion(context, "0", "tokenB").size());
	}

	@Test
	public void textPushIsStoredUnread() {
		// The token is stored first because Util.getunreadnum counts messages for the token that
		// User reads back.
		User.writeTocken("tokenA");
		JsonObject m = new JsonObject();
		m.addProperty("type", 0);
		m.addProperty("questionId", "q7");
		m.addProperty("messageId", "m1");
		m.addProperty("question", "我能吃海鲜吗");
		push(1, m, "tokenA");

		List<MessageVo> messages = Chat_Mes.getquestion(context, "q7", "tokenA");
		assertEquals(1, messages.size());
		assertEquals("我能吃海鲜吗", messages.get(0).getMessage());
		assertEquals(1, Chat_Mes.noreadnum(context, "q7", "tokenA"));
		assertEquals(1, Util.getunreadnum(context));
	}
}
