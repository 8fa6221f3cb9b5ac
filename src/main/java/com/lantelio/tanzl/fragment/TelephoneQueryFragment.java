/*
 * Screen that lists stored phone entries and sends a query of type 1 from the business view or
 * type 2 from the network view. During view setup it loads the rows saved for the current serial
 * id, sorted, into the adapter's list. A query runs only while countdownSeconds equals 90. It then
 * starts a one-second countdown task, shows a loading dialog, and sends a JSON request whose reply
 * goes to TelephoneQueryCallback.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.TelephoneAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.TelephoneDTO;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TelephoneQueryFragment extends BaseFragment {

    /**
     * Static reference set in initView to the most recently set-up instance; this class never
     * clears it.
     */
    public static TelephoneQueryFragment currentInstance = null;

    @ViewInject(R.id.back_button)
    private LinearLayout backButton;

    @ViewInject(R.id.title_navigation_tv)
    private TextView titleTextView;

    @ViewInject(R.id.telrphone_lv)
    ListView telephoneListView;

    @ViewInject(R.id.business_tv)
    TextView businessTextView;

    @ViewInject(R.id.network_tv)
    TextView networkTextView;

    TelephoneAdapter telephoneAdapter;

    HttpRequester requestSender;


    Dialog loadingDialog;
    // 定时器
    TimerTask countdownTask;
    /**
     * Passed to the adapter in initView; loadLocalTelephones appends to this list and then calls
     * notifyDataSetChanged.
     */
    List<TelephoneDTO> telephoneList = new ArrayList<>();

    /**
     * One Timer serves every query. After onDestroy cancels it, any further schedule call on it
     * throws IllegalStateException.
     */
    private Timer countdownTimer = new Timer();
    /**
     * This value gates new queries: queryTelephone proceeds only when it equals 90, and this class
     * itself only reads it.
     */
    int countdownSeconds = 90;


    ActionCallback dialogCallback = new TelephoneActionCallback(this);

    public Handler handler = new TelephoneHandler(this);


    /**
     * 请求
     *
     * @param type
     */
    private void queryTelephone(int type) {
        // Without a network, the request client is cancelled if present, and nothing is sent or
        // scheduled.
        if (!PublicUtils.NetManager.isOpenNetwork(activity)) {
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();

            if (requestSender != null) {
                requestSender.cancel();
            }
            return;
        }
        if (countdownSeconds == 90) {
            // A new task is built for each query because a TimerTask can be scheduled only once.
            countdownTask = new CountdownTimerTask(this);
            countdownTimer.schedule(countdownTask, 0L, 1000L);
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = LoadingDialog.show(activity, dialogCallback);
            }
            if (requestSender == null) {
                requestSender = new HttpRequester(activity);
            }

            Gson mGson = new Gson();
            // Built from the stored serial id and the query type, with a leading 0 and three null
            // fields.
            UserAboutEntity request = new UserAboutEntity(
                    0, AppPreferences.getSerialId(activity.getApplicationContext()), type, null,
                    null, null);
            String json = mGson.toJson(request);
            TransferRequest transferRequest = new TransferRequest(activity,
                    2, 4, 3,
                    json);
            Type responseType = new TelephoneStringTypeToken(this).getType();

            // The reply is decoded as the type from TelephoneStringTypeToken and handed to
            // TelephoneQueryCallback.
            requestSender.send(transferRequest, new ResponseCallback(new TelephoneQueryCallback(this), responseType, activity));

        } else {
            // Any other countdownSeconds value blocks the query and only shows operation_allway.
            Toast.makeText(activity, R.string.operation_allway,
                    Toast.LENGTH_SHORT).show();

        }
    }

    final void loadLocalTelephones() {
        DbDao dbDao = new DbDao(activity, TelephoneDTO.class);
        // Rows are matched on the serial_id column against the serial id saved in preferences.
        List<TelephoneDTO> telephones = dbDao.findAllBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));

        if (telephones == null || telephones.size() == 0) {
            return;
        }

        Collections.sort(telephones, new TelephoneTimeComparator(this));
        // Rows are appended without clearing, so a second call would list them twice.
        telephoneList.addAll(telephones);


        telephoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    public int getFragmentType() {
        return 1;
    }

    @Override
    public void initView() {
        currentInstance = this;
        titleTextView.setText(R.string.business_or_network);
        telephoneAdapter = new TelephoneAdapter(activity, 1);
        telephoneAdapter.setData(telephoneList);
        telephoneListView.setAdapter(telephoneAdapter);

        // Runs after the adapter is attached, so the notifyDataSetChanged call inside reaches the
        // list view.
        loadLocalTelephones();

    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        businessTextView.setOnClickListener(this);
        networkTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                activity.popStack(v);
                break;
            case R.id.business_tv:
                queryTelephone(1);
                break;
            case R.id.network_tv:
                queryTelephone(2);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.telephone_query_fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("TelephoneQueryFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("TelephoneQueryFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer and discards its scheduled tasks, so none run after the
        // fragment is gone.
        countdownTimer.cancel();
    }
}
