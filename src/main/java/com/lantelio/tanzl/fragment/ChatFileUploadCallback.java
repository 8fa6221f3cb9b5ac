/*
 * Second step of sending a chat attachment. Once the upload reply has ec 0 and a result, the
 * returned file id is sent as a message, together with the type and text captured at construction.
 * A non-zero code, an empty result or a network failure each show the server-error toast and send
 * nothing.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**上传聊天文件的回调*/
class ChatFileUploadCallback extends HttpCallback<FileDTO> {
    private final int type;
    private final String text;
    final ChatFragment fragment;

    ChatFileUploadCallback(ChatFragment fragment, int type, String text) {
        this.fragment = fragment;
        this.type = type;
        this.text = text;
    }

    @Override
    public void onSuccess(ResPonse<FileDTO> response) {
        if (response.getEc() == 0 && response.getResult() != null) {
        	//上传成功后根据文件Id发送消息
            fragment.sendTextMessage(response.getResult().getId(), type, text);
        } else {
            Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
