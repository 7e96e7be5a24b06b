/*
 * Shows a badge with the number of questions that Talk_Master.getquestion returns for type "0" and
 * the token from User.readTocken(), and hides the badge and its background when that number is
 * zero. The count is computed when the view is created. It is computed again when a
 * "com.task.recevie" broadcast carries a type 2 push for the same token, and each time the
 * fragment becomes visible after the first time. The static num keeps the latest count, and
 * onClick checks it before opening MyAnswer. The receiver is registered on the host activity in
 * onCreateView and unregistered in onDestroyView, so those two calls must stay paired.
 */
package com.briritix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briritix.bean.Config;
import com.briritix.bean.PushObjectVo;
import com.briritix.datamaster.Talk_Master;
import com.briritix.ui.MyAnswer;
import com.briritix.util.User;
import com.briritix.yysapp.R;

public class DieticianOfHomeFM extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Static, so every instance of this fragment shares it, and it holds whichever count was
     * computed last; onClick reads it to decide whether to navigate.
     */
    public static int num = 0;
    public TextView die_homeOfAdvisory_myAdvisoryNumber;
    RelativeLayout die_homeOfAdvisory_myAdvisoryAdvOfImgBtn, re_text_bg;
    /**
     * Counts calls to setUserVisibleHint(true); the refresh there runs only once this is at least
     * 1, and onCreateView does its own initial count.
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
        View mView = inflater.inflate(R.layout.activity_dietician_advisory, container, false);

        die_homeOfAdvisory_myAdvisoryAdvOfImgBtn = (RelativeLayout) mView.findViewById(R.id.die_homeOfAdvisory_myAdvisoryAdvOfImgBtn);
        re_text_bg = (RelativeLayout) mView.findViewById(R.id.re_text_bg);
        die_homeOfAdvisory_myAdvisoryNumber = (TextView) mView.findViewById(R.id.die_homeOfAdvisory_myAdvisoryNumber);
        die_homeOfAdvisory_myAdvisoryAdvOfImgBtn.setOnClickListener(this);

        // The badge shows the size of the fetched list; for example, 3 entries show "3", and an
        // empty list hides both the number and its background.
        num = Talk_Master.getquestion(getActivity(), "0", User.readTocken()).size();
        if (num == 0) {
            die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.GONE);
            re_text_bg.setVisibility(View.GONE);
        } else {
            die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.VISIBLE);
            re_text_bg.setVisibility(View.VISIBLE);
            die_homeOfAdvisory_myAdvisoryNumber.setText(num + "");
        }

        // Listens for the same action string that the receiver below checks again before handling
        // the push.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.task.recevie");
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        return mView;
    }

    @Override
    public void onResume() {
          super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so each created view has exactly one
        // registration of mBroadcastReceiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.die_homeOfAdvisory_myAdvisoryAdvOfImgBtn:
                // With a count of zero the click does nothing; the MyAnswer screen opens only when
                // the last computed count is positive.
                if (num > 0) {
                    Intent intent = new Intent(getActivity(), MyAnswer.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 接收推送过来的信息，用于进行处理（不进行跳转）
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.task.recevie")) {
                Gson gson = new Gson();
                // The intent itself carries no payload; the push is parsed from the static JSON
                // string Config.receive, so that string must be set before the broadcast is sent.
                PushObjectVo push = gson.fromJson(Config.receive, PushObjectVo.class);
                int type = push.getType();
                String token = push.getToken();
                // A push whose token differs from the stored token is ignored, and so are all push
                // types other than 2.
                if (token.equals(User.readTocken())) {
                    switch (type) {
                        case 2:
                            num = Talk_Master.getquestion(getActivity(), "0", token).size();
                            if (num == 0) {
                                die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.GONE);
                                re_text_bg.setVisibility(View.GONE);
                            } else {
                                die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.VISIBLE);
                                re_text_bg.setVisibility(View.VISIBLE);
                                die_homeOfAdvisory_myAdvisoryNumber.setText(num + "");
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // first is 0 on the first visible call, so no recount happens then; for example, calls
            // with true, false, true recount only on the third call, and first ends at 2.
            if (first >= 1) {
                num = Talk_Master.getquestion(getActivity(), "0", User.readTocken()).size();
                if (num == 0) {
                    die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.GONE);
                    re_text_bg.setVisibility(View.GONE);
                } else {
                    die_homeOfAdvisory_myAdvisoryNumber.setVisibility(View.VISIBLE);
                    re_text_bg.setVisibility(View.VISIBLE);
                    die_homeOfAdvisory_myAdvisoryNumber.setText(num + "");
                }
            }
            first++;
        }
    }
}
