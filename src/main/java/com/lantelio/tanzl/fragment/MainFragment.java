/*
 * Drives a home screen with two modes on one AMap map: the active device's last known location,
 * and playback of one day's recorded track. loadData sets up the views and draws the cached
 * location, then sends the first server requests. Requests go through HttpRequester with
 * ResponseCallback wrappers whose helper callbacks call back into the package-visible methods
 * here. pagerAction is shared state: onClick sets it, and onBabyListUpdated, locatingResult and
 * refreshHistory read it to choose which refresh runs. Playback flows from refreshHistory through
 * buildHistoryPath or buildTrackPath into pathPoints, then setupPathPlayback, togglePlayback and
 * showPlaybackPoint.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.ChoosedeviceAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.HistorylocationDTO;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.dto.LocationDTO;
import com.lantelio.tanzl.entity.HeartBeatEntity;
import com.lantelio.tanzl.entity.PageQueryEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PicturSelectUtils;
import com.lantelio.tanzl.utils.PublicUtils.DataUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.CacheInfoDialog;
import com.lantelio.tanzl.widget.CircleImageView;
import com.lantelio.tanzl.widget.LocatingDialog;
import com.lantelio.tanzl.widget.ShareCacheDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class MainFragment extends BaseFragment {
    /**
     * Seven drawable resource IDs in a fixed order, static and public so they can be read without
     * an instance.
     */
    public static int[] babyIcons = {R.drawable.dad, R.drawable.mama, R.drawable.mygrdfather, R.drawable.mygrdmother, R.drawable.grdfather, R.drawable.grdmother, R.drawable.others};
    /**
     * Filled by loadData with the Gson JSON of a HeartBeatEntity just before message 1 is sent to
     * the activity's handler; static, so the last value stays after this fragment is gone.
     */
    public static String heartBeatJson;
    /**
     * Assigned at the start of loadData, so it stays null until the first load and then points to
     * the most recently loaded fragment.
     */
    public static MainFragment instance;
    /**
     * Static and set only in initViews; switchFragment and hideChildFragments dereference it, so
     * they need initViews to have run first.
     */
    private static FragmentManager childFragmentManager;

    @ViewInject(R.id.back_button)
    private LinearLayout backButton;
    private PopupWindow titleDatePopup;
    @ViewInject(R.id.title_navigation_tv)
    private TextView titleNavigationText;

    /**
     * Taken from mapView in initViews; every drawing method clears or adds to this map, so nothing
     * may draw before initViews.
     */
    AMap aMap;
    ShareCacheDialog sharePopup;

    /**
     * Built once and kept; while it is non-null, showHintPopup creates no new dialog.
     */
    CacheInfoDialog hintPopup;

    /**
     * Replaced on every showMapPopup call, which dismisses the previous dialog first.
     */
    LocatingDialog mapPopup;
    PopupWindow switchoverPopup;
    View fragmentView;
    /**
     * Filled either from server JSON in locatingResult or from the local table in
     * showLastLocation, looked up by the "onlyone" key (serial id followed by phone).
     */
    LocationDTO lastLocation;
    /**
     * The BabyDTO whose active flag is 1; refreshBabyView, onBabyListUpdated and the phone click
     * each reload it.
     */
    BabyDTO activeBaby;

    /**
     * Shared by requestBabyList, requestSetting and requestLatestTrack; each assignment replaces
     * the last, so a later cancel() stops only the newest of these requests.
     */
    HttpRequester net;

    /**
     * 0 by default; the switchover click sets 1 and the switch click sets 2. onBabyListUpdated
     * resets 1 and 2 to 0. A value of 2 also enables refreshHistory and blocks both the location
     * popup and redrawing after a location arrives.
     */
    int pagerAction ;
    /**
     * Holds the latest polyline added by setupPathPlayback or showPlaybackPoint.
     */
    Polyline polyline;
    Fragment guardFragment;

    Fragment setFragment;

    @ViewInject(R.id.mainmain_rb)
    public RadioButton mainRadioButton;

    @ViewInject(R.id.guard_rb)
    public RadioButton guardRadioButton;
    @ViewInject(R.id.history_rb)
    public RadioButton historyRadioButton;
    @ViewInject(R.id.set_rb)
    public RadioButton setRadioButton;
    @ViewInject(R.id.sekbar_tr)
    TableLayout seekBarTable;

    @ViewInject(R.id.mapView1)
    public MapView mapView;

    @ViewInject(R.id.mainmain_rl)
    RelativeLayout mainLayout;

    @ViewInject(R.id.mainmain_child_rl)
    RelativeLayout mainChildLayout;
    @ViewInject(R.id.mainmain_child_iv)
    CircleImageView mainChildImage;
    @ViewInject(R.id.switchover_lr)
    LinearLayout switchoverLayout;
    @ViewInject(R.id.mainmain_date_tv)
    TextView dateText;
    @ViewInject(R.id.mainmain_address_tv)
    TextView addressText;
    @ViewInject(R.id.mainmain_location_tv)
    TextView locationText;
    @ViewInject(R.id.mainmain_location_iv)
    ImageView locationIcon;
    @ViewInject(R.id.mainmain_phone_iv)
    ImageView phoneIcon;
    @ViewInject(R.id.mainmain_chat_iv)
    ImageView chatIcon;

    @ViewInject(R.id.electricity_rl)
    RelativeLayout electricityLayout;

    @ViewInject(R.id.electricity_tv)
    TextView electricityText;

    @ViewInject(R.id.electricity_seekbar)
    SeekBar electricitySeekBar;

    @ViewInject(R.id.rel_top)
    RelativeLayout topLayout;

    @ViewInject(R.id.title_date_linear)
    LinearLayout titleDateLayout;

    @ViewInject(R.id.title_date_tv)
    TextView titleDateText;

    @ViewInject(R.id.title_date_cb)
    CheckBox titleDateCheckBox;

    @ViewInject(R.id.user_phone_circle_rl)
    RelativeLayout userPhoneCircleLayout;

    @ViewInject(R.id.user_phone_circle)
    CircleImageView userPhoneCircleImage;

    @ViewInject(R.id.switch_lr)
    LinearLayout switchLayout;

    @ViewInject(R.id.widthSeekBar)
    SeekBar pathSeekBar;

    @ViewInject(R.id.play_path_cb)
    CheckBox playPathCheckBox;

    @ViewInject(R.id.retreat_tv)
    TextView retreatText;

    @ViewInject(R.id.speed_tv)
    TextView speedText;

    /**
     * Set to the current time in initViews only to format today's date.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Today's date as yyyy-MM-dd, written once in initViews.
     */
    String selectedDate = null;

    /**
     * Set to true by the retreat and speed buttons right before they change pathSeekBar's
     * progress; no code in this class sets it back.
     */
    boolean seekByButton = false;

    /**
     * The moving playback marker; showPlaybackPoint destroys it before adding the next one.
     */
    Marker marker = null;

    public Handler playHandler = new Handler();

    /**
     * Null until setupPathPlayback creates a PollMessageRunnable; every removal is guarded by a
     * null check for that reason.
     */
    public Runnable playRunnable = null;

    /**
     * The prefix of pathPoints drawn up to the current seek bar position.
     */
    ArrayList<LatLng> playedPoints = new ArrayList<>();

    /**
     * Filtered track points in map coordinates; setupPathPlayback sets the seek bar maximum to its
     * size, so progress p maps to the first p points.
     */
    ArrayList<LatLng> pathPoints = new ArrayList<>();

    /**
     * Devices of the current user other than the active one, rebuilt each time the switchover
     * popup opens, and used as the adapter's data.
     */
    List<BabyDTO> otherBabies = new ArrayList();
    /**
     * Receives delayed messages 1, 3 and 4 from this class, and can be reached from other classes
     * through the public field.
     */
    public Handler refreshHandler = new MainFragmentHandler(this);
    /**
     * 1 means idle and 2 means playing; togglePlayback switches between them, and the stop paths
     * in refreshHistory and resetMainView reset it to 1.
     */
    int playType = 1;

    Handler messageHandler = new TrackPlaybackHandler(this);

    /**
     * Child fragments are tagged with their simple class name. When none is attached, or the one
     * found is being removed, the new instance is added into R.id.linearFragment and pushed on the
     * "main" back stack; otherwise the existing one is shown and the passed instance is ignored.
     */
    public static void switchFragment(String tag, Fragment fragment) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment f = childFragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
        if (f == null || f.isRemoving()) {
            transaction.add(R.id.linearFragment, fragment, fragment.getClass().getSimpleName()).addToBackStack("main");
        } else {
            transaction.show(f);
        }
        transaction.commit();
    }

    /**
     * Recursively picks a plausible track. Starting from list[startPoint], each later point except
     * the last is kept only if its speed from the last kept point is below speed. The kept points
     * are converted into pathPoints. If too many points were dropped, the result is thrown away
     * and the search restarts one point later.
     */
    private void buildTrackPath(List<HistorylocationDTO> list, int startPoint, int speed, int point) {
        if (list != null && startPoint < list.size()) {
            List list2 = new ArrayList();
            list2.clear();
            list2.add(list.get(startPoint));
            // With fewer than startPoint + 3 entries, only the start point is kept; the loop stops
            // before the final element, so that element is never tested.
            if (list.size() > startPoint + 2) {
                for (int i = startPoint + 1; i < list.size() - 1; i++) {
                    // Distance in meters between the most recently kept point and candidate i, so
                    // each test measures against the path built so far rather than the previous
                    // raw point.
                    double distance = AMapUtils.calculateLineDistance(new LatLng(Double.valueOf(((HistorylocationDTO) list2.get(list2.size() - 1)).getLat()).doubleValue(), Double.valueOf(((HistorylocationDTO) list2.get(list2.size() - 1)).getLon()).doubleValue()), new LatLng(Double.valueOf(list.get(i).getLat()).doubleValue(), Double.valueOf(list.get(i).getLon()).doubleValue()));
                    // Meters divided by the time difference. For example, 30 m over a 10-unit gap
                    // gives 3, which passes speed 4. A zero gap gives Infinity or NaN, and either
                    // fails the comparison, so the point is dropped.
                    if (distance / (list.get(i).getTime() - ((HistorylocationDTO) list2.get(list2.size() - 1)).getTime()) < speed) {
                        list2.add(list.get(i));
                    }
                }
            }
            pathPoints.clear();
            if (list2.size() != 0) {
                for (int listSize = 0; listSize < list2.size(); listSize++) {
                    // Converts GPS coordinates to map coordinates; the E6 integers are
                    // microdegrees, so multiplying by 1e-6 restores degrees.
                    GeoPoint fromGpsToAMap = CoordinateConvert.fromGpsToAMap(Double.valueOf(((HistorylocationDTO) list2.get(listSize)).getLat()), Double.valueOf(((HistorylocationDTO) list2.get(listSize)).getLon()));
                    pathPoints.add(new LatLng(fromGpsToAMap.getLatitudeE6() * 1.0E-6d, fromGpsToAMap.getLongitudeE6() * 1.0E-6d));
                }
            }
            // Integer division: with 30 raw points and 12 kept, 30 / 12 = 2 >= 2, so it retries;
            // with 16 kept, 30 / 16 = 1, so the result is accepted. Retries stop once startPoint
            // reaches a third of the list, and then pathPoints is left empty.
            if (list.size() > 10 && list.size() / list2.size() >= point) {
                list2.clear();
                pathPoints.clear();
                if (startPoint < list.size() / 3) {
                    buildTrackPath(list, startPoint + 1, speed, point);
                }
            }
        }
    }

    /**
     * 弹出提示框
     */
    final void showHintPopup(int wordId, String title, String msg) {
        // serviceBound prevents unbinding twice, which throws IllegalArgumentException.
        if (activity.serviceBound && activity.serviceConnection != null) {
            activity.unbindService(activity.serviceConnection);
            activity.serviceBound = false;
        }
        // The stored user id is cleared before the dialog check, so repeated calls still log out
        // even though only the first call builds a dialog.
        AppPreferences.setUserId(activity.getApplicationContext(), null);
        if (hintPopup == null) {
            hintPopup = new CacheInfoDialog(activity, R.layout.popwindow_hint, new LogoutClickListener(this), wordId, title, msg);

            // Neither back nor an outside touch closes it, so only LogoutClickListener can dismiss
            // it.
            hintPopup.setCancelable(false);
            hintPopup.setCanceledOnTouchOutside(false);
            hintPopup.show();
        }
    }

    /**
     * Reads "serial_id" from the JSON text; a malformed string or a missing key throws
     * JSONException, which is swallowed, so neither request is sent.
     */
    private void next(String s) {
        try {
            JSONObject baseInfoJson = new JSONObject(s);
            String str = baseInfoJson.getString("serial_id");
            if (!StringUtils.isEmpty(str)) {
                requestUserInfo(str);
                requestBabyList(str);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Reads every BabyDTO row for the stored user id and drops the one matching the stored serial
     * id. When the lookup returns null, no popup appears.
     */
    private void showSwitchoverPopup(View view) {
        DbDao db = new DbDao(activity, BabyDTO.class);
        List list = db.findAllBy("user", AppPreferences.getUserId(activity.getApplicationContext()));
        if (list != null) {
            otherBabies.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!((BabyDTO) list.get(i)).getSerial_id().equals(AppPreferences.getSerialId(activity.getApplicationContext())))
                    otherBabies.add((BabyDTO) list.get(i));
            }

            View contentView = activity.getLayoutInflater().inflate(R.layout.popwindow_switchover, null);
            // The transparent background lets outside touches dismiss the
            // popup.
            switchoverPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switchoverPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView lv = (ListView) contentView.findViewById(R.id.switchover);
            lv.setAdapter(new ChoosedeviceAdapter(activity, otherBabies,
                    1));
            // The popup is shown before focus and outside touch are enabled; the update() call
            // that follows applies those flags to the window already on screen.
            switchoverPopup.showAsDropDown(view, -25, 10);
            switchoverPopup.setFocusable(true);
            switchoverPopup.setOutsideTouchable(true);
            switchoverPopup.update();

            // The listener is attached after showing; item clicks are handled by
            // SwitchoverItemClickListener with access to this fragment.
            lv.setOnItemClickListener(new SwitchoverItemClickListener(this));
        }
    }

    private void requestUserInfo(final String str) {
        HttpRequester requester = new HttpRequester(activity);
        // Gson skips private and protected fields, so only the entity's other fields reach the
        // request body; the other requests built from UserAboutEntity serialize the same way.
        String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, str, 0, null, null, null));
        TransferRequest transferReq = new TransferRequest(activity, 1, 4, 1, jsonData);

        Type type = new DeviceInfoTypeToken(this).getType();
        // The response is parsed with the type from DeviceInfoTypeToken and handed to
        // DeviceInfoCallback.
        requester.send(transferReq, new ResponseCallback(new DeviceInfoCallback(this), type, activity));
    }


    /**
     * Keeps only type 1 entries, the type that showLastLocation labels with location_gps, and
     * filters them with speed 4 and ratio 2.
     */
    private void buildHistoryPath(List<HistorylocationDTO> historyBabyInfo) {
        List list = new ArrayList();
        for (int i = 0; i < historyBabyInfo.size(); i++) {
            switch (historyBabyInfo.get(i).getType()) {
                case 1:
                    list.add(historyBabyInfo.get(i));
                    break;
            }
        }
        buildTrackPath(list, 0, 4, 2);
        // When filtering leaves nothing, every type 1 point is converted unfiltered, so a day with
        // such points still gets a path.
        if (pathPoints.size() == 0) {
            for (int j = 0; j < list.size(); j++) {
                switch (((HistorylocationDTO) list.get(j)).getType()) {
                    case 1:
                        GeoPoint gp = CoordinateConvert.fromGpsToAMap(Double.valueOf(((HistorylocationDTO) list.get(j)).getLat()), Double.valueOf(((HistorylocationDTO) list.get(j)).getLon()));
                        pathPoints.add(new LatLng(gp.getLatitudeE6() * 1.0E-6d, gp.getLongitudeE6() * 1.0E-6d));
                        break;
                }
            }
        }
    }

    /**
     * Offline, it cancels whatever net still holds and shows a toast instead of sending; serialId
     * is passed only to MainBabyListCallback.
     */
    final void requestBabyList(final String serialId) {
        if (!NetManager.isOpenNetwork(activity)) {
            if (net != null) {
                net.cancel();
            }
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        net = new HttpRequester(activity);
        TransferRequest transferReq = new TransferRequest(activity, 1, 3, 1, null);

        Type type = new BabyListTypeToken(this).getType();
        net.send(transferReq, new ResponseCallback(new MainBabyListCallback(this, serialId), type, activity));
    }

    /**
     * Parses a LocationDTO and stamps it with the same serial-plus-phone key that showLastLocation
     * queries. Any exception, including a parse failure, is swallowed.
     */
    private void locatingResult(String str) {
        try {
            lastLocation = new Gson().fromJson(str, new LocationTypeToken(this).getType());
            if (lastLocation != null) {
                lastLocation.setOnlyone(AppPreferences.getSerialId(activity.getApplicationContext()) + AppPreferences.getPhone(activity));
                RegeocodeListener geocodeSearchListener = new RegeocodeListener(this);
                // Without an address, a reverse geocode runs asynchronously within 50 m, with the
                // point marked as GPS coordinates; RegeocodeListener handles the result, so
                // nothing is saved or drawn here.
                if (StringUtils.isEmpty(lastLocation.getPos_desc())) {
                    GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
                    geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
                    LatLonPoint latLonPoint = new LatLonPoint(lastLocation.getLat(), lastLocation.getLon());
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50.0f, "gps");
                    geocoderSearch.getFromLocationAsyn(query);
                } else {
                    DbDao db = new DbDao(activity, LocationDTO.class);
                    DataManager.getInstance().save(db, lastLocation);

                    // While the track view is active (pagerAction 2), the location is saved but
                    // not drawn, so the playback map is left alone.
                    if (pagerAction != 2)
                        showLastLocation();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dials the device's short number only when it exists and some linkman of the active device
     * has this user's phone as tel and a non-empty short_tel; otherwise it dials the full tel.
     */
    private void callBaby() {
        boolean z = false;
        DbDao db_linkman = new DbDao(activity, LinkmanDTO.class);
        List infos = db_linkman.findAllBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
        if (infos != null && infos.size() != 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (((LinkmanDTO) infos.get(i)).getTel().equals(AppPreferences.getPhone(activity)) && !StringUtils.isEmpty(((LinkmanDTO) infos.get(i)).getShort_tel())) {
                    z = true;
                    break;
                }
            }
        }
        String tel = activeBaby.getTel();
        if (!StringUtils.isEmpty(activeBaby.getShort_tel()) && z) {
            tel = activeBaby.getShort_tel();
        }
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
    }

    /**
     * Needs the injected view fields, so it must follow injectViews. Besides setting the tabs and
     * the title date, it creates the child fragments, stores the child FragmentManager, and leaves
     * the location layout visible with the track controls hidden.
     */
    private void initViews() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        Resources res = getResources();
        Drawable mainIcon = res.getDrawable(R.drawable.bottom_radiobutton_mainmain_select);
        // Icon bounds are width by 55px-dimension height; only the history tab gets the 60px
        // width.
        setTabIcon(mainRadioButton, mainIcon, res, res.getDimensionPixelSize(R.dimen.DIMEN_55PX));
        Drawable guardIcon = res.getDrawable(R.drawable.bottom_radiobutton_guard_select);
        setTabIcon(guardRadioButton, guardIcon, res, res.getDimensionPixelSize(R.dimen.DIMEN_55PX));
        Drawable historyIcon = res.getDrawable(R.drawable.bottom_radiobutton_history_select);
        setTabIcon(historyRadioButton, historyIcon, res, res.getDimensionPixelSize(R.dimen.DIMEN_60PX));
        Drawable setIcon = res.getDrawable(R.drawable.bottom_radiobutton_set_select);
        setTabIcon(setRadioButton, setIcon, res, res.getDimensionPixelSize(R.dimen.DIMEN_55PX));

        backButton.setVisibility(View.GONE);
        titleNavigationText.setText(R.string.historical_route);
        userPhoneCircleLayout.setVisibility(View.VISIBLE);

        titleDateLayout.setVisibility(View.VISIBLE);
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = sdf.format(calendar.getTime());
        titleDateText.setText(selectedDate);

        guardFragment = new GuardFragment();
        setFragment = new SetFragment();
        childFragmentManager = getChildFragmentManager();
        mainRadioButton.setChecked(true);
        topLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        seekBarTable.setVisibility(View.GONE);
        electricityLayout.setVisibility(View.GONE);
    }

    /**
     * The switchover control is hidden with INVISIBLE, which keeps its layout space, whenever
     * fewer than two devices are stored.
     */
    final void refreshBabyView() {
        Dao db = new DbDao(activity, BabyDTO.class);
        List list = db.findAllBy("user", AppPreferences.getUserId(activity.getApplicationContext()));
        if (list == null || list.size() < 2) {
            switchoverLayout.setVisibility(View.INVISIBLE);
        } else {
            switchoverLayout.setVisibility(View.VISIBLE);
        }
        activeBaby = (BabyDTO) db.findBy("active", 1);
        if (activeBaby != null) {
            // The active device's serial id and user type are copied into preferences, where the
            // request builders and location keys read them.
            AppPreferences.setSerialId(activity.getApplicationContext(), activeBaby.getSerial_id());
            AppPreferences.setPower(activity, String.valueOf(activeBaby.getUser_type()));
            if (!StringUtils.isEmpty(activeBaby.getBaby_pic())) {
                // Both avatars load from IMAGE_URL + picture name + ".jpg"; an empty picture name
                // falls back to error_image.
                DownLoadImageView.showImageView(activity, mainChildImage,
                        ServerConfig.IMAGE_URL + activeBaby.getBaby_pic() + ".jpg");
                DownLoadImageView.showImageView(activity, userPhoneCircleImage,
                        ServerConfig.IMAGE_URL + activeBaby.getBaby_pic() + ".jpg");
            } else {
                userPhoneCircleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
                mainChildImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
            }
        }
    }

    /**
     * Skipped silently when offline; the reply goes to DeviceStateCallback.
     */
    final void requestUserState() {
        if (NetManager.isOpenNetwork(activity)) {
            HttpRequester requester = new HttpRequester(activity);
            String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, AppPreferences.getSerialId(activity.getApplicationContext()), 0, null, null, null));
            TransferRequest transferReq = new TransferRequest(activity, 44, 4, 4, jsonData);

            Type type = new DeviceStateTypeToken(this).getType();
            requester.send(transferReq, new ResponseCallback(new DeviceStateCallback(this), type, activity));
        }
    }

    final void requestSetting() {
        if (NetManager.isOpenNetwork(activity)) {
            // Overwrites the shared net reference, so a later cancel in requestBabyList or
            // requestLatestTrack applies to this request.
            net = new HttpRequester(activity);
            String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, AppPreferences.getSerialId(activity.getApplicationContext()), 0, null, null, null));
            TransferRequest transferReq = new TransferRequest(activity, 1, 5, 1, jsonData);

            Type type = new LinkmanListResponseToken(this).getType();
            net.send(transferReq, new ResponseCallback(new LinkmanListSaveCallback(this), type, activity));
        }
    }

    /**
     * Cancels the previous shared request first, so repeated taps on the location icon leave only
     * one latest-track request in flight.
     */
    private void requestLatestTrack() {
        if (net != null) {
            net.cancel();
        }
        net = new HttpRequester(activity);
        String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, AppPreferences.getSerialId(activity.getApplicationContext()), 0, null, null, null));
        TransferRequest transferReq = new TransferRequest(activity, 1, 6, 1, jsonData);

        Type type = new StringResponseTypeToken(this).getType();
        net.send(transferReq, new ResponseCallback(new SendLocationCallback(this), type, activity));
    }

    /**
     * A new popup is built on each call, anchored under the top bar; PopupDismissListener handles
     * the close.
     */
    private void showTitleDatePopup() {
        titleDatePopup = new TitleDatePopup(this, activity);
        titleDatePopup.showAsDropDown(topLayout, 0, 0);
        titleDatePopup.setFocusable(true);
        titleDatePopup.setOutsideTouchable(true);
        titleDatePopup.update();
        titleDatePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Hides the main info layout while the LocatingDialog is up; back cancels it through
     * CancelDialogListener, but outside touches do not.
     */
    private void showMapPopup() {
        if (mapPopup != null) {
            mapPopup.dismiss();
        }
        requestLatestTrack();
        RunButtonClickListener temp = new RunButtonClickListener(this);
        mainLayout.setVisibility(View.GONE);
        mapPopup = new LocatingDialog(activity, R.layout.popwindow_mapview, temp);

        mapPopup.setCancelable(true);
        mapPopup.setCanceledOnTouchOutside(false);
        mapPopup.show();
        mapPopup.setOnCancelListener(new CancelDialogListener(this));

    }

    /**
     * Clears the map and zooms to 17 before the lookup, so when no cached location exists the map
     * stays empty while startLocating runs.
     */
    final void showLastLocation() {
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
        lastLocation = new DbDao<LocationDTO>(activity, LocationDTO.class).findBy("onlyone", AppPreferences.getSerialId(activity.getApplicationContext()) + AppPreferences.getPhone(activity));
        if (lastLocation == null) {
            startLocating();
            return;
        }
        GeoPoint gp = CoordinateConvert.fromGpsToAMap(lastLocation.getLat(), lastLocation.getLon());
        final LatLng latLng = new LatLng(gp.getLatitudeE6() * 1.0E-6d, gp.getLongitudeE6() * 1.0E-6d);
        // The camera is centered 0.0015 degrees south of the marker, which puts the marker above
        // the screen center. For example, a marker at latitude 30.0000 gives a camera latitude of
        // 29.9985.
        final LatLng cen = new LatLng(latLng.latitude - 0.0015d, latLng.longitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(cen));
        dateText.setText(DataUtils.getData(lastLocation.getTime()));
        addressText.setText(lastLocation.getPos_desc());

        String location_type;

        // Type 1 is labeled GPS, type 2 Wi-Fi, and every other value base station.
        if (lastLocation.getType() == 1){
            location_type = activity.getResources().getString(R.string.location_gps);
        } else if (lastLocation.getType() == 2){
            location_type = activity.getResources().getString(R.string.location_wifi);
        } else {
            location_type = activity.getResources().getString(R.string.location_basestation);
        }

        locationText.setText(location_type + activity.getResources().getString(R.string.precision) + lastLocation.getRadius() + activity.getResources().getString(R.string.rice));
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(latLng);
        // The marker uses error_image, shrunk by PicturSelectUtils.small, and falls back to the
        // default icon if no bitmap is produced.
        Bitmap bitmap_other = BitmapDescriptorFactory.fromResource(R.drawable.error_image).getBitmap();
        if(bitmap_other!=null){
            mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(PicturSelectUtils.small(bitmap_other)));
        }
        aMap.addMarker(mMarkerOptions);
    }

    /**
     * Starting clears the map, rewinds a finished seek bar to 0 and posts playRunnable after 10
     * ms; with an empty path it only clears the map. Stopping removes the runnable and unchecks
     * the play box.
     */
    private void togglePlayback() {
        if (playType == 1) {
            aMap.clear();
            if (pathPoints.size() > 0) {
                if (pathSeekBar.getProgress() == pathSeekBar.getMax()) {
                    pathSeekBar.setProgress(0);
                }
                playType = 2;
                playHandler.postDelayed(playRunnable, 10L);
            }
        } else {
            playHandler.removeCallbacks(playRunnable);
            playType = 1;
            playPathCheckBox.setChecked(false);
        }
    }

    /**
     * The seek bar maximum equals the point count, so full progress shows the whole path. With one
     * point, the start and end markers overlap and no polyline is drawn, because a line needs two
     * points.
     */
    private void setupPathPlayback() {
        pathSeekBar.setMax(pathPoints.size());
        if (!(pathPoints.size() == 0)) {
            MarkerOptions startOption = new MarkerOptions();
            startOption.position(pathPoints.get(0));
            startOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
            aMap.addMarker(startOption);

            MarkerOptions endOption = new MarkerOptions();
            endOption.position(pathPoints.get(pathPoints.size() - 1));
            endOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
            aMap.addMarker(endOption);

            if (pathPoints.size() > 1)
                polyline = aMap.addPolyline((new PolylineOptions())
                        .addAll(pathPoints).width(10.0F).setDottedLine(false).geodesic(true)
                        .color(Color.argb(240, 255, 0, 0)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(pathPoints.get(0)));

            // The listener and the runnable are set up only when points exist, so with an empty
            // path playRunnable keeps its previous value.
            pathSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

            playRunnable = new PollMessageRunnable(this);
        }
    }

    /**
     * Progress p draws points 0..p-1 and puts the marker on index p-1. For example, p = 5 draws
     * indexes 0 to 4 with the marker on 4. Progress 0 draws nothing. The map is cleared each time,
     * so the start and end markers disappear during playback.
     */
    final void showPlaybackPoint() {
        int position = pathSeekBar.getProgress();
        if (position != 0) {
            LatLng endPoint = pathPoints.get(position - 1);
            if (marker != null) {
                marker.destroy();
            }
            MarkerOptions mMarkerOptions = new MarkerOptions();
            aMap.clear();
            playedPoints.clear();
            for (int i = 0; i < position; i++) {
                playedPoints.add(pathPoints.get(i));
            }
            Bitmap bitmap_other = BitmapDescriptorFactory.fromResource(R.drawable.error_image).getBitmap();
            if(bitmap_other!=null){
                mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(PicturSelectUtils.small(bitmap_other)));
            }
            mMarkerOptions.position(endPoint)
                    .title("").snippet(" ")
                    .anchor(0.5f, 0.5f);
            marker = aMap.addMarker(mMarkerOptions);
            polyline = aMap.addPolyline((new PolylineOptions()).addAll(playedPoints).width(10.0F).setDottedLine(false).geodesic(true).color(Color.argb(240, 255, 0, 0)));
        }
    }

    /**
     * Order matters: the view setup and the active device must exist before the cached location is
     * drawn and the state request reads the stored serial id.
     */
    @Override
    public void loadData() {
        instance = this;
        initViews();
        refreshBabyView();
        showLastLocation();
        requestUserState();
        // Seconds since the epoch minus the stored Mytime value; Integer.valueOf throws
        // NumberFormatException if that stored value is not numeric.
        int mytime = (int) (System.currentTimeMillis() / 1000L) - Integer.valueOf(AppPreferences.getMytime(activity.getApplicationContext())).intValue();
        // String concatenation: token "ab" with mytime 1000 hashes "ab2991000".
        String marks = EncoderUtils.md5(AppPreferences.getToken(activity) + 299 + mytime);
        HeartBeatEntity hb = new HeartBeatEntity(Integer.valueOf(AppPreferences.getUserId(activity.getApplicationContext())).intValue(), 299, 1, marks, mytime, 2, 99);
        heartBeatJson = new Gson().toJson(hb);
        // Message 1 tells the activity's handler to act on the heartbeat JSON stored just above.
        activity.messageHandler.sendEmptyMessage(1);
    }

    public void requestHistoryPage(int pageId, int pageSize, String date1, String date2) {
        if (NetManager.isOpenNetwork(activity)) {
            HttpRequester requester = new HttpRequester(activity);
            // Unlike the UserAboutEntity requests, only private fields are excluded here, so
            // protected fields of PageQueryEntity are sent as well.
            String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create().toJson(new PageQueryEntity(AppPreferences.getSerialId(activity.getApplicationContext()), date1, date2, pageId, pageSize));
            TransferRequest transferReq = new TransferRequest(activity, 62, 6, 2, jsonData);

            Type type = new HistoryLocationTypeToken(this).getType();
            requester.send(transferReq, new ResponseCallback(new HistoryLocationCallback(this), type, activity));
        }
    }

    /**
     * The drawable goes above the button text; its bounds must be set because
     * setCompoundDrawables, unlike the intrinsic-bounds variant, uses them as given.
     */
    public void setTabIcon(RadioButton b, Drawable drawable, Resources res, int width) {
        drawable.setBounds(0, 0, width, res.getDimensionPixelSize(R.dimen.DIMEN_55PX));
        b.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Always stops playback and empties the map and both point lists, but rebuilds only in track
     * mode (pagerAction 2). clear = true means draw only from the cache and send no request.
     */
    public void refreshHistory(Boolean clear) {
        if (playHandler != null && playRunnable != null) {
            playHandler.removeCallbacks(playRunnable);
            playType = 1;
            playPathCheckBox.setChecked(false);
        }
        aMap.clear();
        pathSeekBar.setProgress(0);
        pathPoints.clear();
        playedPoints.clear();
        if (pagerAction == 2) {
            // Selects cached rows for the active serial whose time lies between 00:00:00 and
            // 23:59:59 of the title date.
            List infos = new DbDao<HistorylocationDTO>(activity, HistorylocationDTO.class).findAllByRange(new String[]{"serial_id", "time", "time"}, AppPreferences.getSerialId(activity.getApplicationContext()), new int[]{(int) DataUtils.getTime(titleDateText.getText().toString() + " 00:00:00"), (int) DataUtils.getTime(titleDateText.getText().toString() + " 23:59:59")});
            if (infos == null || infos.size() == 0) {
                if(!clear){
                    // With nothing cached, the first 50 records of the whole day are requested,
                    // and the result is drawn once the response has been stored.
                    requestHistoryPage(1, 50, titleDateText.getText().toString() + " 00:00:00", titleDateText.getText().toString() + " 23:59:59");
                }
            } else {
                // Sorted first, so the path and the last element used for paging follow
                // HistorySortComparator order.
                Collections.sort(infos, new HistorySortComparator(this));
                try {
                    // Fallback chain: type 1 points at speed 4, then all points at the stricter
                    // speed 3, and finally the first record alone, so pathPoints ends with at
                    // least one point.
                    buildHistoryPath(infos);
                    if (pathPoints.size() == 0) {
                        buildTrackPath(infos, 0, 3, 2);
                    }
                    if (pathPoints.size() == 0 && infos != null) {
                        GeoPoint gp = CoordinateConvert.fromGpsToAMap(Double.valueOf(((HistorylocationDTO) infos.get(0)).getLat()), Double.valueOf(((HistorylocationDTO) infos.get(0)).getLon()));
                        pathPoints.add(new LatLng(gp.getLatitudeE6() * 1.0E-6d, gp.getLongitudeE6() * 1.0E-6d));
                    }
                    // Offline, the cached path is drawn now, because no request below would bring
                    // in more data.
                    if (!NetManager.isOpenNetwork(activity))
                        setupPathPlayback();
                    // Compares now in seconds with the end of the selected day, which treats
                    // DataUtils.getTime as returning seconds too; true means the day is still in
                    // progress.
                    if ((int) (System.currentTimeMillis() / 1000) < DataUtils.getTime(titleDateText.getText().toString() + " 23:59:59")) {
                        if (clear) {
                            setupPathPlayback();
                        } else if (NetManager.isOpenNetwork(activity)) {
                            // Asks for newer records, from the time of the last sorted cached
                            // record to the end of the day.
                            requestHistoryPage(1, 50, DataUtils.getData(((HistorylocationDTO) infos.get(infos.size() - 1)).getTime()), titleDateText.getText().toString() + " 23:59:59");
                        }
                    } else if (NetManager.isOpenNetwork(activity)) {
                        // A past day gets no more points: what is cached is drawn.
                        setupPathPlayback();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The first loop keeps only the first device flagged active. With active flags at indexes 1
     * and 3, index 3 is demoted to 2. The second loop then stores that device's serial id and user
     * type.
     */
    public void onBabyListUpdated(List<BabyDTO> bdto) {
        int num = 0;
        for (int i = 0; i < bdto.size(); i++) {
            if (bdto.get(i).getActive() == 1) {
                num++;
                if (num > 1) {
                    bdto.get(i).setActive(2);
                }
            }
        }
        int i;
        for (i = 0; i < bdto.size(); i++) {
            if (bdto.get(i).getActive() == 1) {
                AppPreferences.setSerialId(activity.getApplicationContext(), bdto.get(i).getSerial_id());
                AppPreferences.setPower(activity, String.valueOf(bdto.get(i).getUser_type()));
                activeBaby = bdto.get(i);
                break;
            }
        }
        DbDao db = new DbDao<BabyDTO>(activity, BabyDTO.class);
        DataManager.getInstance().save(db , bdto);
        // pagerAction selects the refresh: 0 queues messages 3 and 4, 1 queues only 4, and 2
        // queues only 3. Both 1 and 2 are then reset to 0, so the next update takes the default
        // branch.
        if (pagerAction == 1 || pagerAction == 2) {
        } else {
            refreshHandler.sendEmptyMessageDelayed(3, 10L);
            refreshHandler.sendEmptyMessageDelayed(4, 20L);
        }
        if (pagerAction == 1) {
            refreshHandler.sendEmptyMessageDelayed(4, 10L);
            pagerAction = 0;
        }
        if (pagerAction == 2) {
            refreshHandler.sendEmptyMessageDelayed(3, 10L);
            pagerAction = 0;
        }
        if (GuardFragment.instance != null) {
            GuardFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 10L);
        }
        if (SetFragment.instance != null) {
            SetFragment.instance.messageHandler.sendEmptyMessageDelayed(1, 10L);
        }
        // The loop ran to the end without finding an active device, so the first one in the list
        // is activated on the server without switch mode.
        if (i >= bdto.size()) {
            activateBaby(bdto.get(0), false);
        }
    }

    /**
     * Sends the device's serial id; switchMode and the chosen device go to SwitchBabyCallback
     * along with this fragment.
     */
    void activateBaby(final BabyDTO baby, final boolean switchMode) {
        HttpRequester requester = new HttpRequester(activity);

        String jsonData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, baby.getSerial_id(), 0, null, null, null));
        TransferRequest transferReq = new TransferRequest(activity, 37, 3, 7, jsonData);

        Type type = new SwitchBabyResponseToken(this).getType();
        requester.send(transferReq, new ResponseCallback(new SwitchBabyCallback(this, switchMode, baby), type, activity));
    }

    /**
     * View clicks go to onClick through this fragment; the four tabs share one TabClickListener.
     */
    @Override
    public void setListeners() {
        titleDateLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        mainChildImage.setOnClickListener(this);
        userPhoneCircleImage.setOnClickListener(this);
        playPathCheckBox.setOnClickListener(this);
        switchoverLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        retreatText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        TabClickListener listener= new TabClickListener(this);
        mainRadioButton.setOnClickListener(listener);
        guardRadioButton.setOnClickListener(listener);
        historyRadioButton.setOnClickListener(listener);
        setRadioButton.setOnClickListener(listener);
    }

    @Override
    public void injectViews(View view) {
        // xUtils fills every @ViewInject field from the given view; fields stay null until this
        // runs.
        ViewUtils.inject(this, view);
    }

    /**
     * Sorts with HistorySortComparator before saving, so the last element gives the start time of
     * the next page request, which runs through to the end of the title date.
     */
    public void saveHistoryAndRequest(List<HistorylocationDTO> historylocationDTO) {
        Collections.sort(historylocationDTO, new HistorySortComparator(this));
        DbDao db = new DbDao(activity, HistorylocationDTO.class);
        db.saveAll(historylocationDTO);

        requestHistoryPage(1, 50, DataUtils.getData(historylocationDTO.get(historylocationDTO.size() - 1).getTime()), titleDateText.getText().toString() + " 23:59:59");
    }

    @Override
    public int getFragmentType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The active device is put in the bundle before the switch, so the chat and child-info
        // screens receive it.
        bundle.putSerializable("babyDTO", activeBaby);
        switch (v.getId()) {
            case R.id.title_date_linear:
                showTitleDatePopup();
                // The popup was just shown, so the checkbox mirrors whether it is on screen.
                if (titleDatePopup.isShowing()) {
                    titleDateCheckBox.setChecked(true);
                } else {
                    titleDateCheckBox.setChecked(false);
                }
                break;
            case R.id.mainmain_location_iv:
                if(pagerAction!=2)
                    showMapPopup();
                break;
            case R.id.mainmain_phone_iv:
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                String phone = tm.getLine1Number();
                String IMEI = tm.getDeviceId();
                String simSerial = tm.getSimSerialNumber();
                // Calling is refused only when the line number, the IMEI and the SIM serial are
                // all empty.
                if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(IMEI) && StringUtils.isEmpty(simSerial)) {
                    Toast.makeText(activity, R.string.no_sim, Toast.LENGTH_SHORT).show();
                    return;
                }
                DbDao db = new DbDao(activity, BabyDTO.class);
                // Re-reads the active device from the database instead of trusting the cached
                // field before dialing.
                activeBaby = (BabyDTO) db.findBy("active", Integer.valueOf(1));
                if (activeBaby == null || !StringUtils.isPhone(activeBaby.getTel())) {
                    showSharePopup(2, activity.getResources().getString(R.string.reminder), activity.getResources().getString(R.string.is_setsim));
                } else {
                    callBaby();
                }
                break;
            case R.id.mainmain_chat_iv:
                activity.showFragment(ChatFragment.class, true, bundle);
                break;
            case R.id.mainmain_child_iv:
            case R.id.user_phone_circle:
                activity.showFragment(SetChildMessageFragment.class, true, bundle);
                break;
            case R.id.switch_lr:
                pagerAction = 2;
                showSwitchoverPopup(switchLayout);
                break;
            case R.id.switchover_lr:
                pagerAction = 1;
                showSwitchoverPopup(mainChildLayout);
                break;
            case R.id.retreat_tv:
                int downPosition = pathSeekBar.getProgress();
                // Steps back 10 only from progress above 10: 25 goes to 15, while 8 stays put.
                if (downPosition != 0 && downPosition > 10) {
                    seekByButton = true;
                    pathSeekBar.setProgress(downPosition - 10);
                }
                break;
            case R.id.speed_tv:
                int upPosition = pathSeekBar.getProgress();
                // Steps forward 10 only while at least 11 points remain past the current progress:
                // with 40 points, 29 goes to 39 and 30 stays. Progress 0 never moves.
                if (upPosition != 0 && pathPoints.size() - 10 > upPosition) {
                    seekByButton = true;
                    pathSeekBar.setProgress(upPosition + 10);
                }
                break;
            case R.id.play_path_cb:
                togglePlayback();
                break;
        }
    }

    /**
     * The view is inflated once and reused across view recreations, so mapView.onCreate runs only
     * on the first inflate, and mapView must already be injected by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflate(inflater, R.layout.main_fragment);
            mapView.onCreate(savedInstanceState);
        }
        // A cached view may still belong to the previous container, and Android allows a view only
        // one parent, so it is detached first.
        if (fragmentView.getParent() != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * AMap's MapView must receive the host lifecycle calls; this releases the map before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The map is hidden before it pauses; page-end tracking is paired with onPageStart in
     * onResume.
     */
    @Override
    public void onPause() {
        mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("MainFragment");
    }

    /**
     * Resumes the map before making it visible, in the reverse order of onPause.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        mapView.setVisibility(View.VISIBLE);
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("MainFragment");
    }

    /**
     * Lets MapView store its own state in the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Leaves track mode: stops playback, restores the location layout, and reloads the device
     * state, the active device and its cached location.
     */
    public void resetMainView() {
        if (playHandler != null && playRunnable != null) {
            playHandler.removeCallbacks(playRunnable);
            playType = 1;
            playPathCheckBox.setChecked(false);
        }
        mapView.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        seekBarTable.setVisibility(View.GONE);
        requestUserState();
        refreshBabyView();
        showLastLocation();
    }

    /**
     * Enters track mode. History loads only when an active device exists, and refreshHistory works
     * only if pagerAction is 2.
     */
    public void showTrackView() {
        aMap.clear();
        mapView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        seekBarTable.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        refreshBabyView();
        if (activeBaby != null) {
            if (!StringUtils.isEmpty(activeBaby.getBaby_pic())) {
                DownLoadImageView.showImageView(activity, userPhoneCircleImage,
                        ServerConfig.IMAGE_URL + activeBaby.getBaby_pic() + ".jpg");
            } else {
                userPhoneCircleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
            }
            if (playHandler != null && playRunnable != null) {
                playHandler.removeCallbacks(playRunnable);
            }
            refreshHistory(false);
        }
    }

    /**
     * Each existing fragment's handler receives message 1 after 50 ms; null instances are skipped.
     */
    public void refreshAllFragments() {
        refreshHandler.sendEmptyMessageDelayed(1, 50L);
        if (GuardFragment.instance != null) {
            GuardFragment.instance.refreshHandler.sendEmptyMessageDelayed(1, 50L);
        }
        if (SetFragment.instance != null) {
            SetFragment.instance.messageHandler.sendEmptyMessageDelayed(1, 50L);
        }
        if (SetAddressListFragment.instance != null) {
            SetAddressListFragment.instance.handler.sendEmptyMessageDelayed(1, 50L);
        }
    }

    /**
     * One transaction is committed per child fragment rather than a single batch.
     */
    public void hideChildFragments() {
        if (childFragmentManager.getFragments() != null) {
            for (Fragment fragment : childFragmentManager.getFragments()) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Clears the three info texts, then requests "lbs" location data with interval -1 and distance
     * 15; results go to LbsLocationListener, and GPS is turned off on the proxy.
     */
    public void startLocating() {
        dateText.setText("");
        addressText.setText("");
        locationText.setText("");
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(activity);
        mLocationManagerProxy.requestLocationData(
                "lbs", -1L, 15.0F, new LbsLocationListener(this));
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * Any earlier dialog is cancelled before the new one is shown; it cannot be dismissed by back
     * or by touch, only through SimReminderClickListener.
     */
    private void showSharePopup(int wordId, String title, String msg) {
        if (sharePopup != null) {
            sharePopup.cancel();
        }
        sharePopup = new ShareCacheDialog(activity, R.layout.popwindow_share_or_cache, new SimReminderClickListener(this), wordId, title, msg);
        sharePopup.setCancelable(false);
        sharePopup.setCanceledOnTouchOutside(false);
        sharePopup.show();
    }

    /**
     * Saves only messages that carry a position; the position's address, when present, is copied
     * into the address field, and the whole position is stored as JSON in pos1. Exceptions are
     * swallowed.
     */
    void saveGuardMessage(Dao db, GuardMessageDTO gmdto) {
        try {
            if (gmdto.getPos() != null) {
                LogUtils.e(new Gson().toJson(gmdto).toString());
                if (!StringUtils.isEmpty(gmdto.getPos().getPos_desc())) {
                    gmdto.setAddress(gmdto.getPos().getPos_desc());
                }
                gmdto.setPos1(new Gson().toJson(gmdto.getPos()).toString());
                DataManager.getInstance().save(db , gmdto);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Package-visible entry point so location listeners in the same package can hand JSON to the
     * private locatingResult.
     */
    void handleLocation(String str) {
        locatingResult(str);
    }

}
