/*
 * Runs a chat screen for one device, keyed by the serial id in AppPreferences. Past messages come
 * from the local database, are sorted, and are shown through ChatAdapter, which reads the same
 * chatMessages list. Voice clips are uploaded as files and text goes out as a JSON request, both
 * through one HttpRequester whose answers go to callback classes that are given this fragment.
 * RecordHelper reports recording state to onStateChanged, which starts or stops a 200 ms task on
 * volumeTimer. initData reads the injected views, so injectViews must run before it.
 */
package com.lantelio.tanzl.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.adapter.ChatAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.entity.Msg;
import com.lantelio.tanzl.entity.SendMsgEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.utils.RecordHelper;
import com.lantelio.tanzl.widget.XListView;
import com.lantelio.tanzl.widget.XListViewListener;

import java.io.File;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatFragment extends BaseFragment implements RecordHelper.OnStateChangedListener, XListViewListener {
    @ViewInject(R.id.back_button) private LinearLayout backButton;
    @ViewInject(R.id.title_navigation_tv) private TextView titleText;
    @ViewInject(R.id.chat_lv) XListView chatList;
    @ViewInject(R.id.talk_lr) LinearLayout talkLayout;
    @ViewInject(R.id.pre_talk_tv) ImageView preTalkIcon;
    @ViewInject(R.id.no_data_rl) RelativeLayout noDataLayout;
    List<ChatDTO> chatMessages = new ArrayList<ChatDTO>();
    ChatAdapter chatAdapter;
    int recordLimit;
    BabyDTO baby;
    Drawable[] voiceIcons;
    RecordHelper recordHelper;
    private Timer volumeTimer = new Timer();
    TimerTask volumeTask;
    TimerTask refreshTask;
    Timer refreshTimer = new Timer();
    final int historyLimit = 16;
    public static ChatFragment instance;
    boolean isLoading = false;
    HttpRequester httpRequester;
    /**
     * Needs an open network and a non-empty file at path; otherwise it shows a toast and sends
     * nothing. The upload callback is handed second and path along with this fragment, for use
     * when the server answers.
     */
    void sendVoice(String path, int second) {
        if (!PublicUtils.NetManager.isOpenNetwork(activity)) {
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        // an empty recording usually means the microphone permission was denied
        if (file.length() == 0) {
            Toast.makeText(activity, R.string.chat_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        TransferRequest request = new TransferRequest(activity, 2, 1, 2, null);
        request.setProgress(2);
        request.setFile(file);
        // The target is UPLOAD_URL followed by "amr/", the user id, "/" and the MD5 of the token,
        // so user id 42 gives UPLOAD_URL + "amr/42/" + md5(token).
        String uploadUrl = ServerConfig.UPLOAD_URL + "amr" + "/" + AppPreferences.getUserId(activity.getApplicationContext()) + "/" + PublicUtils.EncoderUtils.md5(AppPreferences.getToken(activity));
        Type type = new ChatFileUploadResponseToken(this).getType();
        httpRequester.upload(request, uploadUrl, new ResponseCallback(new ChatFileUploadCallback(ChatFragment.this, second, path),type,activity));
    }
    /**
     * Both handlers are built during field initialization, so they exist before initData runs and
     * hold this fragment from construction on.
     */
    public Handler uiHandler = new RecordHandler(this);
    public Handler handler = new ChatHandler(this);
    @Override
    public void initData() {
        // ALWAYS_SCROLL makes the list jump to its last row whenever the adapter data changes, so
        // a new message comes into view.
        chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        recordLimit = 16;
        // Each initData overwrites the static reference, so it points at the fragment that
        // initialized last.
        instance = this;
        httpRequester = new HttpRequester(activity);
        // baby stays null unless the arguments carry a "babyDTO" entry.
        if(getArguments()!=null && getArguments().getSerializable("babyDTO")!=null){
        	baby = (BabyDTO)getArguments().getSerializable("babyDTO");
        }
        titleText.setText(R.string.chat);
        // The adapter holds chatMessages itself, so loadChatHistory only has to refill that list
        // and call notifyDataSetChanged.
        chatAdapter = new ChatAdapter(activity,1);
        chatAdapter.setData(chatMessages);
        chatList.setAdapter(chatAdapter);
        loadChatHistory();
        // Four icon frames in a fixed order, index 0 to 3.
        voiceIcons = new Drawable[]{getResources().getDrawable(R.drawable.pre_talk),getResources().getDrawable(R.drawable.pre_talk1),getResources().getDrawable(R.drawable.pre_talk2),getResources().getDrawable(R.drawable.pre_talk3)};
        recordHelper = new RecordHelper();
        recordHelper.setOnStateChangedListener(this);
        // The adapter gets the same RecordHelper whose state changes this fragment listens to.
        chatAdapter.setmRecorder(recordHelper);
        // Pull-to-refresh and load-more are both switched off, which leaves the empty onRefresh
        // and onLoadMore with nothing to do.
        chatList.setPullRefreshEnable(false);
        chatList.setPullLoadEnable(false);
    }
    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        talkLayout.setOnTouchListener(new VoiceTouchListener(this));
        chatList.setXListViewListener(this);
    }
    @Override
    public void injectViews(View v) {
        ViewUtils.inject(this, v);
    }
    @Override
    public int onBackPressed() {
        if(httpRequester!=null)
        	httpRequester.cancel();
        if(recordHelper!=null)
        	recordHelper.stop();
        return 1;
    }
    final void sendTextMessage(String content,int mode,String message) {
        if (!PublicUtils.NetManager.isOpenNetwork(activity)) {
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        final Msg msg = new Msg(content, mode,message);
        Gson gson = new Gson();
        final SendMsgEntity send = new SendMsgEntity(AppPreferences.getSerialId(activity.getApplicationContext()), 1, msg);
        // Naming a modifier replaces Gson's default exclusions, so only private fields are
        // dropped, and static or transient fields that are not private are written too.
        String data = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create().toJson(send);
        TransferRequest request = new TransferRequest(activity,3, 5, 5, data);
        Type type = new ChatFileTypeToken(this).getType();
        // The callback gets its own Gson and the Msg that was sent, for use when the server
        // answers.
        httpRequester.send(request,new ResponseCallback(new UploadFileCallback(ChatFragment.this,gson,msg),type,activity));
    }
    final void loadChatHistory() {
        // Reads every stored message whose serial_id matches the current device.
        List<ChatDTO> list = new DbDao<ChatDTO>(activity, ChatDTO.class).findAllBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
        // On a null or empty result, the shown list and the no-data layout are left as they are.
        if (list != null && list.size() != 0) {
            Collections.sort(list, new ChatSortComparator(ChatFragment.this));
            // With five or more messages the rows stack from the bottom, so the end of the list is
            // in view; with four or fewer they start at the top.
            if (list.size() >= 5)
                chatList.setStackFromBottom(true);
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this same object.
            chatMessages.clear();
            chatMessages.addAll(list);
            chatAdapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
            	if(httpRequester!=null)
                	httpRequester.cancel();
                if(recordHelper!=null)
                	recordHelper.stop();
                // Runs the same cleanup as onBackPressed before popping the fragment.
                activity.popStack(v);
                break;
            default:
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater,R.layout.chat_fragment);
    }
    @Override
    public void onError(int errorCode) {
    }
    @Override
    public void onLoadMore() {}
    @Override
    public void onRefresh() {}
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page time spans the period the
        // fragment is resumed.
        com.umeng.analytics.MobclickAgent.onPageEnd("ChatFragment");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen ends both timer threads; a left chat screen is not shown again.
        volumeTimer.cancel();
        refreshTimer.cancel();
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ChatFragment");
    }
    @Override
    public void onStateChanged(int state) {
        // 1 starts the periodic task every 200 ms, 0 cancels it
        switch (state) {
            case 0:
                if (volumeTask != null) {
                    volumeTask.cancel();
                }
                break;
            case 1:
                volumeTask = new ChatTimerTask(this);
                // A TimerTask can be scheduled only once, so a fresh ChatTimerTask is made for
                // each start. After onDestroyView has cancelled volumeTimer, schedule throws
                // IllegalStateException.
                volumeTimer.schedule(volumeTask, 0, 200);
                break;
        }
    }
}
