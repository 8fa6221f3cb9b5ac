/*
 * Keeps the main activity's background-service binding in step with connectivity broadcasts. On a
 * usable network it drops any existing binding and, if a user id is stored, asks the main and
 * safety-zone screens to refresh and rebinds once the activity is initialized. When the network is
 * lost it only unbinds. It reads and writes serviceBound, serviceConnection, backServiceIntent and
 * initialized directly on MainActivity, so those fields are state shared with that class.
 */
package com.lantelio.tanzl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetSafetyZoneFragment;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

public class NetworkChangeReceiver extends BroadcastReceiver
{
	/**
	 * The activity that owns the binding state; it is also the context for system services and
	 * preferences.
	 */
	final MainActivity activity;

	public NetworkChangeReceiver(MainActivity activiy)
	{
		super();
		this.activity = activiy;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when no network is active, and that takes the
			// disconnected branch.
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// On every available-network event the service is unbound first, so the later bind
			// creates a fresh connection instead of a second one.
			if (networkInfo != null && networkInfo.isAvailable())
			{
				LogUtils.e("已经连接网络");
				if (activity.serviceBound && activity.serviceConnection != null)
				{
					activity.unbindService(activity.serviceConnection);
					activity.serviceBound = false;
				}

				// Screens are refreshed and the service is rebound only when a user id is stored.
				// That id is set in initData once an active baby exists.
				if (!StringUtils.isEmpty(AppPreferences.getUserId(activity.getApplicationContext())))
				{
					// The static instance fields are null when those screens don't exist, so the
					// checks skip them. Both screens get message 2, the main screen after 100 ms
					// and the safety-zone screen after 200 ms.
					if (MainFragment.instance != null)
					{
						MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 100);

					}
					if (SetSafetyZoneFragment.instance != null)
					{
						SetSafetyZoneFragment.instance.handler.sendEmptyMessageDelayed(2, 200);
					}

					// Binding waits until registerMessageReceiver has run and created
					// backServiceIntent.
					if (activity.initialized)
					{
						// serviceBound holds the result of bindService, so a failed bind leaves it
						// false and the next unbind is skipped.
						if (activity.backServiceIntent != null)
							activity.serviceBound = activity.bindService(activity.backServiceIntent, activity.serviceConnection,
									Context.BIND_AUTO_CREATE);
					}

				}
			} else
			{
				LogUtils.e("网络断开");
				// On losing the network the service is unbound and stays unbound until
				// connectivity returns.
				if (activity.serviceBound && activity.serviceConnection != null)
				{
					activity.unbindService(activity.serviceConnection);
					activity.serviceBound = false;
				}
			}
		}
	}
}
