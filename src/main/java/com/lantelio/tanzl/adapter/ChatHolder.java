/*
 * Caches the views of one chat row: avatar, sender name, time, voice length, unread dot, signal
 * image and background frame. ViewUtils.inject assigns each annotated field from the row view.
 * ChatClickListener later uses the signal and redDot fields, and bg_fl is the id it reacts to.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.widget.CircleImageView;

class ChatHolder {
    final ChatAdapter adapter;
    @ViewInject(R.id.chat_img_iv)
    CircleImageView avatar;
    @ViewInject(R.id.name_tv)
    TextView name;
    @ViewInject(R.id.time_tv)
    TextView time;
    @ViewInject(R.id.pronunciation_time_tv)
    TextView pronunciationTime;
    @ViewInject(R.id.red_dot_tv)
    TextView redDot;
    @ViewInject(R.id.signal_iv)
    ImageView signal;
    @ViewInject(R.id.bg_fl)
    FrameLayout background;

    public ChatHolder(ChatAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
