/*
 * Serializable pairing of a question id with its list of Messaged chat entries. The list is stored
 * and returned by reference and is null until set. Serializing this object also serializes the
 * list and each element it holds.
 */
package com.briritix.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailVo implements Serializable {
private String qusetionId;
private List<Messaged> questionChatList;

public String getQusetionId() {
	return qusetionId;
}

public void setQusetionId(String qusetionId) {
	this.qusetionId = qusetionId;
}

public List<Messaged> getQuestionChatList() {
	return questionChatList;
}

public void setQuestionChatList(List<Messaged> questionChatList) {
	this.questionChatList = questionChatList;
}
}
