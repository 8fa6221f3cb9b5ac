/*
 * Click handler for SetAboutFragment's share popup. Each handled button first closes the popup if
 * one exists. The cancel button stops there, while each platform button then calls
 * ShareUtils.showShare with that platform's ShareSDK name, a display label, a link string and the
 * activity. Clicks on other view ids do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.ShareUtils;

class SharePopupListener implements View.OnClickListener {

    final SetAboutFragment setAboutFragment;

    SharePopupListener(SetAboutFragment setaboutfragment) {
        setAboutFragment = setaboutfragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's id, so one listener instance can serve every button in
        // the popup.
        switch (v.getId()) {

            case R.id.popwindow_cancel:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }
                break;
            case R.id.wechat_tv:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }
                //微信
                ShareUtils.showShare(Wechat.NAME, "微信", "", setAboutFragment.activity);
                break;
            case R.id.wechat_friends_tv:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }

                //微信朋友圈
                ShareUtils.showShare(WechatMoments.NAME, "微信朋友圈", "http://www.sharesdk.cn", setAboutFragment.activity);
                break;
            case R.id.qq_tv:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }

                //QQ
                ShareUtils.showShare(QQ.NAME, "qq", "http://www.sharesdk.cn", setAboutFragment.activity);
                break;
            case R.id.qqzon_tv:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }

                //QQ空间
                ShareUtils.showShare(QZone.NAME, "qq空间", "http://www.sharesdk.cn", setAboutFragment.activity);
                break;
            case R.id.sina_tv:
                if (null != setAboutFragment.sharePopup) {
                    setAboutFragment.sharePopup.cancel();
                }
                // Sina Weibo, like WeChat, is given an empty link string.
                ShareUtils.showShare(SinaWeibo.NAME, "新浪", "", setAboutFragment.activity);

                break;

        }
    }

}
