/*
 * Handles a chat list for one serial id: on ec 0 with a non-empty list it stores the size as
 * expectedChatCount and passes each chat to syncChatMessages.
 */
package com.lantelio.tanzl.activity;

import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class ChatListCallback extends HttpCallback<List<ChatDTO>> {

	private final String serialId;
	final MainActivity activity;

	ChatListCallback(MainActivity mainActivity, String serial) {
		super();
		activity = mainActivity;
		this.serialId = serial;
		
	}

	@Override
	public void onSuccess(ResPonse<List<ChatDTO>> result) {	
		if (result.getEc() == 0) {
			if (result.getResult() != null && result.getResult().size() != 0) {
				
				// expectedChatCount holds the expected count; ChatMessageHandler saves the batch once
				// pendingChats reaches it.
				activity.expectedChatCount = result.getResult().size();

				// 逐条处理消息
				for (int index = 0; index < result.getResult().size(); index++) {
					// Every call gets the same second argument, the last entry's msg_id; for three
					// chats, indexes 0, 1 and 2 all pass the third chat's msg_id.
					activity.syncChatMessages(serialId, result
							.getResult().get(result.getResult().size() - 1)
							.getMsg_id(), result.getResult().get(index));
				}
			}
		} 
		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception ex) {					
		super.onFailure(ex);
	}  

}
