package com.lantelio.tanzl.response;

import android.app.Activity;

import com.lantelio.tanzl.AppPreferences;

import java.io.File;

public class TransferRequest {

    Activity context;
    int kind;
    int size;
    int limit,progress;
    int state;
    File file;
    String url;
    public TransferRequest(Activity context, int kind, int size, int limit,String url){
        this.context = context;
        this.kind = kind;
        this.size = size;
        this.limit = limit;
        this.url=url;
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

    public int getSize() {
        return size;
    }

    public int getKind() {
        return kind;
    }

    public int getLimit() {
        return limit;
    }

    public int getState(){
        return this.state;
    }


    public String getChannel(){
        return AppPreferences.getUserId(context.getApplicationContext());
    }
    public String getUrl(){return url;}
    public String getDeviceId(){
        return AppPreferences.getToken(context);
    }
}
