package com.lantelio.tanzl.activity;

import android.os.Environment;

import com.google.gson.Gson;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.ChatVoice;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class VoiceDownloadThread extends Thread{

	private final ChatDTO chat;
	final MainActivity activity;
	private final String serialId;
	
	VoiceDownloadThread(MainActivity mainActivity , ChatDTO chatMessage, String serial) {
		activity = mainActivity;
		chat  = chatMessage;
		serialId =  serial;
	}
	
    @Override
    public void run() {
    	ChatVoice chatVoice = chat.getMsg();
		// 下载声音
		boolean needsDownload = StringUtils.isEmpty(chatVoice
				.getPath());
		InputStream inputStream;
		try {
			// The download runs only when the voice has no stored path.
			if (needsDownload) {
				URL url;
				url = new URL(ServerConfig.VOICE_BASE_URL
						+ chatVoice.getVoice_id() + ".amr");
				URLConnection connection = url.openConnection();

				inputStream = connection.getInputStream();

				byte[] buffer = new byte[1024];
				int length = 0;
				String path = Environment
						.getExternalStorageDirectory()
						.getAbsolutePath() + "/";

				// The millisecond time prefix keeps repeated downloads of one voice_id from
				// writing to the same file.
				String fileName = path
						+ System.currentTimeMillis()
						+ chatVoice.getVoice_id() + ".amr";
				File file = new File(fileName);
      			file.createNewFile();

				OutputStream outputStream = new FileOutputStream(
						fileName);
				while ((length = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				outputStream.close();
				inputStream.close();

				chatVoice.setPath(fileName);
			}
		} catch (Exception e) {
			// A failed download is only logged; the chat is still queued, without a path, and
			// a tap on it downloads the voice again.
			e.printStackTrace();
		}
		Gson gson = new Gson();
		String json = gson
				.toJson(chatVoice);

		// The local path, when there is one, is stored inside msg1 as JSON. The chat joins
		// pendingChats, and the UI handler is told after the file is fully written, with
		// msg_id as what.
		chat.setMsg1(json);
		chat.setSerial_id(serialId);
		// 添加到暂存集合，语音文件下载完成后批量写入数据库
		activity.pendingChats.add(chat);

		// 发送消息给主线程处理
		activity.uiHandler.sendEmptyMessage(chat
				.getMsg_id());

    }
	
	
}
