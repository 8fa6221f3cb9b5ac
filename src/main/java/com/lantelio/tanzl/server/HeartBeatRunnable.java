/*
 * Runs on the service's heartbeat handler thread and reposts itself every HEART_BEAT_RATE
 * milliseconds. It sends MainFragment.heartBeatJson only when nothing was sent for at least that
 * long. After a failed send it closes the reader and socket and starts a fresh connection.
 */
package com.lantelio.tanzl.server;

import com.lantelio.tanzl.fragment.MainFragment;

class HeartBeatRunnable implements Runnable {
    final BackService service;
    HeartBeatRunnable(BackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // For example, with a rate of 50000 and the last send 20 s ago, it skips the send and only
        // reposts.
        if (System.currentTimeMillis()-service.sendTime>= BackService.HEART_BEAT_RATE) {
            if (service.sendMsg(MainFragment.heartBeatJson)) {
                //发送成功 无需任何操作
            } else {
                //发送失败说明socket断开了或者是未连接
                BackService.HEART_BEAT_RATE=1000*5;
                // Clears pending copies so that the repost below leaves exactly one scheduled.
                service.mHandler.removeCallbacks(service.heartBeatRunnable);//创建之前清除
                // 释放资源
                if (service.mReadThread != null) {
                    service.mReadThread.release();
                }
                if (service.mSocket != null) {
                    service.releaseLastSocket(service.mSocket);
                }
                new InitSocketThread(service).start();
            }
        }
        service.mHandler.postDelayed(this, BackService.HEART_BEAT_RATE);
    }

}
