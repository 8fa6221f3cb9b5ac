/*
 * Builds chat message rows and plays their voice clips. Each row is inflated fresh, as the right
 * layout when the sender's tel matches the stored phone and as the left layout otherwise. It is
 * filled with avatar, name, unread dot, clip length read from msg1 JSON, and date, plus a click
 * listener bound to that row. playVoice works only after setmRecorder: a clip with a local path is
 * started or stopped, and a clip without one is downloaded on a VoiceDownloadThread, one thread at
 * a time.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.utils.PublicUtils.DataUtils;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.utils.RecordHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends AllBaseAdapter<ChatDTO>{

	private View.OnClickListener view_Click;
	MainActivity mActivity;
	List<ChatDTO> dataList;
	private LayoutInflater inflater;
	/**
	 * The last download thread started, kept so the next download can interrupt it.
	 */
	Thread thread;
	/**
	 * Path of the clip most recently started, which playVoice compares to decide between starting
	 * and stopping.
	 */
	String thisPath;
	/**
	 * Null until setmRecorder is called; playVoice does nothing while it is null.
	 */
	RecordHelper mRecorder;
	public void setData(List<ChatDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public ChatDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	public ChatAdapter(Context Context,int fragment) {
		this.inflater = LayoutInflater.from(Context);
		this.mActivity = (MainActivity) Context;
	}
	
	public void setViewClick(View.OnClickListener viewClick) {
		this.view_Click = viewClick;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatDTO chatDTO = getItem(position);
		// convertView is replaced on every call instead of reused, since sender and receiver rows
		// use different layouts; a new holder is attached each time.
		convertView = creat(chatDTO);
		
		ChatHolder holder = new ChatHolder(this, convertView);
		convertView.setTag(holder);

		//头像加载
		if (StringUtils.isEmpty(chatDTO.getPic())) {
			int i;
			for (i = 0; i < mActivity.relationNames.length; i++) {
				if (chatDTO.getRelation().equals(mActivity.relationNames[i])) {
					holder.avatar.setImageDrawable(mActivity
							.getResources().getDrawable(MainFragment.babyIcons[i]));
					break;
				}
			}
			// An unmatched relation falls back to the last icon in babyIcons; unlike the address
			// list, the entry type is not checked.
			if (i >= mActivity.relationNames.length) {
				holder.avatar.setImageDrawable(mActivity
						.getResources().getDrawable(
								MainFragment.babyIcons[mActivity.relationNames.length - 1]));
			}
		} else {
			DownLoadImageView.showImageView(mActivity, holder.avatar, ServerConfig.IMAGE_URL + chatDTO.getPic() +".jpg");
		}
		//姓名
		holder.name.setText(chatDTO.getRelation());
		//未读标记
		if(!chatDTO.getIsread() && chatDTO.getState() != 3)
		{
			holder.redDot.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.redDot.setVisibility(View.INVISIBLE);
		}
		int length;
		// msg1 is parsed as JSON with an integer "voice_time"; {"voice_time":7} shows 7". Invalid
		// JSON or a missing key shows only the quote mark.
		try {
			JSONObject jsonObject = new JSONObject(chatDTO.getMsg1());
			length = jsonObject.getInt("voice_time");
			holder.pronunciationTime.setText(String.valueOf(length)+"\"");
		} catch (JSONException e) {
			holder.pronunciationTime.setText("\"");
		}

		//时间显示日期
		holder.time.setText(DataUtils.getData(chatDTO.getTime()));
	
		//话筒
		ChatClickListener myClickListener = new ChatClickListener(this, position, holder, chatDTO);
		holder.background.setOnClickListener(myClickListener);
	
		return convertView;
	}
	
	private View creat(ChatDTO mChatDTO)// 创建View
	{
		// The comparison runs on the message's tel, so the stored phone decides which side the
		// bubble is drawn on.
		if (mChatDTO.getTel().equals(AppPreferences.getPhone(mActivity))) {
			return inflater.inflate(R.layout.chat_fragment_right_item, null);
		} else {
			return inflater.inflate(R.layout.chat_fragment_left_item, null);
		}
	}
	
	/**
	 * voice_id and path come from the item's msg1 JSON, and a parse failure leaves voiceId null,
	 * so nothing plays. An empty path triggers a download when the network is open, and a toast
	 * otherwise. With a path, playback starts if the recorder's state() is 0 or the path differs
	 * from thisPath. Otherwise it stops, so tapping the clip that was just started stops it.
	 */
	final void playVoice(int position, ImageView iv, String id) {
		String voiceId = null, path = null;
		JSONObject jsonObject;
		if (mRecorder != null) {
			try {
				jsonObject = new JSONObject(getItem(position).getMsg1());
				voiceId = jsonObject.getString("voice_id");
				path = jsonObject.getString("path");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (mRecorder != null && voiceId != null) {
				
				if (StringUtils.isEmpty(path)) {
					if (!PublicUtils.NetManager.isOpenNetwork(mActivity)) {
						Toast.makeText(mActivity, "语音未下载，请检查网络！", Toast.LENGTH_SHORT).show();
					} else {
							loadFile(getItem(position), iv, getItem(position).getTel());
					}
				} else {
					if (mRecorder.state() == 0
							|| !path.equals(thisPath)) {
						thisPath = path;
						mRecorder.startPlayback(path, iv, getItem(position).getTel(), AppPreferences.getPhone(mActivity));
					} else {
						mRecorder.stop();
					}
				}
			}
		}
	}

	/**
	 * Synchronized so two calls cannot both replace the thread field. interrupt only sets the
	 * previous thread's flag; whether it ends early depends on how that thread handles
	 * interruption.
	 */
	private synchronized void loadFile(ChatDTO mChatDTO, ImageView iv, String id) {
		if (mChatDTO != null) {
			if (thread != null)// 停止上一个线程
			{
				thread.interrupt();
			}
			thread = new VoiceDownloadThread(this, mChatDTO);
			thread.start();

		}
	}
	
	public void setmRecorder(RecordHelper mRecorder) {
		this.mRecorder = mRecorder;
	}
}
