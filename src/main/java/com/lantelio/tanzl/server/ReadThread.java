package com.lantelio.tanzl.server;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.entity.HeartBeatEntity;
import com.lantelio.tanzl.utils.PublicUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader for one connection, started by BackService.initSocket. It reads chunks, joins them to
 * leftover bytes, cuts out length-prefixed frames in the format sendMsg writes, and broadcasts
 * each frame's text locally under MESSAGE_ACTION as the "message" extra. A frame whose JSON type
 * is 3 is answered at once with a type 4 HeartBeatEntity, sent through sendMsg. The loop ends when
 * release clears isStart, when the socket closes, or when the stream ends or throws.
 */
class ReadThread extends Thread {
    final BackService service;
    private WeakReference<Socket> mWeakSocket;
    /**
     * Cleared by release and checked before each read.
     */
    private boolean isStart = true;

    public ReadThread(BackService service, Socket socket) {
        this.service = service;
        mWeakSocket = new WeakReference<Socket>(socket);
    }

    /**
     * Also closes the socket, which makes a read blocked in run throw and so ends the loop.
     */
    public void release() {
        isStart = false;
        service.releaseLastSocket(mWeakSocket);
    }

    @Override
    public void run() {
        super.run();
        Socket socket = mWeakSocket.get();
        if (null != socket) {
            try {
                InputStream is = socket.getInputStream();
                byte[] buffer = new byte[1024 * 4];
                // Bytes of an incomplete frame, carried over to be joined with the next read.
                byte[] pending = new byte[0];

                int len;
                while (!socket.isClosed() && !socket.isInputShutdown()
                        && isStart&&(len = is.read(buffer))!=-1) {
                    if (len > 0) {
                        int read=0;
                        byte[] tem = new byte[pending.length + len];
                        System.arraycopy(pending, 0, tem, 0, pending.length);
                        System.arraycopy(buffer, 0, tem, pending.length, len);
                        // 每个包以2字节小端长度开头，长度包含这2字节
                        while(tem.length-read>=2){
                        int length = ((tem[read] & 0x000000FF)
                                | ((tem[read+1] << 8) & 0x0000FF00)) ;//int 32位 byte8位 需要短变换为int
                        // A length below 2 would never advance read, so the rest of the buffer is
                        // dropped instead of looping forever.
                        if (length < 2) {
                            read = tem.length;
                            break;
                        }
                        if (length > tem.length - read) {
                            break;
                        }
                        byte[] packet = Arrays.copyOfRange(tem, read + 2, length+read);
                        read +=length;
                            LogUtils.e(read+"     ");
                        String result = new String(packet);
                            Intent intent = new Intent(
                                    BackService.MESSAGE_ACTION);
                            intent.putExtra("message", result);
                            service.mLocalBroadcastManager.sendBroadcast(intent);
                            try{
                                JSONObject json=new JSONObject(result);
                                if (json.getInt("type")==3){//校正包
                                    // Seconds since the stored getMytime value, computed from the
                                    // current epoch seconds.
                                    int time=(int) (System.currentTimeMillis() / 1000)-Integer.valueOf(AppPreferences.getMytime(service.getApplicationContext()));
                                    // The token is the stored token, the frame's seq and that
                                    // time, joined as text and then md5-hashed.
                                    String token=new StringBuilder(String.valueOf(AppPreferences.getToken(service.getApplicationContext()))).append( json.getInt("seq")).append(time).toString();
                                    token = PublicUtils.EncoderUtils.md5(token);
                                    HeartBeatEntity heartBeat=new HeartBeatEntity(Integer.valueOf(AppPreferences.getUserId(service.getApplicationContext())),
                                            json.getInt("seq"),4,token,time);
                                    Gson gson = new GsonBuilder()
                                            .excludeFieldsWithModifiers(Modifier.PRIVATE)
                                            .create();
                                    // Replies from the reader thread; sendMsg's lock keeps this
                                    // reply from mixing with a heartbeat.
                                    service.sendMsg(gson.toJson(heartBeat));
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        // Whatever was not consumed becomes pending; the array is empty when every
                        // byte was used.
                        pending = Arrays.copyOfRange(tem, read, tem.length);
                    }
                }

            } catch (IOException e) {
            }
        }
    }
}
