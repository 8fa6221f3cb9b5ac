/*
 * Handles package broadcasts. When the added package is this app itself, it reads the stored
 * users, passes the first user's pwd to AppPreferences.setIsLogin, and then drops the whole
 * database. The removed and replaced branches do nothing.
 */
package com.lantelio.tanzl.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lantelio.tanzl.ApplyApplication;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.utils.PublicUtils;

import java.util.List;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The database handle is opened before the action is checked, so every broadcast gets one,
        // even the ones that never use it.
        DbUtils database = PublicUtils.DBUtil.getdbInstance(context)
                .configDebug(ApplyApplication.isOpenDebugSql);
        // For a package broadcast, the data's scheme-specific part is the bare package name, so
        // this matches only when the added package is this app.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
                && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            //安装了:packageName 包名的程序（本应用）
            DbDao<UserDTO> userDao=new DbDao<UserDTO>(context,UserDTO.class);
            List<UserDTO> users=userDao.findAll();//查找所有记录
            // A null or empty list skips the preference write, but the database is still dropped
            // below.
            if (users!=null){
                if(users.size()!=0){
                    AppPreferences.setIsLogin(context.getApplicationContext(),users.get(0).getPwd());
                }
            }
            // The drop comes after the read, since the user row has to be taken out first; a
            // DbException while dropping is ignored.
            try {
                database.dropDb();
            } catch (DbException e) {
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            //卸载了:packageName 包名的程序

        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            //替换了:packageName 包名的程序

        }
    }
}
