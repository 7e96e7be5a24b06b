/*
 * Part of the stand-in for the app's backend server, which cannot be had here: one patient's
 * question, the dieticians it was pushed to, who took it, its messages and its rating.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Question {
	public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	public final String consulter;
	public final String title;
	public final String tag;
	/** -1 when the patient has not opened a health record to the dietician */
	public final int openId;
	public final String time = now();
	final Set<Account> pushedTo = ConcurrentHashMap.newKeySet();
	public volatile Account takenBy;
	public volatile boolean ended;
	/** 0 not rated, 1 good, 2 normal, 3 bad */
	public volatile int evaluateType;
	/** The chat, oldest first, each under the names of the app's Messaged. */
	public final List<JsonObject> messages = new CopyOnWriteArrayList<JsonObject>();
	/** Message ids whose push the dietician's app acknowledged. */
	public final Set<String> acknowledged = ConcurrentHashMap.newKeySet();

	Question(String consulter, String title, String tag, int openId) {
		this.consulter = consulter;
		this.title = title;
		this.tag = tag;
		this.openId = openId;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The question as the app's RequestQuestionVo reads it. */
	JsonObject asked() {
		JsonObject vo = new JsonObject();
		vo.addProperty("consulter", consulter);
		vo.addProperty("questionId", id);
		vo.addProperty("title", title);
		vo.addProperty("questionTag", tag);
		vo.addProperty("openId", openId);
		vo.addProperty("questionTime", time);
		return vo;
	}

	/** The question as the app's QuestionHistory reads it. */
	JsonObject history() {
		JsonObject vo = asked();
		vo.addProperty("isOpened", openId != -1);
		vo.addProperty("openedUserId", String.valueOf(openId));
		vo.addProperty("evaluateType", evaluateType);
		vo.addProperty("talkstate", ended ? "2" : "1");
		return vo;
	}

	/** Adds a message and gives it an id and a date. */
	JsonObject add(int type, String question, String answer) {
		JsonObject message = new JsonObject();
		message.addProperty("type", type);
		message.addProperty("questionId", id);
		message.addProperty("messageId", UUID.randomUUID().toString());
		if (question != null) {
			message.addProperty("question", question);
		}
		if (answer != null) {
			message.addProperty("answer", answer);
		}
		message.addProperty("messageDate", now());
		messages.add(message);
		return message;
	}
}
