/*
 * Runs off the UI thread to fetch one chat message's voice clip. msg1 holds JSON for a ChatVoice,
 * and if that has no local path yet, the clip is downloaded from the file server into external
 * storage. The path is then written into the JSON, and the matching list item in the adapter is
 * updated and saved through DataManager.
 */
package com.lantelio.tanzl.adapter;

import android.os.Environment;

import com.google.gson.Gson;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.ChatVoice;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;

class VoiceDownloadThread extends Thread {
    final ChatAdapter adapter;
    private final ChatDTO chat;

    VoiceDownloadThread(ChatAdapter adapter, ChatDTO chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    // Downloads the voice file of the message and stores its local path in the matching list item
    @Override
    public void run() {
        try {
            // No JSON in msg1 means there is no voice to fetch.
            if (StringUtils.isEmpty(this.chat.getMsg1())) {
                return;
            }

            Type type = new VoiceTypeToken(this).getType();
            Gson gson = new Gson();
            ChatVoice voice = gson.fromJson(this.chat.getMsg1(), type);
            // A non-empty path means the file is already stored locally, so no download is needed.
            if (!StringUtils.isEmpty(voice.getPath())) {
                return;
            }

            try {
                InputStream input = (new URL(ServerConfig.FILE_URL + voice.getVoice_id() + ".amr")).openConnection()
                        .getInputStream();
                int index = -1;
                byte[] buffer = new byte[1024];
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                // The current milliseconds are put before the voice_id, so the same clip fetched
                // twice gives two files; for example, 1234 and v9 give 1234v9.amr in the storage
                // root.
                String path = dir + System.currentTimeMillis() + voice.getVoice_id() + ".amr";
                File file = new File(path);
                file.createNewFile();
                OutputStream output = new FileOutputStream(path);

                while (true) {
                    int read = input.read(buffer);
                    // End of stream: both streams are closed, and the path is recorded only after
                    // every byte has been written.
                    if (read == -1) {
                        output.close();
                        input.close();
                        voice.setPath(path);
                        String json = gson.toJson(voice);

                        // Matches on serial_id and msg_id rather than on position, and only the
                        // first match is updated.
                        for (int i = 0; i < this.adapter.dataList.size(); ++i) {
                            if (this.chat.getSerial_id().equals(this.adapter.dataList.get(i).getSerial_id()) &&
                                    this.chat.getMsg_id() == this.adapter.dataList.get(i).getMsg_id()) {
                                index = i;
                                this.adapter.dataList.get(i).setMsg1(json);
                                break;
                            }
                        }

                        // If no item matches, the file stays on disk but nothing is saved.
                        if (index != -1) {
                            DbDao dao = new DbDao(this.adapter.mActivity, ChatDTO.class);
                            DataManager.getInstance().save(dao, this.adapter.dataList.get(index));
                            return;
                        }
                        break;
                    }

                    output.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any other exception, such as malformed JSON in msg1, ends the thread without a
            // message.
            return;
        }
    }
}
