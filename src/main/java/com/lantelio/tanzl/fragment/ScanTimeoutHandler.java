/*
 * Handler on MaxCardFragment that receives the delayed message 1 queued by ScanPreviewCallback.
 * When the latest scan found nothing, it turns off the fragment's scanning flag; this handler
 * never sets it back to true.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 扫描计时消息：未识别到结果时关闭扫描状态
 */
class ScanTimeoutHandler extends Handler {
    final MaxCardFragment maxCardFragment;

    ScanTimeoutHandler(MaxCardFragment maxcardfragment) {
        maxCardFragment = maxcardfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 is queued 8 s after each preview frame; if the last scan found
                // nothing, cropping is switched off for later frames.
                if (maxCardFragment.scanCounter == 0 && maxCardFragment.scanning) {
                    maxCardFragment.scanning = false;
                }
                break;
        }
    }

}
