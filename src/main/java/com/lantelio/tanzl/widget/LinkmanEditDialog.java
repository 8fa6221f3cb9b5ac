/*
 * Inflates a contact form from a caller-supplied layout and prefills phone, short number and
 * relation from the given LinkmanDTO. The context must be a MainActivity, whose relationNames
 * array decides which relations stay locked. The caller's listener receives the three button
 * clicks and can read the fields through getPhone, getLovekissNum and getRelation. addMode records
 * which branch initView took. LinkmanNumberHandler writes a phone number delivered in a message,
 * and StringFilterWatcher filters each edit of the relation text.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

/**
 * Contact dialog with phone, short number and relation. If the contact already has a tel, the
 * phone is locked and the entry is edited. Otherwise addMode is set and the dialog adds a new
 * entry.
 */
public class LinkmanEditDialog extends Dialog {
    private TextView titleTv;
    private TextView cancelTv;
    EditText phoneEt;
    EditText loveNumEt;
    RelativeLayout relationLayout;
    EditText relationEt;
    TextView phoneIconTv;
    View phoneSplitView;
    private TextView sureTv;
    private TextView cancelBtnTv;

    /**
     * True only after initView takes the add branch, that is when the given contact has no tel.
     */
    boolean addMode=false;
    MainActivity activity;
    private View.OnClickListener clickListener;

    public LinkmanEditDialog(Context context,int layout, View.OnClickListener listener,LinkmanDTO linkman) {
        super(context, R.style.add_dialog);
        this.activity=(MainActivity) context;
        this.clickListener = listener;
        this.initView(layout,linkman);
    }
    private void initView(int layout,LinkmanDTO linkman) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        titleTv = (TextView) view.findViewById(R.id.popwindow_title);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        phoneEt = (EditText) view.findViewById(R.id.phone_et);
        loveNumEt = (EditText) view.findViewById(R.id.lovekiss_num_et);
        sureTv = (TextView) view.findViewById(R.id.sure);
        cancelBtnTv=(TextView) view.findViewById(R.id.cancel);
        relationLayout=(RelativeLayout) view.findViewById(R.id.relation_rl);
        relationEt=(EditText) view.findViewById(R.id.relation_et);
        phoneIconTv=(TextView) view.findViewById(R.id.phone_icon_tv);
        phoneSplitView=view.findViewById(R.id.phone_split_view);

        // The DTO is read here before any null test, so linkman must be non-null.
        relationEt.setText(linkman.getRelation());
        phoneEt.setText(linkman.getTel());
        loveNumEt.setText(linkman.getShort_tel());

        cancelTv.setOnClickListener(this.clickListener);
        sureTv.setOnClickListener(this.clickListener);
        cancelBtnTv.setOnClickListener(this.clickListener);
        // Calls the superclass, because this class's own setContentView ignores its argument.
        super.setContentView(view);

        // A non-empty tel marks an existing entry: the phone field is locked and only the short
        // number, and possibly the relation, can be edited.
        if(linkman!=null&&!StringUtils.isEmpty(linkman.getTel())){
            phoneEt.setEnabled(false);
            // Preset relations (or type 10 contacts) cannot be renamed.
            for(int i=0;i<activity.relationNames.length;i++){
                // && binds tighter than ||, so the row hides when the type is 10, or when the
                // relation equals this preset name and is not the "other" string; with a relation
                // of "other" it stays visible unless the type is 10, and an empty relationNames
                // array hides nothing.
                if(linkman.getType()==10||linkman.getRelation().equals(activity.relationNames[i])&&!linkman.getRelation().equals(activity.getResources().getString(R.string.other))){
                    relationEt.setEnabled(false);
                    relationLayout.setVisibility(View.GONE);
                }
            }

            // User type 10 allows up to 6 relation characters; any other user type allows 2.
            if(linkman.getUser_type()==10) {
                relationEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }else {
                relationEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            }
        }else{
            // Add mode: the phone is typed in, the phone icon and its divider appear, and the
            // relation row stays hidden unless the relation is the "other" string.
            addMode=true;
            phoneEt.setEnabled(true);
            titleTv.setText(R.string.add_addresslist);
            phoneIconTv.setVisibility(View.VISIBLE);
            phoneSplitView.setVisibility(View.VISIBLE);
            relationLayout.setVisibility(View.GONE);
            relationEt.setEnabled(false);


            // Calling equals on the resource string keeps a null relation from throwing.
            if(activity.getResources().getString(R.string.other).equals(linkman.getRelation())){
                relationLayout.setVisibility(View.VISIBLE);
                relationEt.setEnabled(true);
            }

            // Add mode always caps the relation at 2 characters.
            relationEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        }
        phoneIconTv.setOnClickListener(new PhoneIconClickListener(this));

        // Added after the initial setText calls, so the prefilled relation does not pass through
        // the filter.
        relationEt.addTextChangedListener(new StringFilterWatcher(this));

    }

    /**
     * Created after the Dialog constructor but before initView runs; Handler's no-argument
     * constructor binds it to the creating thread's Looper.
     */
    public  Handler handler = new LinkmanNumberHandler(this);


    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}
    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.getContext().getString(titleId));
    }
    @Override
    public void setTitle(CharSequence title) {
        this.titleTv.setText(title);
    }

    /**
     * Returns the raw text of the phone field, with no trimming or checks, as do the other
     * getters.
     */
    public String getPhone() {
        return phoneEt.getText().toString();
    }
    public String getLovekissNum() {
        return loveNumEt.getText().toString();
    }
    public String getRelation() {
        return relationEt.getText().toString();
    }

}
