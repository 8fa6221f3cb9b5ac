/*
 * Android service that keeps one TCP connection to ServerConfig.ip and port, with a heartbeat over
 * it. Binding posts HeartBeatRunnable on the handler thread made in onCreate. That runnable sends
 * through sendMsg, and on failure it tears down the reader and socket and starts InitSocketThread,
 * which calls initSocket to connect and start a ReadThread. mSocket, mReadThread, sendTime and the
 * static HEART_BEAT_RATE are shared by the heartbeat thread, the connecting thread and the reader.
 * onCreate must run before onBind, because mHandler is created there.
 */
package com.lantelio.tanzl.server;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.net.ServerConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

public class BackService extends Service {

    // The heartbeat writes to the socket, so it runs on its own thread and not on the main one.
    HandlerThread heartBeatThread = new HandlerThread("heartbeat");
    Handler mHandler;

    public static final String MESSAGE_ACTION = "com.lantelio.message_ACTION";
    public static final String HEART_BEAT_ACTION = "com.lantelio.heart_beat_ACTION";

    /**
     * Shared by all instances. It starts at one second, is raised to 50000 ms by every successful
     * send and is dropped to 5000 ms by a failed heartbeat. It is used both as the idle gap before
     * a beat and as the delay before the next check.
     */
    static long HEART_BEAT_RATE = 1 *1000;

    /**
     * Held only weakly here; while ReadThread.run loops, its local variable keeps the socket
     * strongly reachable.
     */
    WeakReference<Socket> mSocket;
    ReadThread mReadThread;
    Runnable heartBeatRunnable =new HeartBeatRunnable(this);
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Clears the old reference without closing it, so callers close the socket first. The connect
     * blocks, which is why it runs on InitSocketThread. If the connect fails, mSocket stays
     * cleared or null, so the next sendMsg returns false and the heartbeat tries again.
     */
    final void initSocket(){
        try {
            if (mSocket != null) {
                mSocket.clear();
            }
            Socket socket = new Socket(ServerConfig.ip, ServerConfig.port);
            mSocket = new WeakReference<Socket>(socket);
            mReadThread = new ReadThread(this,socket);
            mReadThread.start();
        }catch (UnknownHostException e) {
            LogUtils.e("初始化失败");

        } catch (IOException e) {
            LogUtils.e("初始化失败");
        }
    }


    /**
     * Closes the socket only if it is still reachable and open; a null reference is allowed, and
     * an IOException from close is ignored.
     */
    final void releaseLastSocket(WeakReference<Socket> socketRef){
        try {
            if (null != socketRef) {
                Socket sk = socketRef.get();
                if (sk!=null&&!sk.isClosed()) {
                    sk.close();
                }
            }
        } catch (IOException e) {

        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("onBind");
        // The first beat runs one second after binding, and the runnable reposts itself after
        // that.
        mHandler.postDelayed(heartBeatRunnable, 1000L);
        return new MyBinder(BackService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalBroadcastManager= LocalBroadcastManager.getInstance(this);
        // The thread has to be started before getLooper, so that the handler's messages run on the
        // heartbeat thread rather than the main one.
        heartBeatThread.start();
        mHandler = new Handler(heartBeatThread.getLooper());
        LogUtils.e("onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtils.e("服务正在关闭");
        if(mHandler!=null&&heartBeatRunnable!=null){
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        if(mReadThread!=null){
            mReadThread.release();
        }
        if (mSocket != null) {
            releaseLastSocket(mSocket);
        }
        heartBeatThread.quit();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        Notification notification = new Notification.Builder(this)
                .setContentTitle("Title")
                .setContentText("Message")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // Runs the service in the foreground with a notification that opens MainActivity, and uses
        // the same id on every start command.
        startForeground(12346, notification);
        return START_REDELIVER_INTENT;
    /*    在这里我们通过onStartCommand回调的返回值来控制系统在终止Service后的行为。回调有四种返回值，作用分别如下：
        START_STICKY：如果Service进程被kill掉，保留Service的状态为开始状态，但不保留递送的Intent对象。随后系统会尝试重新创建Service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。如果在此期间没有任何启动命令被传递到Service，那么参数Intent将为null。
        　　START_NOT_STICKY：“非粘性的”。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务。
        　　START_REDELIVER_INTENT：重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，并将Intent的值传入。
        　　START_STICKY_COMPATIBILITY：START_STICKY的兼容版本，但不保证服务被kill后一定能重启。*/
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e("onUnbind");
        // Same teardown as onDestroy, except the handler thread keeps running, so a later bind can
        // post the heartbeat on it again.
        if(mHandler!=null&&heartBeatRunnable!=null){
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        if(mReadThread!=null){
            mReadThread.release();
        }
        if (mSocket != null) {
            releaseLastSocket(mSocket);
        }
        return super.onUnbind(intent);
    }

    /**
     * Time of the last successful send of any message. HeartBeatRunnable compares against it so it
     * does not beat while other traffic is recent.
     */
    long sendTime=0;
    /**
     * Synchronized so that heartbeats from the handler thread and replies from ReadThread cannot
     * interleave their frames on the stream.
     */
    public synchronized boolean sendMsg(String msg){

        boolean isSend=false;
        LogUtils.e("正在发送，心跳/回复推送...");
        // Returning false when there is no socket is what makes the heartbeat start a reconnect.
        if (null == mSocket || null == mSocket.get()) {
            return false;
        }
        Socket soc = mSocket.get();
        if(soc==null){
            LogUtils.e("soc为空");
        }
        try {
            if (!soc.isClosed()&&!soc.isOutputShutdown()) {
                OutputStream os = soc.getOutputStream();
                byte[] buf=new byte[2];
                // Each frame is a two-byte little-endian length that counts the prefix itself,
                // followed by the body. For example, a 10-byte message gives 12, written as {12,
                // 0}, and a 300-byte message gives 302 = 0x012E, written as {0x2E, 0x01}.
                int tem=msg.getBytes().length+2;//  2个字节描述长度
                buf[0]=(byte)tem;
                buf[1]=(byte)(tem>>8);
                os.write(buf);
                os.write(msg.getBytes());

                os.flush();
                // Any successful send, not just a heartbeat, pushes back the next beat and sets
                // the 50-second rate.
                sendTime=System.currentTimeMillis();//每次发送完消息，就重新计时
                HEART_BEAT_RATE=50000L;
                isSend=true;
            }
        }catch (IOException e) {
            // An IOException means false, so the caller treats the connection as broken.
            isSend=false;
        }
        return isSend;
    }

}
