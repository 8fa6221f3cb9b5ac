/*
 * Collects an old password, a new password and its confirmation, or in forget mode a verification
 * code in place of the old password. The constructor casts the context to MainActivity, so the
 * dialog must be created from that activity. Cancel and confirm clicks go to the caller's
 * listener, and the getters and isForgetMode expose the inputs to whoever handles them. The forget
 * and get-code clicks go to ChangePasswordClickListener. sendCode checks the network and the
 * stored phone, starts a once-per-second countdown on the dialog's Timer and posts the code
 * request, whose result reaches SendCodeCallback.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.entity.LoginNumberEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePasswordDialog extends Dialog {

    TextView titleTv;
    private TextView cancelTv;

    EditText oldPasswordEt;
    EditText newPasswordEt;
    EditText confirmPasswordEt;
    TextView confirmTv;

    RelativeLayout oldPasswordLayout;
    TextView forgetPasswordTv;

    RelativeLayout getCodeLayout;
    TextView getCodeTv;
    TextView codeEt;
    /**
     * True when the dialog asks for a code instead of the old password; set by the constructor or
     * by the forget-password click and never cleared here.
     */
    boolean forgetMode=false;

    /**
     * One Timer per dialog; every countdown started by sendCode is scheduled on it. It ends when
     * the dialog is dismissed, since a dismissed dialog is never shown again.
     */
    private Timer timer=new Timer();
    /**
     * Most recently scheduled countdown; CountdownRunnable cancels it when secondsLeft reaches
     * zero.
     */
    TimerTask countdownTask;
    /**
     * Seconds shown on the get-code view; each tick decrements it, and it is reset to 60 at zero
     * and by SendCodeCallback on a failed or erroneous request.
     */
    int secondsLeft=60;

    private View.OnClickListener confirmListener;
    /**
     * The context cast to MainActivity; used for toasts, resources, preferences, the request and
     * to run countdown ticks on the UI thread.
     */
    MainActivity activity;

    public ChangePasswordDialog(Context context,int layout, View.OnClickListener listener,boolean fogetMode) {
        super(context, R.style.add_dialog);
        // Throws ClassCastException if the context is not a MainActivity.
        this.activity=(MainActivity) context;
        this.confirmListener = listener;
        this.forgetMode=fogetMode;
        this.initView(layout,this.forgetMode);
    }

    private void initView(int layout,boolean forgetMode) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        titleTv = (TextView) view.findViewById(R.id.popwindow_title);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        newPasswordEt = (EditText) view.findViewById(R.id.new_password_et);
        confirmPasswordEt = (EditText) view.findViewById(R.id.sure_new_password_et);
        confirmTv=(TextView) view.findViewById(R.id.sure_tv);

        oldPasswordLayout=(RelativeLayout) view.findViewById(R.id.old_pwsd_rl);
        oldPasswordEt=(EditText) view.findViewById(R.id.old_password_et);
        forgetPasswordTv=(TextView) view.findViewById(R.id.forget_password_tv);

        getCodeLayout=(RelativeLayout) view.findViewById(R.id.getcode_rl);
        getCodeTv=(TextView) view.findViewById(R.id.getcode_tv);
        codeEt=(TextView) view.findViewById(R.id.code_et);

        // Forget mode shows the code row, hides the old-password row and retitles the dialog;
        // otherwise the layout's own visibility is kept.
        if(forgetMode){
            getCodeLayout.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            titleTv.setText(R.string.forget_password);
            this.forgetMode=true;
        }

        ChangePasswordClickListener listener=new ChangePasswordClickListener(this);
        forgetPasswordTv.setOnClickListener(listener);
        getCodeTv.setOnClickListener(listener);

        // Cancel and confirm share the caller's listener, which must tell them apart by view id.
        cancelTv.setOnClickListener(this.confirmListener);
        confirmTv.setOnClickListener(this.confirmListener);

        super.setContentView(view);
    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void dismiss() {
        // After timer.cancel, Timer.schedule throws IllegalStateException, so sendCode cannot
        // start a countdown once this dialog has been dismissed.
        super.dismiss();
        timer.cancel();
    }
    @Override
    public void setContentView(View view) {}
    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.getContext().getString(titleId));
    }
    @Override
    public void setTitle(CharSequence title) {
        this.titleTv.setText(title);
    }
    /**
     * Returns the raw field text, with no trimming or checks, as do the other getters.
     */
    public String getOldPassword() {
        return oldPasswordEt.getText().toString();
    }
    public String getNewPassword() {
        return newPasswordEt.getText().toString();
    }
    public String getConfirmPassword() {
        return confirmPasswordEt.getText().toString();
    }
    public String getCode() {
        return codeEt.getText().toString();
    }
    public boolean isForgetMode() {
        return forgetMode;
    }

    // Called once the code request succeeds; does nothing.
    final void onTimerScheduled(TimerTask timerTask) {
    }

    final void sendCode(){
        // Both checks return before the button is disabled or the countdown starts, so a failed
        // check leaves the get-code view usable.
        if (!NetManager.isOpenNetwork(this.activity)) {
            Toast.makeText(this.activity, R.string.net_error,Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmpty(AppPreferences.getPhone(this.activity))){
            Toast.makeText(this.activity, R.string.no_sim_register,Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabling the view blocks a second request while the countdown runs; CountdownRunnable
        // enables it again at zero.
        getCodeTv.setEnabled(false);
        // A new task is needed on each call because a TimerTask can be scheduled only once; the
        // field keeps the latest one for cancellation.
        countdownTask = new CountdownTask(this);
        // Delay 0 and period 1000 ms: the first tick runs at once and shows 59, the next shows 58
        // a second later, and the sixtieth tick reaches 0 and resets.
        timer.schedule(countdownTask, 0, 1000);

        HttpRequester requester = new HttpRequester(this.activity);
        // Private fields of the entity are left out of the JSON body.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create();
        String data=gson.toJson(new LoginNumberEntity(AppPreferences.getPhone(this.activity),"86",null,null,2,null,null,0));
        TransferRequest request = new TransferRequest(this.activity, 3,2,3,data);
        // The TypeToken subclass captures ResPonse<String>, so the callback can parse the generic
        // response body.
        Type responseType = new SendCodeResponseType(this).getType();
        ResponseCallback callback = new ResponseCallback(new SendCodeCallback(this),responseType,this.activity);
        // The countdown is already running when the request goes out, so it keeps ticking whatever
        // the request's outcome.
        requester.send(request, callback);

    }

}
