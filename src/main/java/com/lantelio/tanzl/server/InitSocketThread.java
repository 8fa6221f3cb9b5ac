package com.lantelio.tanzl.server;

/**
 * Thread that calls BackService.initSocket once, so the blocking connect runs off the heartbeat
 * thread.
 */
class InitSocketThread extends Thread {

    final BackService service;

    InitSocketThread(BackService service) {
        this.service = service;
    }
    @Override
    public void run() {
        super.run();
        //这里新开了一个线程来进行连接，Android本身不允许在主线程中进行网络操作
        service.initSocket();
    }

}
