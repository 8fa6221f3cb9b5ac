package com.lantelio.tanzl.server;

import android.os.Binder;

/**
 * Binder returned by BackService.onBind that holds the service; myBinderFun does nothing.
 */
public class MyBinder extends Binder {
    final BackService service;
    public MyBinder(BackService service) {
        this.service = service;
    }
    public void myBinderFun(){

    }
}
