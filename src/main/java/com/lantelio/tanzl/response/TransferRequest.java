/*
 * Carries one request's numbers (seq, obj, event, progress, state), an optional file and a text
 * argument, along with the activity it came from. The user id and token are never stored; they are
 * read from AppPreferences each time they are asked for. state starts at 1, and no method here
 * changes it.
 */
package com.lantelio.tanzl.response;

import android.app.Activity;

import com.lantelio.tanzl.AppPreferences;

import java.io.File;

public class TransferRequest {

    Activity context;
    int seq;
    int obj;
    int event,progress;
    int state;
    File file;
    String arg;
    public TransferRequest(Activity context, int seq, int obj, int event,String arg){
        this.context = context;
        this.seq = seq;
        this.obj = obj;
        this.event = event;
        this.arg=arg;
        this.state = 1;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setProgress(int progress){this.progress=progress;}

    public int getProgress(){return progress;}

    public int getObj() {
        return obj;
    }

    public int getSeq() {
        return seq;
    }

    public int getEvent() {
        return event;
    }

    public int getState(){
        return this.state;
    }


    /**
     * The user id is looked up through the application context, while getToken passes the activity
     * itself.
     */
    public String getUserId(){
        return AppPreferences.getUserId(context.getApplicationContext());
    }
    public String getArg(){return arg;}
    public String getToken(){
        return AppPreferences.getToken(context);
    }
}
