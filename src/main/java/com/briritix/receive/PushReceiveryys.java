/*
 * Receives broadcasts from the push SDK and acts on the "action" extra: data broadcasts are first
 * acknowledged to the SDK, then decoded as a JSON envelope whose type selects a branch. Depending
 * on the branch, it saves a chat message or a new question entry through the data masters, shows a
 * notification and badge when the app is in the background and the envelope token matches the
 * stored user token, and sends an in-app action broadcast so open screens can refresh. Client-id
 * broadcasts only record the id in Config. The id of the last handled chat message is kept in a
 * field and reported to the server from a background task.
 */
package com.briritix.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.MessageVo;
import com.briritix.bean.Messaged;
import com.briritix.bean.PushObjectVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.RequestQuestionVo;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.BadgeUtil;
import com.briritix.util.User;
import com.briritix.util.Util;

/**
 * @Description:个推消息传送接收器
 */
public class PushReceiveryys extends BroadcastReceiver {

    /**
     * Holds the message id of the chat message handled in case 1; it starts empty, so no server
     * acknowledgement is sent until a chat branch sets it.
     */
    private String messid = "";

    /**
     * Branches on the int "action" extra: 10001 carries a data payload, 10002 carries the client
     * id, and any other value does nothing.
     */
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            // 获取透传信息
            case 10001:
                // The app id is read but its value is discarded.
                bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // smartPush第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context,
                        taskid, messageid, 90112);
                if (payload != null) {
                    // 获取到的透传信息按JSON格式解析
                    try {
                        // Bytes are decoded with the platform default charset.
                        String string = new String(payload);
                        // The raw JSON is stored in Config.receive before parsing, so it is set
                        // even if the parse below throws.
                        Config.receive = string;

                        Gson gson = new Gson();
                        PushObjectVo vo = gson.fromJson(string, PushObjectVo.class);
                        // The envelope type picks the branch: 1 chat message, 2 new question, 4
                        // verification result, 5 withdrawal result; any other value falls out of
                        // the switch with no effect.
                        int action = vo.getType();
                        String body = vo.getBody();
                        // The envelope token is passed to storage as the owner of the saved rows
                        // and is compared with User.readTocken() so that only the current user is
                        // notified.
                        String clientID = vo.getToken();

                        switch (action) {
                            case 1:
                                // The body is itself a JSON string, so it is parsed a second time
                                // into the chat message type.
                                Messaged mess = gson.fromJson(body, Messaged.class);

                                String message = "";
                                String detail = " ";
                                // The inner type sets the isleft flag saved with the row: "2" for
                                // session end, "3" for time reminder and "0" for types 4, 0, 1 and
                                // 2; only the last two groups also store message type and images.
                                if (mess.getType() == 5) {//会话结束
                                    message = "会话结束";
                                    // The question's history entry is updated before the closing
                                    // message row is saved.
                                    Talk_Master.updatehistory(context, mess.getQuestionId(), clientID);

                                    // 保存数据库（聊天显示）
                                    MessageVo messagevo = new MessageVo();
                                    messagevo.setDate(User.gettime());
                                    messagevo.setisleft("2");
                                    messagevo.setisread("0");
                                    messid = mess.getMessageId();
                                    messagevo.setMessage(mess.getQuestion());
                                    messagevo.setQuestionId(mess.getQuestionId());
                                    Chat_Mes.save_chat_mes(context, messagevo, clientID);
                                    // The row is saved either way; only the notification depends
                                    // on the app being in the background and the token matching,
                                    // and unlike the other chat branches no badge is set here.
                                    if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                        Util.Notificaction(context, message, detail);
                                    }
                                } else if (mess.getType() == 6) {//会话时间提醒
                                    message = "会话时间提醒";
                                    // 保存数据库（聊天显示）
                                    MessageVo messagevo = new MessageVo();
                                    messagevo.setDate(User.gettime());
                                    messagevo.setisleft("3");
                                    messagevo.setisread("0");
                                    messid = mess.getMessageId();
                                    messagevo.setMessage(mess.getQuestion());
                                    messagevo.setQuestionId(mess.getQuestionId());
                                    Chat_Mes.save_chat_mes(context, messagevo, clientID);
                                    if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                        // The badge is set to the unread count read back from
                                        // storage after the save, so the message just stored is
                                        // counted.
                                        BadgeUtil.setBadgeCount(context,
                                                Util.getunreadnum(context));
                                        Util.Notificaction(context, message, mess.getQuestion());
                                    }

                                } else if (mess.getType() == 4) {
                                    // Type 4 uses a fixed title and a single-space detail, so the
                                    // message text is not shown in the notification.
                                    message = "您有一条健康信息的消息";
                                    // 保存数据库（聊天显示）
                                    MessageVo messagevo = new MessageVo();
                                    messagevo.setDate(User.gettime());
                                    messagevo.setisleft("0");
                                    messagevo.setisread("0");
                                    messid = mess.getMessageId();
                                    messagevo.setMessage(mess.getQuestion());
                                    messagevo.setMessageType(mess.getType());
                                    messagevo.setQuestionId(mess.getQuestionId());
                                    messagevo.setUserImg(mess.getUserImg());
                                    messagevo.setDieticanImg(mess.getDieticanImg());
                                    Chat_Mes.save_chat_mes(context, messagevo, clientID);
                                    if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                        BadgeUtil.setBadgeCount(context,
                                                Util.getunreadnum(context));
                                        Util.Notificaction(context, message, detail);
                                    }
                                } else if (mess.getType() == 0 || mess.getType() == 1 || mess.getType() == 2) {
                                    if (mess.getType() == 1) {
                                        message = "您有一条图片的消息";
                                        detail = " ";
                                    } else if (mess.getType() == 0) {
                                        message = "您有一条文字的消息";
                                        detail = mess.getQuestion();
                                    } else if (mess.getType() == 2) {
                                        message = "您有一条语音的消息";
                                        detail = " ";
                                    }
                                    // 保存数据库（聊天显示）
                                    MessageVo messagevo = new MessageVo();
                                    messagevo.setDate(User.gettime());
                                    messagevo.setisleft("0");
                                    messagevo.setisread("0");
                                    messid = mess.getMessageId();
                                    messagevo.setMessage(mess.getQuestion());
                                    messagevo.setMessageType(mess.getType());
                                    messagevo.setQuestionId(mess.getQuestionId());
                                    messagevo.setDieticanImg(mess.getDieticanImg());
                                    messagevo.setUserImg(mess.getUserImg());
                                    Chat_Mes.save_chat_mes(context, messagevo, clientID);
                                    if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                        BadgeUtil.setBadgeCount(context,
                                                Util.getunreadnum(context));
                                        Util.Notificaction(context, message, detail);
                                    }
                                }
                                // This broadcast is sent for every type-1 envelope, even when the
                                // inner type matched no branch above.
                                Intent intent1 = new Intent();

                                intent1.setAction("com.task.recevie");
                                context.sendBroadcast(intent1);
                                // The server is told the message arrived only when a non-null,
                                // non-empty message id was recorded.
                                if (messid != null && !messid.equals("")) {
                                    // 向服务器回报已收到该消息
                                    new AsyncTask<Object, Integer, String>() {
                                        protected String doInBackground(Object... params) {
                                            String result = null;
                                            try {
                                                result = ApiService.getHttpService()
                                                        .response(messid);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return result;
                                        }

                                        protected void onPostExecute(String result) {

                                        }
                                    }.execute();
                                }
                                break;
                            case 2:
                                RequestQuestionVo rev = gson.fromJson(body, RequestQuestionVo.class);
                                QuestionHistoryListVo.QuestionHistory hist = new QuestionHistoryListVo.QuestionHistory();
                                hist.setQuestionId(rev.getQuestionId());
                                hist.setQuestionTag(rev.getQuestionTag());
                                hist.setTitle(rev.getTitle());
                                // An open id of -1 marks the question as not yet opened; the id is
                                // also stored as a string, so -1 becomes "-1".
                                hist.setIsOpened((rev.getOpenId() == -1) ? false : true);
                                // New entries start with evaluate type 0 and talk state "0".
                                hist.setEvaluateType(0);
                                hist.setQuestionTime(rev.getQuestionTime());
                                hist.setConsulter(rev.getConsulter());
                                hist.settalkstate("0");
                                hist.setOpenedUserId(rev.getOpenId() + "");

                                Talk_Master.save_chat_mes(context, hist, clientID);
                                if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                    // The badge is set to a fixed 1 here rather than to an unread
                                    // count.
                                    BadgeUtil.setBadgeCount(context, 1);
                                    Util.Notificaction(context, "您有一条新单子", rev.getQuestionTag() + "类型的单子");
                                }
                                Intent intent2 = new Intent();
                                intent2.setAction("com.task.acceptrecevie");
                                context.sendBroadcast(intent2);
                                break;
                            case 4:
                                MessageVo vo1 = gson.fromJson(body, MessageVo.class);
                                if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                    Util.Notificaction(context, "验证结果", "验证结果新消息");
                                }
                                // The baseinfo broadcast is sent whether or not a notification was
                                // shown, so listening screens can refresh.
                                Intent intent4 = new Intent();
                                intent4.setAction("com.task.recevie.baseinfo");
                                context.sendBroadcast(intent4);
                                break;
                            // Withdrawal results only raise a notification; nothing is stored and
                            // no broadcast is sent.
                            case 5://提现结果
                                if (!Util.isRunningForeground(context) && clientID.equals(User.readTocken())) {
                                    Util.Notificaction(context, "提现结果", "提现结果新消息");
                                }
                                break;
                        }

                    } catch (Exception e) {
                        // Any parse or storage exception ends handling of this payload here, so
                        // the later steps of that branch, such as its broadcast or
                        // acknowledgement, are skipped.
                        e.printStackTrace();
                    }

                }

                break;
            case 10002:
                // The client id is kept globally in Config.cliendid for later use.
                String cid = bundle.getString("clientid");
                Config.cliendid = cid;
                break;
            default:
                break;
        }
    }
}
