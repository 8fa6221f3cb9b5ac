/*
 * Passes push broadcasts on to the main activity: for any action except the heartbeat, the
 * "message" string extra is logged and then handed to MainActivity.handlePushMessage.
 */
package com.lantelio.tanzl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;

public class PushMessageReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  public PushMessageReceiver(MainActivity activity1)
  {
    super();
	activity = activity1;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Heartbeat broadcasts are ignored. Any other registered action passes its "message" extra
    // straight to handlePushMessage.
    if (!intent.getAction().equals("com.lantelio.heart_beat_ACTION"))
    {
      // This is null when the broadcast has no such extra, and it is passed on unchanged.
      String str = intent.getStringExtra("message");
      LogUtils.e(str);
      activity.handlePushMessage(str);
    }
    
  }
}
