/*
 * Shows a title and a cache information text in a dialog inflated from a caller-supplied layout
 * and styled with add_dialog. The constructor stores the listener and type, then initView finds
 * the views, fills them and gives the same click listener to both the cancel and sure views, so
 * that listener must tell them apart by view id. With type 2 the cancel view is hidden, leaving
 * only the sure view. setTitle writes into the inflated title view, not the window title.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.tanzl.R;

public class CacheInfoDialog extends Dialog {
    /**
     * Type passed to the constructor; only the value 2 changes the layout, by hiding the cancel
     * view.
     */
    int cacheType;
    private TextView titleTv;
    private TextView cancelTv;
    RelativeLayout cacheLayout;
    TextView cacheInfoTv;
    TextView sureTv;

    private View.OnClickListener clickListener;

    public CacheInfoDialog(Context context,int layout, View.OnClickListener listener,int type, String title, String cacheInfo) {
        super(context, R.style.add_dialog);
        this.clickListener = listener;
        this.cacheType=type;
        this.initView(layout,type,title,cacheInfo);
    }

    private void initView(int layout,int type, String title, String cacheInfo) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        titleTv = (TextView) view.findViewById(R.id.popwindow_title);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        cacheLayout  = (RelativeLayout) view.findViewById(R.id.cache_rl);
        cacheInfoTv  = (TextView) view.findViewById(R.id.cache_info_tv);
        sureTv=(TextView) view.findViewById(R.id.sure);
        if(type==2){
            cancelTv.setVisibility(View.GONE);
        }
        titleTv.setText(title);
        cacheInfoTv.setText(cacheInfo);
        cancelTv.setOnClickListener(this.clickListener);
        sureTv.setOnClickListener(this.clickListener);

        // Calls the superclass directly, because this class's own setContentView override ignores
        // its argument.
        super.setContentView(view);


    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}
    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and routes it through the CharSequence overload, so both
        // overloads write the custom title view.
        this.setTitle(this.getContext().getString(titleId));
    }
    @Override
    public void setTitle(CharSequence title) {
        this.titleTv.setText(title);
    }



}
