package com.lantelio.tanzl.activity;

import android.os.Handler;
import android.os.Message;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.fragment.ChatFragment;
import com.lantelio.tanzl.data.DataManager;

class ChatMessageHandler extends Handler{

	final MainActivity activity;
	
	ChatMessageHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {	
		super.handleMessage(msg);
			
		//判断是否已经下载完毕
		if(activity.pendingChats.size() == activity.expectedChatCount){
				
					// Saving runs only when pendingChats matches expectedChatCount, so each finished
					// download triggers a check, but only the last one writes the batch.
					DbDao<ChatDTO> chatDbDao = new DbDao<ChatDTO>(activity,ChatDTO.class);
					for(int index=0;index<activity.pendingChats.size();index++){
						DataManager.getInstance().saveChat(chatDbDao, activity.pendingChats.get(index));
					}
					// ChatFragment is told 200 ms later, and only if it exists.
					if (ChatFragment.instance != null) {
						ChatFragment.instance.handler.sendEmptyMessageDelayed(1,
								200);
					}

		}
	}
	
}
