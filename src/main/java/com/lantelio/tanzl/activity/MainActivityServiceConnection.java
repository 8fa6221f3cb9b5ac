/*
 * Service connection holding the main activity; both the connect and disconnect callbacks have
 * empty bodies, so neither event changes any state.
 */
package com.lantelio.tanzl.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainActivityServiceConnection implements ServiceConnection {
	final MainActivity activity;
	
	MainActivityServiceConnection(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {	
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {	
		
	}
}
