/*
 * Builds a ShareSDK one-key share of a link for a chosen platform and shows it. The share carries
 * a title, text, a comment, a site name and the app logo. The logo resource is written as a JPEG
 * into the activity's private files so that its absolute path can be handed to the share. That
 * file is rewritten on every call.
 */
package com.lantelio.tanzl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {


    public static void showShare(String platform, String adress, String url, MainActivity mainActivity) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platform);
        // title标题
        oks.setSilent(true);
        oks.setTitle(mainActivity.getString(R.string.share));
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(adress);

        Bitmap img = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.ondalogo);


        try {
            // An IOException here is ignored, and the share still goes ahead with the same image
            // path.
            FileOutputStream fileOutputStream = mainActivity.openFileOutput("ic_app_name.jpg", mainActivity.MODE_PRIVATE);
            // Quality 100 is the highest JPEG quality setting.
            img.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
        }

        // openFileOutput stores files under getFilesDir(), so this rebuilds the path of the file
        // written above.
        String imagePath = mainActivity.getFilesDir().getAbsolutePath() + File.separator + "ic_app_name.jpg";
        oks.setImagePath(imagePath);
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment("智能手表，守护儿童");
        // site是分享此内容的网站名称
        oks.setSite(mainActivity.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        oks.show(mainActivity);

    }
}
