/*
 * Lists the current user's questions from Talk_Master.getquestion, filtered by the type string "1"
 * or "2" and chosen from a two-entry popup. Picking entry 0 or 1 posts message 1 or 2 to a
 * Handler, which sets the type and reloads. Each reload fetches a new list and builds a new
 * adapter around it. Tapping a row in type "1" first calls Chat_Mes.updatanoread for its question
 * id and reloads, then opens AnswerPatientsActivity with that row's details. The list also reloads
 * on a "com.task.recevie" broadcast whose push type is 1, and each time the fragment becomes
 * visible after the first time.
 */
package com.briritix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briritix.adapter.DieticianOfPatientsOfAdapter;
import com.briritix.adapter.PopUpAdapter;
import com.briritix.bean.Config;
import com.briritix.bean.PushObjectVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.ui.AnswerPatientsActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class DieticianOfPatientsFM extends Fragment implements View.OnClickListener {

    private Context context;
    ImageButton die_homeOfAdvisory_tableMore;
    TextView die_patients_tableTableName;
    ListView mListView;
    private RelativeLayout sel_ask;
    private List<QuestionHistoryListVo.QuestionHistory> questionHistoryList = new ArrayList<>();
    private DieticianOfPatientsOfAdapter adapter;
    private ListView datasel;
    private BaseAdapter adapterdata;
    private PopupWindow changePop;
    /**
     * Popup labels by position: index 0 leads to type "1" and index 1 to type "2" through
     * mHandler.
     */
    private List<String> seldatas = new ArrayList<>();
    /**
     * Passed both to Talk_Master.getquestion and to the adapter; it starts at "1", so the first
     * load matches the first popup entry.
     */
    private String type = "1";
    /**
     * Counts calls to setUserVisibleHint(true); the first call skips the reload because initdata
     * already runs from onCreateView.
     */
    private int first = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_dietician_patients, container, false);
        initview(mView);
        initdata();
        return mView;
    }

    private void initview(View mView) {
        // Cleared before adding, so a view created again still gives the popup exactly two labels.
        seldatas.clear();
        seldatas.add("当前咨询");
        seldatas.add("历史咨询");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.task.recevie");
        // Registered on the hosting activity every time initview runs, that is, once per
        // onCreateView, and unregistered in onDestroyView.
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        mListView = (ListView) mView.findViewById(R.id.die_patients_lvShowItem);
        die_patients_tableTableName = (TextView) mView.findViewById(R.id.die_patients_tableTableName);
        die_homeOfAdvisory_tableMore = (ImageButton) mView.findViewById(R.id.die_homeOfAdvisory_tableMore);
        sel_ask = (RelativeLayout) mView.findViewById(R.id.sel_ask);

        sel_ask.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only type "1" rows call updatanoread and reload first; because initdata replaces
                // questionHistoryList, the extras below are read at position i of the reloaded
                // list.
                if (type.equals("1")) {
                    Chat_Mes.updatanoread(getActivity(), questionHistoryList.get(i).getQuestionId(), User.readTocken());
                    initdata();
                }
                Intent mIntent = new Intent(getActivity(), AnswerPatientsActivity.class);
                mIntent.putExtra("qid", questionHistoryList.get(i).getQuestionId());
                mIntent.putExtra("tag", questionHistoryList.get(i).getQuestionTag());
                mIntent.putExtra("title", questionHistoryList.get(i).getTitle());
                // The open flag is sent as the string "1" or "0", not as a boolean extra.
                mIntent.putExtra("isopen", questionHistoryList.get(i).getIsOpened() ? "1" : "0");
                mIntent.putExtra("taskstate", questionHistoryList.get(i).gettalkstate());
                startActivity(mIntent);
            }
        });
    }

    private void initdata() {
        // The old list object is emptied before the field points to the freshly fetched list, and
        // a new adapter is then set on the ListView.
        questionHistoryList.clear();
        questionHistoryList = Talk_Master.getquestion(context, type, User.readTocken());
        adapter = new DieticianOfPatientsOfAdapter(context, questionHistoryList, type);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sel_ask:
                changePop = seldataPopupWindow(seldatas);
                int[] x = new int[2];
                sel_ask.getLocationOnScreen(x);
                // A new popup and adapter are built on every click, and changePop always refers to
                // the one most recently shown.
                changePop.showAsDropDown(sel_ask);
                break;
        }
    }

    /**
     * The parameter named type is the label list and hides the String field type inside this
     * method.
     */
    private PopupWindow seldataPopupWindow(List<String> type) {
        View view = View.inflate(getActivity(), R.layout.layout_data_sel, null);
        final PopupWindow morePopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的背景
        morePopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparen));
        // 设置PopupWindow是否能获得焦点
        morePopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        morePopupWindow.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        morePopupWindow.setOutsideTouchable(true);
        datasel = (ListView) view.findViewById(R.id.home_data_sel);
        adapterdata = new PopUpAdapter(getActivity(), type);
        datasel.setAdapter(adapterdata);
        datasel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // changePop here is the popup that onClick stored from this method's return value;
                // the list reload is posted through mHandler, not run inline.
                die_patients_tableTableName.setText(seldatas.get(i));
                changePop.dismiss();
                if (i == 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        return morePopupWindow;
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that created the
     * fragment; message 1 selects type "1", message 2 selects type "2", and each then reloads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    type = "1";
                    initdata();
                    break;
                case 2:
                    type = "2";
                    initdata();
                    break;
            }
        }
    };

    /**
     * 接收推送过来的信息，用于进行处理（不进行跳转）
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.task.recevie")) {
                Gson gson = new Gson();
                // Unlike the home fragment, no token is compared here, so any type 1 push reloads
                // the list for the current type.
                PushObjectVo push = gson.fromJson(Config.receive, PushObjectVo.class);
                // This local int is the push type and hides the String field type, which this
                // receiver does not change.
                int type = push.getType();
                push.getBody();
                switch (type) {
                    case 1:
                        initdata();
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration done in initview for this view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads only from the second visible call on; for example, calls with true, true
            // reload once, on the second.
            if (first >= 1)
                initdata();
            first++;
        }
    }

}
