/*
 * Handles the server reply after a chat file is uploaded. When ec is 0 and a result comes back, a
 * ChatDTO is built from the sent Msg, the current serial id, the user's phone and area code, and
 * the server's msg_id. That ChatDTO is added to the chat list, saved to the database, and shown.
 * Otherwise a server_error toast appears.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.entity.Msg;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class UploadFileCallback extends HttpCallback<FileDTO> {
    private final Gson gson;
    /**
     * The message the caller sent, stored as JSON in msg1 after the upload succeeds.
     */
    private final Msg msg;
final ChatFragment chatFragment;

	UploadFileCallback(ChatFragment chatFragment, Gson gson, Msg msg) {
		this.chatFragment = chatFragment;
		this.gson = gson;
		this.msg = msg;
	}

	@Override
	public void onSuccess(ResPonse<FileDTO> result) {
		// A non-zero ec and a missing result both take the server_error branch.
		if (result.getEc() == 0 && result.getResult() != null) {
			ChatDTO chat = new ChatDTO();
			chat.setSerial_id(AppPreferences.getSerialId(chatFragment.activity.getApplicationContext()));
			chat.setMsg1(gson.toJson(msg));
			chat.setMsg_type(1);
			chat.setTel(AppPreferences.getPhone(chatFragment.activity));
			chat.setArea_code(AppPreferences.getAreaCode(chatFragment.activity));
			if (chatFragment.baby != null) {
				// If no baby is loaded, relation is left unset.
				chat.setRelation(chatFragment.baby.getRelation());
			}
			// msg_id comes from the server's reply, so the local entry matches the server's
			// message id.
			chat.setMsg_id(result.getResult().getMsg_id());
			// Milliseconds are divided by 1000 and cast to int; for example 1,700,000,000,000 ms
			// becomes 1,700,000,000 s.
			chat.setTime((int) (System.currentTimeMillis() / 1000l));
			// The user's own message is stored as read.
			chat.setIsread(true);
		
			// The list, the database row and the adapter refresh are updated together. Hiding
			// noDataLayout covers a chat that was empty until now.
			chatFragment.chatMessages.add(chat);
			new DbDao<ChatDTO>(chatFragment.activity, ChatDTO.class).save(chat);
			chatFragment.chatAdapter.notifyDataSetChanged();
			chatFragment.noDataLayout.setVisibility(View.GONE);

			Toast.makeText(chatFragment.activity, R.string.upload_succeed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(chatFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		Toast.makeText(chatFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
