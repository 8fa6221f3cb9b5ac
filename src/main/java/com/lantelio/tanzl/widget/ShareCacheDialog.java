/*
 * Extends CacheInfoDialog by wiring its extra cancel button and five share buttons to the same
 * listener, then hiding whichever set the type does not use. The super constructor must already
 * have set the content, because findViewById here looks views up in it.
 */
package com.lantelio.tanzl.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantelio.tanzl.R;

/**
 * CacheInfoDialog on the share-or-cache layout. Type 1 is the share panel: the platform buttons
 * and close. Type 2 is the titled message with cancel and confirm. Every button goes to the
 * caller's listener.
 */
public class ShareCacheDialog extends CacheInfoDialog {
    TextView cancelBtnTv;

    public ShareCacheDialog(Context context, int layout, View.OnClickListener listener, int type, String title, String info) {
        super(context, layout, listener, type, title, info);
        cancelBtnTv = (TextView) findViewById(R.id.cancel);
        cancelBtnTv.setOnClickListener(listener);
        // All five ids must exist in the layout; otherwise findViewById returns null and the loop
        // throws.
        int[] shareIds = {R.id.wechat_tv, R.id.wechat_friends_tv, R.id.qq_tv, R.id.qqzon_tv, R.id.sina_tv};
        for (int id : shareIds) {
            View shareTv = findViewById(id);
            shareTv.setOnClickListener(listener);
            // Any type other than 1, not only 2, hides the share buttons.
            if (type != 1) {
                shareTv.setVisibility(View.GONE);
            }
        }
        // cacheLayout and sureTv are set by CacheInfoDialog. Type 1 hides them and the cancel
        // button, leaving the share row.
        if (type == 1) {
            cacheLayout.setVisibility(View.GONE);
            cancelBtnTv.setVisibility(View.GONE);
            sureTv.setVisibility(View.GONE);
        }
    }
}
