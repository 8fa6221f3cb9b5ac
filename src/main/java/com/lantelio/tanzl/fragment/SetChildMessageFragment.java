/*
 * Shows one baby's profile (photo, name, relation, watch phone, sex, birthday, weight, height,
 * grade), lets an editor change it, and saves changes to the server when the user leaves. initData
 * takes the baby from the "babyDTO" argument, or else the stored record whose active column is 1.
 * fillBabyInfo fills the views and keeps a snapshot of the editable fields in originalBabyDto, and
 * initData then locks the controls when flag is 1. The back button and handleBackPress both cancel
 * the shared requester and call saveBabyInfo. saveBabyInfo copies the views back into babyDto,
 * compares them with the snapshot, and then leaves, asks first while an upload is running, or
 * sends a save request. A new photo arrives through onActivityResult and goes to uploadPicture,
 * which uploads it over the same requester field.
 */
package com.lantelio.tanzl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.entity.BabyEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PicturSelectUtils;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.BirthdayPickDialog;
import com.lantelio.tanzl.widget.ChoicePopup;
import com.lantelio.tanzl.widget.CircleImageView;
import com.lantelio.tanzl.widget.ShareCacheDialog;

import java.io.File;
import java.lang.reflect.Type;

public class SetChildMessageFragment extends BaseFragment {

    /**
     * Set in initData so other screens can reach this fragment; cleared when it is destroyed.
     */
    public static SetChildMessageFragment instance   = null;
    @ViewInject(R.id.title_navigation_tv)
    private TextView                      titleText  = null;
    @ViewInject(R.id.chilmessage_photo_fl)
    FrameLayout                           photoLayout;
    @ViewInject(R.id.chilmessage_photo_iv)
    CircleImageView                       photoView;
    @ViewInject(R.id.chilmessage_name_tv)
    EditText                              nameEdit;
    @ViewInject(R.id.chilmessage_name_iv)
    ImageView                             nameEditIcon;
    @ViewInject(R.id.chilmessage_relation_tv)
    TextView                              relationText;
    @ViewInject(R.id.two_dimensioncode_rl)
    RelativeLayout                        qrCodeLayout;
    @ViewInject(R.id.watch_phone_tv)
    TextView                              phoneText;
    @ViewInject(R.id.sex_man)
    CheckBox                              manCheckBox;
    @ViewInject(R.id.sex_woman)
    CheckBox                              womanCheckBox;
    @ViewInject(R.id.birthday_tv)
    TextView                              birthdayText;
    @ViewInject(R.id.weight_et)
    EditText                              weightEdit;
    @ViewInject(R.id.height_et)
    EditText                              heightEdit;
    @ViewInject(R.id.class_et)
    EditText                              classEdit;
    @ViewInject(R.id.back_button)
    LinearLayout                          backButton;
    // 添加头像的弹出菜单
    ChoicePopup                           pictureDialog;
    BirthdayPickDialog                    birthdayDialog;
    // 手表信息
    BabyDTO                               babyDto         = null;
    /**
     * Snapshot of the seven editable fields, taken in fillBabyInfo; saveBabyInfo compares babyDto
     * against it to decide whether anything changed. It stays null until fillBabyInfo runs with a
     * non-null baby.
     */
    BabyDTO                               originalBabyDto = null;

    /**
     * Read from the "flagt" argument, and forced to 1 when no baby is found or reading the
     * arguments throws; 1 makes initData disable editing and makes saveBabyInfo leave without
     * saving.
     */
    int                                   flag;
    // 用来回复请求，取消请求->发送更改的服务器
    HttpRequester                         requester;
    // 设置“共享”和“不共享”的dialog
    ShareCacheDialog                      shareDialog;
    /**
     * 1 while a photo upload has been started. In that state saveBabyInfo asks before leaving
     * instead of saving. It is reset to 0 when there is no network or the upload fails.
     */
    int                                   uploadState     = 0;

    public Handler                        handler         = new BabyInfoHandler(this);

    @Override
    public void initView(View contentView) {
        ViewUtils.inject(this, contentView);

    }

    @Override
    public void initData() {
        instance = this;
        // Both are cleared so a second run of initData cannot reuse the baby or snapshot from an
        // earlier run.
        babyDto = null;
        originalBabyDto = null;
        requester = new HttpRequester(activity);
        /** 显示主界面的手表信息 **/
        try {
            // With no arguments at all, neither branch runs and babyDto stays null, so the blank
            // read-only baby below is used.
            if ((getArguments() != null)) {
                if (getArguments().getSerializable("babyDTO") != null) {
                    this.babyDto = (BabyDTO) getArguments().getSerializable("babyDTO");
                    this.flag = getArguments().getInt("flagt");
                    this.fillBabyInfo(this.babyDto);
                } else {
                    // Without a passed baby, fall back to the stored one whose active column is 1.
                    // If none is stored, a blank baby is set below.
                    DbDao<BabyDTO> dao = new DbDao<BabyDTO>(activity, BabyDTO.class);
                    BabyDTO babyEntity = dao.findBy("active", 1);
                    if (babyEntity != null) {
                        this.babyDto = babyEntity;
                        this.fillBabyInfo(this.babyDto);
                    }
                }
            }
        } catch (Exception e) {
            // An exception keeps any baby already filled in, but still forces read-only mode; a
            // blank baby is made only if none was set yet.
            if (babyDto == null)
                babyDto = new BabyDTO();
            flag = 1;
        }
        if (babyDto == null) {
            // Neither a passed nor a stored baby: a blank baby, read-only, as when reading fails.
            babyDto = new BabyDTO();
            flag = 1;
        }

        // Read-only mode disables every editing control and hides the name icon, but the views
        // keep whatever fillBabyInfo showed.
        if (flag == 1) {
            photoLayout.setEnabled(false);
            nameEditIcon.setEnabled(false);
            nameEditIcon.setVisibility(View.INVISIBLE);
            manCheckBox.setEnabled(false);
            womanCheckBox.setEnabled(false);
            birthdayText.setEnabled(false);
            weightEdit.setEnabled(false);
            heightEdit.setEnabled(false);
            nameEdit.setEnabled(false);
            classEdit.setEnabled(false);
        }

        // Only user_type 1 may edit. For other types, removing the key listeners stops typing
        // while the fields stay clickable, so onClick can still show the administrator toast.
        if (1 != babyDto.getUser_type()) {
            nameEditIcon.setVisibility(View.INVISIBLE);
            weightEdit.setKeyListener(null);
            heightEdit.setKeyListener(null);
            classEdit.setKeyListener(null);
        }
    }

    /**
     * A null baby pops this fragment off the stack. Otherwise it snapshots the editable fields and
     * then copies every shown field into its view.
     */
    void fillBabyInfo(BabyDTO babyDto) {
        if (babyDto == null) {
            activity.popStack(backButton);
        } else {
            // The fields are copied into a new object instead of keeping the reference, because
            // saveBabyInfo writes the edits into babyDto itself; a shared object would make every
            // comparison equal.
            originalBabyDto = new BabyDTO();
            originalBabyDto.setBaby_weight(babyDto.getBaby_weight());
            originalBabyDto.setBaby_sex(babyDto.getBaby_sex());
            originalBabyDto.setBaby_pic(babyDto.getBaby_pic());
            originalBabyDto.setBaby_name(babyDto.getBaby_name());
            originalBabyDto.setBaby_height(babyDto.getBaby_height());
            originalBabyDto.setBaby_brithday(babyDto.getBaby_brithday());
            originalBabyDto.setBaby_grade(babyDto.getBaby_grade());
            // An empty name opens the name field for input with a hint and a generic title; the
            // empty name is still written into the field further down.
            if (StringUtils.isEmpty(babyDto.getBaby_name())) {
                nameEdit.setEnabled(true);
                nameEdit.setHint(R.string.name_hint);
                nameEdit.setText(null);
                titleText.setText(R.string.input_baby);
            } else {
                titleText.setText(babyDto.getBaby_name());
            }
            if (!StringUtils.isEmpty(babyDto.getBaby_pic())) {
                // The image address is IMAGE_URL plus the picture id plus ".jpg"; for example, id
                // "abc" gives IMAGE_URL + "abc.jpg".
                DownLoadImageView.showImageView(activity, photoView, ServerConfig.IMAGE_URL + babyDto.getBaby_pic()
                    + ".jpg");
            } else {
                photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
            }
            nameEdit.setText(babyDto.getBaby_name());
            relationText.setText(activity.getResources().getString(R.string.my_relation)
                + ":" + babyDto.getRelation());
            phoneText.setText(babyDto.getTel());
            birthdayText.setText(babyDto.getBaby_brithday());
            // Numbers become text by concatenation, so a weight of 25 shows "25" and an unset 0
            // shows "0".
            weightEdit.setText(babyDto.getBaby_weight() + "");
            heightEdit.setText(babyDto.getBaby_height() + "");
            classEdit.setText(babyDto.getBaby_grade());
            // Only sex 2 checks the woman box; any other value, including 0, checks the man box.
            if (babyDto.getBaby_sex() == 2) {
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(true);
            } else {
                manCheckBox.setChecked(true);
                womanCheckBox.setChecked(false);
            }
        }
    }

    // 更新结束后通知其他界面刷新，并关闭提示框
    void onUpdateFinished(boolean refresh) {
        // When refresh is true, each of the main, guard and settings screens that has a live
        // instance gets message 1. The popup is closed in both cases; saveBabyInfo reuses
        // pictureDialog as its "updating" popup.
        if (refresh) {
            if (MainFragment.instance != null) {
                MainFragment.instance.refreshHandler.sendEmptyMessageAtTime(1, 20L);
            }
            if (GuardFragment.instance != null) {
                GuardFragment.instance.refreshHandler.sendEmptyMessageAtTime(1, 20L);
            }
            if (SetFragment.instance != null) {
                SetFragment.instance.messageHandler.sendEmptyMessageAtTime(1, 20L);
            }
        }
        if (pictureDialog != null) {
            pictureDialog.cancel();
        }
    }

    @Override
    public void initListener() {
        this.backButton.setOnClickListener(this);
        this.photoLayout.setOnClickListener(this);
        this.nameEditIcon.setOnClickListener(this);
        this.qrCodeLayout.setOnClickListener(this);
        this.birthdayText.setOnClickListener(this);
        this.weightEdit.setOnClickListener(this);
        this.heightEdit.setOnClickListener(this);
        this.classEdit.setOnClickListener(this);
        nameEdit.addTextChangedListener(new ChineseOnlyWatcher(this));
        classEdit.addTextChangedListener(new ChineseOnlyEndWatcher(this));
        this.bindSexListeners();
    }

    // -------------------------------------------------------------------------------------------------------------------------------
    // 通过目录操作打开拍照、选择图片的dialog
    private void showPictureDialog(int type, String title) {
        // Only one popup exists at a time, because the previous one is cancelled before the new
        // one is made. onClick passes type 2 for choosing a photo source, and saveBabyInfo passes
        // type 4 for the updating notice.
        if (pictureDialog != null) {
            pictureDialog.cancel();
        }
        PhotoSourceClickListener listener = new PhotoSourceClickListener(this);
        pictureDialog =
            new ChoicePopup(activity, R.layout.popwindow_picture_choose, listener, type,
                title);
        pictureDialog.setCancelable(false);
        pictureDialog.setCanceledOnTouchOutside(false);
        pictureDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result from any of the three steps changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // Request 1 reads the image from a fixed file in external storage and passes its Uri
            // to cropImage; exceptions are dropped.
            case 1:
                try {
                    File file =
                        new File(Environment.getExternalStorageDirectory().toString() + "/" + "xiaotan.jpg");
                    Uri uri = Uri.fromFile(file);
                    PicturSelectUtils.cropImage(this, activity, uri);
                } catch (Exception ex) {
                    // doNothing
                }
                break;
            // Request 2 crops the Uri in the returned intent, but only when both the intent and
            // its data are present.
            case 2:
                try {
                    if (intent != null) {
                        if (intent.getData() != null) {
                            PicturSelectUtils.cropImage(this, activity, intent.getData());
                        }
                    }
                } catch (Exception ex) {
                    // doNothing
                }
                break;
            // Request 3 builds the path PicturSelectUtils.name + "_xiaotan.jpg" in external
            // storage and uploads that file.
            case 3:
                try {
                    String filePath =
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/"
                            + PicturSelectUtils.name + "_" + "xiaotan.jpg")).getPath();
                    if (filePath != null) {
                        uploadPicture(filePath);
                    } else {
                        Toast.makeText(activity, R.string.phone_no_data, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // doNothing
                }
                break;
        }
        // The base class is called after the switch, so it also sees every non-cancelled result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void uploadPicture(String filePath) {
        // With no network, any pending request is cancelled and uploadState is cleared, so leaving
        // the screen is not held up by an upload that never started.
        if (!NetManager.isOpenNetwork(activity)) {// 没有网络的处理
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            if (requester != null) {// 取消服务器连接，因为没有网络
                requester.cancel();
            }
            uploadState = 0;
        } else {
            // The local file is shown as a preview before the upload starts.
            DownLoadImageView.showImageView(activity, photoView, filePath);
            File uploadFile = null;
            try {
                uploadFile = new File(filePath);
            } catch (Exception ex) {}
            // uploadFile is null only when building the File threw.
            if (uploadFile == null) {
                if (requester != null) {
                    requester.cancel();
                }
                uploadState = 0;
            } else {
                // While uploadState is 1, saveBabyInfo shows the confirm dialog instead of saving.
                // A new requester replaces the shared one, so a later cancel targets this upload.
                uploadState = 1;
                requester = new HttpRequester(activity);
                TransferRequest uploadRequest =
                    new TransferRequest(activity, 1,
                        1, 2, null);
                uploadRequest.setProgress(2);
                uploadRequest.setFile(uploadFile);
                // The address is UPLOAD_URL + "jpg/" + user + "/" + md5 of the stored token; for
                // user 42 it is UPLOAD_URL + "jpg/42/<hash>".
                String url =
                    ServerConfig.UPLOAD_URL + "jpg" + "/" + babyDto.getUser() + "/"
                        + EncoderUtils.md5(AppPreferences.getToken(activity));
                Type responseType = new FileUploadResponseToken(this).getType();
                requester.upload(uploadRequest, url, new ResponseCallback(new BabyPhotoUploadCallback(this),
                    responseType, activity));
            }
        }
    }

    private void showBirthdayDialog() {
        if (birthdayDialog != null) {
            birthdayDialog.cancel();
        }
        BirthdayPickerClickListener listener = new BirthdayPickerClickListener(this);
        // The birthday text now on screen is passed in, so the picker starts from the date shown.
        String birDayString = birthdayText.getText().toString();
        birthdayDialog =
            new BirthdayPickDialog(activity, R.layout.popwindow_birthday_choose, listener, false,
                birDayString);
        birthdayDialog.setCancelable(false);
        birthdayDialog.setCanceledOnTouchOutside(false);
        birthdayDialog.show();

    }

    // --------------------------------------------------------------男女--------------------------------------
    // 对男女checkBox点击事件进行监听
    private void bindSexListeners() {
        GenderClickListener listener = new GenderClickListener(this);
        manCheckBox.setOnClickListener(listener);
        womanCheckBox.setOnClickListener(listener);

    }

    // 按宝宝性别勾选对应的checkBox
    final void updateSexCheckBoxes() {
        // Sex 1 maps to man, 2 to woman, and any other value defaults to man, as in fillBabyInfo.
        if (babyDto.getBaby_sex() == 1) {
            manCheckBox.setChecked(true);
            womanCheckBox.setChecked(false);
        } else if (babyDto.getBaby_sex() == 2) {
            manCheckBox.setChecked(false);
            womanCheckBox.setChecked(true);
        } else {
            manCheckBox.setChecked(true);
            womanCheckBox.setChecked(false);
        }

    }

    /**
     * Saving happens only for an editor (user_type 1) on a screen that is not read-only; in every
     * other case this just leaves.
     */
    private void saveBabyInfo() {
        // 判断有没有进行修改
        if (1 == babyDto.getUser_type() && flag != 1) {
            // An empty name field keeps the previous name rather than clearing it.
            if (!StringUtils.isEmpty(nameEdit.getText())) {
                babyDto.setBaby_name(nameEdit.getText().toString());
            }
            babyDto.setBaby_brithday(birthdayText.getText().toString());
            babyDto.setBaby_grade(classEdit.getText().toString());
            float weight, height;
            // Text is parsed as a float and truncated: "25.8" stores 25, and text that is not a
            // number stores 0.
            if (StringUtils.isNumber(weightEdit.getText().toString())) {
                weight = Float.valueOf(weightEdit.getText().toString());
                babyDto.setBaby_weight((int) weight);
            } else {
                babyDto.setBaby_weight(0);
            }
            if (StringUtils.isNumber(heightEdit.getText().toString())) {
                height = Float.valueOf(heightEdit.getText().toString());
                babyDto.setBaby_height((int) height);
            } else {
                babyDto.setBaby_height(0);
            }
            // If both boxes are checked, woman wins because it is set last; if neither is checked,
            // sex keeps its earlier value.
            if (manCheckBox.isChecked()) {
                babyDto.setBaby_sex(1);
            }
            if (womanCheckBox.isChecked()) {
                babyDto.setBaby_sex(2);
            }

            // checkSave stays true only if no field differs. A text field counts as changed only
            // when its new value is non-empty and differs from the snapshot, so clearing the
            // birthday or grade is not a change. For example, grade "3" changed to "4" sets it to
            // false.
            boolean checkSave = true;
            if (babyDto.getBaby_weight() != originalBabyDto.getBaby_weight()) {// 比较体重
                checkSave = false;
            }
            if (babyDto.getBaby_sex() != originalBabyDto.getBaby_sex()) {// 比较性别
                checkSave = false;
            }
            if (!StringUtils.isEmpty(babyDto.getBaby_pic())
                && !babyDto.getBaby_pic().equals(originalBabyDto.getBaby_pic())) {// 比较头像
                checkSave = false;
            }
            if (!StringUtils.isEmpty(babyDto.getBaby_name())
                && !babyDto.getBaby_name().equals(originalBabyDto.getBaby_name())) {// 比较姓名
                checkSave = false;
            }
            if (babyDto.getBaby_height() != originalBabyDto.getBaby_height()) {// 比较身高
                checkSave = false;
            }
            if (!StringUtils.isEmpty(babyDto.getBaby_brithday())
                && !babyDto.getBaby_brithday().equals(originalBabyDto.getBaby_brithday())) {// 比较生日
                checkSave = false;
            }
            if (!StringUtils.isEmpty(babyDto.getBaby_grade())
                && !babyDto.getBaby_grade().equals(originalBabyDto.getBaby_grade())) {// 比较班级
                checkSave = false;
            }
            // With a change pending, a running upload leads to the confirm dialog (type 2);
            // otherwise the updating popup is shown and the save request is sent.
            if (!checkSave) {
                // 提示是否保存信息
                if (uploadState == 1) {
                    showShareDialog(2, activity.getResources().getString(
                        R.string.reminder),
                        activity.getResources().getString(R.string.is_exit));
                } else {
                    showPictureDialog(4, activity.getResources().getString(R.string.updating));
                    // 保存数据
                    String image = StringUtils.isEmpty(babyDto.getBaby_pic()) ? null : babyDto.getBaby_pic();
                    Gson gson = new Gson();
                    String babyJson =
                        gson.toJson(new BabyEntity(babyDto.getSerial_id(), babyDto.getBaby_name(),
                            babyDto.getBaby_sex(), babyDto.getBaby_weight(), babyDto.getBaby_height(), babyDto
                                .getBaby_brithday(), image, babyDto.getBaby_grade()));
                    TransferRequest saveRequest =
                        new TransferRequest(activity, 2,
                            3, 8, babyJson);
                    // Callers cancel the requester before calling this method, so the save is sent
                    // on the same requester after that cancel.
                    if (requester == null) {
                        requester = new HttpRequester(activity);
                    }
                    Type responseType = new BabySaveResponseToken(this).getType();
                    requester.send(saveRequest, new ResponseCallback(new BabySaveCallback(this), responseType,
                        activity));
                }
            } else {
                // Nothing changed, so the screen closes without any request.
                activity.popStack(backButton);
            }
        } else {
            activity.popStack(backButton);
        }

    }

    /**
     * Any open confirm dialog is replaced, and the new one cannot be dismissed by back or an
     * outside touch.
     */
    final void showShareDialog(int type, String title, String details) {
        if (shareDialog != null) {
            shareDialog.cancel();
        }
        ChildMessageSureListener listener = new ChildMessageSureListener(this);
        shareDialog =
            new ShareCacheDialog(activity, R.layout.popwindow_share_or_cache, listener, type,
                title, details);
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    // 点击某个操作选项
    @Override
    public void onClick(View target) {
        super.onClick(target);
        switch (target.getId()) {
            case R.id.back_button:
                // 服务器连接是进入其他的时候进行获取数据，需要取消连接
                if (requester != null) {
                    requester.cancel();
                }
                saveBabyInfo();
                break;
            case R.id.two_dimensioncode_rl:
                // The QR code screen opens for every user type.
                activity.showFragment(SetTwoCodeFragment.class, true, null);
                break;
            case R.id.chilmessage_photo_fl:// 照片
                // Non-editors get the administrator toast instead of the photo-source popup.
                if (babyDto.getUser_type() != 1) {
                    Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                } else {
                    showPictureDialog(2, activity.getResources().getString(
                        R.string.picture_source));
                }
                break;
            case R.id.chilmessage_name_iv: // 昵称的修改
                if (babyDto.getUser_type() != 1) {
                    Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                } else {
                    // Enables the name field, fills in the current name, focuses it and toggles
                    // the soft keyboard.
                    this.nameEdit.setEnabled(true);
                    if (StringUtils.isEmpty(babyDto.getBaby_name())) {
                        this.nameEdit.setHint(R.string.name_hint);
                    }
                    this.nameEdit.setText(babyDto.getBaby_name());
                    this.nameEdit.requestFocus();
                    InputMethodManager imm =
                        (InputMethodManager) this.nameEdit.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.birthday_tv:
                if (babyDto.getUser_type() != 1) {
                    Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                } else {
                    showBirthdayDialog();
                }
                break;
            case R.id.weight_et:
            case R.id.height_et:
            case R.id.class_et:
                // For non-editors, a click on any of the three fields hides the keyboard through
                // heightEdit and shows the toast; editors type normally because nothing else
                // happens here.
                if (babyDto.getUser_type() != 1) {
                    PublicUtils.ViewUtils.hideKeyBoard(activity, heightEdit);
                    Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 定义返回的操作
    @Override
    public int handleBackPress() {
        // 服务器连接是进入其他的时候进行获取数据，需要取消连接
        if (requester != null) {
            requester.cancel();
        }
        // A system back press takes the same cancel-then-save path as the back button.
        saveBabyInfo();
        return 3;
    }

    // ----------------------------------------------------------
    // 获取需要显示的View
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.set_childmessage_fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page end to Umeng analytics under this screen's name.
        com.umeng.analytics.MobclickAgent.onPageEnd("SetChildMessageFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SetChildMessageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer instance
        // registered in initData is kept.
        if (instance == this) {
            instance = null;
        }
    }

}
