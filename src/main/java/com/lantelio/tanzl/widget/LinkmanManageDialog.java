/*
 * Shows a contact's relation as a heading with manage and remove actions, each of which sends one
 * request for that contact. The three request methods share one HttpRequester, created on first
 * use, and one loading dialog, shown only when none is already showing; the loading dialog's
 * rejection hook cancels that requester. Each request serialises an AddressbookEntity with Gson,
 * wraps it in a TransferRequest and gives the parsed ResPonse<String> to a callback. That callback
 * refreshes the lists or shows a toast, then closes both dialogs. The context must be a
 * MainActivity.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.entity.AddressbookEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class LinkmanManageDialog extends Dialog {
    TextView nameTv;
    TextView manageTv;
    TextView removeTv;
    /**
     * Created by the first request and reused; cancelled by the rejection hook and by
     * manageLinkman's early exits.
     */
    HttpRequester requestSender;
    /**
     * Loading dialog of the current request, kept so the result callbacks can dismiss it.
     */
    Dialog loadingDialog;

    MainActivity activity;
    /**
     * Passed to LoadingDialog.show as the rejection hook; it cancels requestSender.
     */
    ActionCallback closeCallback=new LinkmanManageCallback(this);;
    public LinkmanManageDialog(Context context,int layout, View.OnClickListener listener,LinkmanDTO linkman) {
        super(context, R.style.add_dialog);
        this.activity=(MainActivity) context;
        this.initView(layout,linkman);
    }

    private void initView(int layout,LinkmanDTO linkman) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        nameTv = (TextView) view.findViewById(R.id.linkman_name_tv);
        manageTv = (TextView) view.findViewById(R.id.linkman_manage_tv);
        removeTv = (TextView) view.findViewById(R.id.linkman_remove_tv);

        super.setContentView(view);
        // The relation, not a name, is shown as the heading; linkman must be non-null.
        nameTv.setText(linkman.getRelation());
        // One listener bound to this contact serves both action views.
        LinkmanManageClickListener lmcl=new LinkmanManageClickListener(this,linkman);
        manageTv.setOnClickListener(lmcl);
        removeTv.setOnClickListener(lmcl);

    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}
    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.getContext().getString(titleId));
    }
    @Override
    public void setTitle(CharSequence title) {
        this.nameTv.setText(title);
    }

    final void manageLinkman(LinkmanDTO linkman){
        // A user of "0" or a user type of 0 stops before any request: a toast is shown, any
        // earlier request is cancelled and the dialog closes.
        if("0".equals(linkman.getUser())){
            Toast.makeText(activity, R.string.authorization_register,Toast.LENGTH_SHORT).show();
            if(this.requestSender!=null)this.requestSender.cancel();
            this.dismiss();
            return;
        }
        if(linkman.getUser_type()==0){
            Toast.makeText(activity, R.string.authorization_custody,Toast.LENGTH_SHORT).show();
            if(this.requestSender!=null)this.requestSender.cancel();
            this.dismiss();
            return;
        }
        // Reuses a loading dialog that is still showing, so repeated taps do not stack several.
        if(loadingDialog==null||!loadingDialog.isShowing()){
            loadingDialog=LoadingDialog.show(activity,closeCallback);
        }
        // Private and protected fields are both excluded, so only the entity's remaining fields
        // reach the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create();
        AddressbookEntity entity=new AddressbookEntity();
        entity.setSerial_id(linkman.getSerial_id());
        entity.setUser(linkman.getUser());
        String data=gson.toJson(entity);
        TransferRequest request=new TransferRequest(activity,36,3,6,data);

        if(requestSender==null){
            requestSender=new HttpRequester(activity);
        }

        Type responseType = new ManageResponseType(this).getType();
        ResponseCallback manageCallback = new ResponseCallback(new ManageResultCallback(this),responseType,this.activity);
        // ManageResultCallback handles both response and error, and in each case closes the
        // loading dialog and this dialog.
        requestSender.send(request, manageCallback);
    }

    final void updateTel(LinkmanDTO linkman){
        // Only protected fields are excluded here, so private fields of the entity are serialised
        // too, unlike in manageLinkman.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
        AddressbookEntity entity=new AddressbookEntity();
        entity.setSerial_id(linkman.getSerial_id());
        // Sends the serial id and tel, not the user.
        entity.setTel(linkman.getTel());
        String data=gson.toJson(entity);
        TransferRequest request=new TransferRequest(activity,54,5,4,data);

        if(requestSender==null){
            requestSender=new HttpRequester(activity);
        }
        if(loadingDialog==null||!loadingDialog.isShowing()){
            loadingDialog = LoadingDialog.show(activity,closeCallback);
        }
        Type responseType = new UpdateTelResponseType(this).getType();
        ResponseCallback callback = new ResponseCallback(new UpdateTelCallback(this),responseType,this.activity);
        requestSender.send(request, callback);
    }

    final void removeLinkman(LinkmanDTO linkman){
        // Both arguments name PROTECTED, so only protected fields are excluded.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.PROTECTED).create();
        AddressbookEntity entity=new AddressbookEntity();
        entity.setSerial_id(linkman.getSerial_id());
        entity.setUser(linkman.getUser());
        String data=gson.toJson(entity);
        TransferRequest request=new TransferRequest(activity,35,3,5,data);

        if(requestSender==null){
            requestSender=new HttpRequester(activity);
        }
        if(loadingDialog==null||!loadingDialog.isShowing()){
            loadingDialog = LoadingDialog.show(activity,closeCallback);
        }
        Type responseType = new RemoveResponseType(this).getType();
        ResponseCallback callback = new ResponseCallback(new RemoveCallback(this),responseType,this.activity);
        requestSender.send(request, callback);
    }
}
