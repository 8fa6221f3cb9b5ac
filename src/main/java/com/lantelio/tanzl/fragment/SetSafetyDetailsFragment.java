/*
 * Edits or creates one safety zone: a name, an address, a map centre with a radius circle, and
 * active time windows tied either to a date range or to weekdays. loadData reads the zone's index
 * into SetSafetyZoneFragment.safetyZones and a read-only flag from the arguments, prepares the
 * map, and calls fillForm, which parses the zone's JSON text fields into the widgets. saveForm
 * writes the widgets back into the same DTO, checks the name against the shared list, and hands it
 * to addZone or uploadZone. Those two turn the JSON text into typed lists and send a
 * SafetyZoneEntity through HttpRequester. Helper listener classes built with this fragment share
 * its fields, such as zone, center, radius and circle.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.LocationDTO;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.entity.SafetyZoneEntity;
import com.lantelio.tanzl.entity.TimeType;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.BirthdayPickDialog;
import com.lantelio.tanzl.widget.ChoicePopup;
import com.lantelio.tanzl.widget.TimePickerDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetSafetyDetailsFragment extends BaseFragment {
	@ViewInject(R.id.back_button)
	LinearLayout backButton;
	@ViewInject(R.id.mapView2)
	MapView mapView;

	/**
	 * Map controller, taken from mapView once in loadData; null before that, so refreshMap must
	 * not run earlier.
	 */
	AMap aMap;
	@ViewInject(R.id.area_set_tv)
	TextView areaSetText;
	@ViewInject(R.id.time_settings_tv)
	TextView timeSettingsText;
	@ViewInject(R.id.title_navigation_tv)
	TextView titleText;
	@ViewInject(R.id.area_set_rl)
	RelativeLayout areaSetLayout;
	@ViewInject(R.id.widthSeekBar)
	SeekBar radiusSeekBar;
	@ViewInject(R.id.address_settings_et)
	EditText addressEdit;
	@ViewInject(R.id.address_name_et)
	EditText nameEdit;

	@ViewInject(R.id.safety_save)
	TextView saveButton;

	@ViewInject(R.id.time_settings_lr)
	LinearLayout timeSettingsLayout;
	@ViewInject(R.id.date_set_cb)
	CheckBox dateSetCheck;
	@ViewInject(R.id.week_set_cb)
	CheckBox weekSetCheck;
	@ViewInject(R.id.date_set_cb_rl)
	RelativeLayout dateSetLayout;
	@ViewInject(R.id.date1_tv)
	TextView date1Text;
	@ViewInject(R.id.date2_tv)
	TextView date2Text;
	@ViewInject(R.id.week_set_cb_lr)
	LinearLayout weekSetLayout;
	@ViewInject(R.id.cb1)
	CheckBox dayCheck1;
	@ViewInject(R.id.cb2)
	CheckBox dayCheck2;
	@ViewInject(R.id.cb3)
	CheckBox dayCheck3;
	@ViewInject(R.id.cb4)
	CheckBox dayCheck4;
	@ViewInject(R.id.cb5)
	CheckBox dayCheck5;
	@ViewInject(R.id.cb6)
	CheckBox dayCheck6;
	@ViewInject(R.id.cb7)
	CheckBox dayCheck7;
	@ViewInject(R.id.time1_tv)
	TextView time1Text;
	@ViewInject(R.id.time2_tv)
	TextView time2Text;
	@ViewInject(R.id.time3_tv)
	TextView time3Text;
	@ViewInject(R.id.time4_tv)
	TextView time4Text;
	@ViewInject(R.id.safety_save1)
	TextView saveButtonBottom;

	/**
	 * The zone being edited: the shared list entry at zoneIndex, or a fresh DTO when zoneIndex is
	 * -1.
	 */
	SafetyZoneDTO zone;
	/**
	 * Radius in metres. The seek bar shows it as progress radius - 300, so with max 700 the bar
	 * spans 300 to 1000 (progress 200 means 500).
	 */
	int radius = 300;
	Circle circle;
	/**
	 * Zone centre; stays null when the stored lat/lon cannot be parsed, and saveForm refuses to
	 * save while it is null.
	 */
	LatLng center;
	/**
	 * Index from the "position" argument, with -1 meaning a new zone; without arguments it keeps
	 * the int default 0.
	 */
	int zoneIndex;
	/**
	 * True for index -1 or for a zone with an empty address; it selects addZone over uploadZone
	 * and the name-clash rule.
	 */
	boolean isNewZone = false;
	boolean isLoaded = false;
	/**
	 * Set from the "inedite" argument; when true, loadData hides the save buttons and disables
	 * every input.
	 */
	boolean isReadOnly = false;
	ChoicePopup choicePopup;
	BirthdayPickDialog datePopup;
	TimePickerDialog timePopup;

	LocationDTO location;

	HttpRequester requestManager;

	/**
	 * These listeners receive this fragment so they can read and update its fields.
	 */
	OnSeekBarChangeListener radiusChangeListener = new SafetyRadiusSeekListener(this);
	OnMapClickListener mapClickListener = new MapClickListener(this);
	GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeResultListener(this);

	/**
	 * Routes clicks on the tabs, the mode check boxes, the date and time fields, and both save
	 * buttons, which share one path.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.area_set_tv:
			showAreaMode(true);
			break;
		case R.id.time_settings_tv:
			showAreaMode(false);
			break;
		case R.id.date_set_cb:
			showDateMode(true);
			break;
		case R.id.week_set_cb:
			showDateMode(false);
			break;
		case R.id.date1_tv:
			showDatePopup(date1Text,1);
			break;
		case R.id.date2_tv:
			showDatePopup(date2Text,2);
			break;
		case R.id.time1_tv:
			showTimePopup(time1Text,1);
			break;
		case R.id.time2_tv:
			showTimePopup(time2Text,2);
			break;
		case R.id.time3_tv:
			showTimePopup(time3Text,3);
			break;
		case R.id.time4_tv:
			showTimePopup(time4Text,4);
			break;
		case R.id.safety_save1:		
		case R.id.safety_save:
			saveForm();
			break;
		}
	}

	/**
	 * Cancels any open choice popup first, so at most one exists. Outside touches and back presses
	 * cannot close it, so the saving popup stays up until code dismisses it.
	 */
	private void showChoicePopup(int type, String text) {
		if (choicePopup != null) {
			choicePopup.cancel();
		}
		SafetyDetailsClickListener itemsListener = new SafetyDetailsClickListener(this);
		choicePopup = new ChoicePopup(activity, R.layout.popwindow_picture_choose,
				itemsListener, type, text);
		choicePopup.setCancelable(false);
		choicePopup.setCanceledOnTouchOutside(false);

		choicePopup.show();

	}
	
	/**
	 * The dialog opens on the field's current text; slot 1 is the range start and slot 2 the end,
	 * passed to the listener with the field.
	 */
	private void showDatePopup(TextView v,int type) {
		if (datePopup != null) {
			datePopup.cancel();
		}
		DateRangeClickListener itemsListener = new DateRangeClickListener(this,type,v);
		datePopup = new BirthdayPickDialog(activity, R.layout.popwindow_birthday_choose,
				itemsListener,true,v.getText().toString());
		datePopup.setCancelable(false);
		datePopup.setCanceledOnTouchOutside(false);

		datePopup.show();

	}
	/**
	 * Slots 1 and 2 are the first window's start and end, 3 and 4 the second window's, matching
	 * how fillForm and saveForm read these fields.
	 */
	private void showTimePopup(TextView v,int type) {
		if (timePopup != null) {
			timePopup.cancel();
		}
		TimeRangeClickListener itemsListener = new TimeRangeClickListener(this,type,v);
		timePopup = new TimePickerDialog(activity, R.layout.popwindow_time,
				itemsListener,v.getText().toString());
		timePopup.setCancelable(false);
		timePopup.setCanceledOnTouchOutside(false);

		timePopup.show();
	}
	/**
	 * Posts a new zone. The save buttons are disabled and a blocking popup is shown before any
	 * parsing, so the catch below must undo both when anything fails before the send.
	 */
	private void addZone(SafetyZoneDTO dto) {
		try {
			setSaveEnabled(false);
			showChoicePopup(4, activity.getResources().getString(R.string.saving));

			Gson gson = new Gson();
			Type listType1 = new TimeTypeListToken(this).getType();
			// Gson returns null for null JSON text, so in date mode days stays null, and in week
			// mode dayDate is null unless a date range was saved before.
			List safeTimes = gson.fromJson(dto.getSafe_time1(), listType1);
			Type listType2 = new NumberListToken(this).getType();
			List days = gson.fromJson(dto.getDays1(), listType2);
			TimeType dayDate = gson.fromJson(dto.getDay_date1(), TimeType.class);

			SafetyZoneEntity e = new SafetyZoneEntity(dto.getId(), dto.getSerial_id(),
					dto.getSafe_name(), dto.getPos_desc(), dto.getLon(), dto.getLat(),
					dto.getRadius(), dto.getDay_type(), dto.getStart_time(), safeTimes, days, dayDate);
			// With excludeFieldsWithModifiers, Gson skips only private fields and no longer skips
			// transient or static ones, so this body differs from uploadZone's, which uses default
			// Gson.
			String postEntityJsonString = new GsonBuilder().excludeFieldsWithModifiers(
					Modifier.PRIVATE).create().toJson(e);
			// Adding uses the codes 72, 7, 2 and a zone response type; uploadZone uses 73, 7, 3
			// and a string response type.
			TransferRequest request = new TransferRequest(activity, 72, 7, 2, postEntityJsonString);
			Type t = new SafetyZoneResponseToken(this).getType();
			requestManager.send(request, new ResponseCallback(new SafetyAddCallback(this), t, activity));
		} catch (Exception e) {
			// Nothing was sent: the saving popup closes and saving is possible again.
			if (choicePopup != null)
				choicePopup.dismiss();
			setSaveEnabled(true);
			Toast.makeText(activity, R.string.add_area_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends an edited zone. It follows addZone step by step but serialises with default Gson and
	 * reports failure as a modification error.
	 */
	private void uploadZone(SafetyZoneDTO dto) {
		try {
			setSaveEnabled(false);
			showChoicePopup(4, activity.getResources().getString(R.string.saving));

			Gson gson = new Gson();
			Type listType1 = new UploadZoneTimeListToken(this).getType();
			List safeTimes = gson.fromJson(dto.getSafe_time1(), listType1);
			Type listType2 = new UpdateDaysToken(this).getType();
			List days = gson.fromJson(dto.getDays1(), listType2);
			TimeType dayDate = gson.fromJson(dto.getDay_date1(), TimeType.class);

			String postEntityJsonString = gson.toJson(new SafetyZoneEntity(dto.getId(), dto.getSerial_id(),
					dto.getSafe_name(), dto.getPos_desc(), dto.getLon(), dto.getLat(),
					dto.getRadius(), dto.getDay_type(), dto.getStart_time(), safeTimes, days, dayDate));
			TransferRequest request = new TransferRequest(activity, 73, 7, 3, postEntityJsonString);
			Type t = new SafetyStringResponseToken(this).getType();
			requestManager.send(request, new ResponseCallback(new SafetyZoneSaveCallback(this), t, activity));
		} catch (Exception e) {
			if (choicePopup != null)
				choicePopup.dismiss();
			setSaveEnabled(true);
			Toast.makeText(activity, R.string.modification_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forces exactly one mode box checked. A click on an already checked box would otherwise
	 * uncheck it and leave neither mode chosen.
	 */
	private void showDateMode(boolean isDate) {
		if (isDate) {
			dateSetLayout.setVisibility(View.VISIBLE);
			weekSetLayout.setVisibility(View.GONE);
			dateSetCheck.setChecked(true);
			weekSetCheck.setChecked(false);
		} else {
			dateSetLayout.setVisibility(View.GONE);
			weekSetLayout.setVisibility(View.VISIBLE);
			dateSetCheck.setChecked(false);
			weekSetCheck.setChecked(true);
		}
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void showAreaMode(boolean isAreaMode) {
		if (isAreaMode) {
			areaSetLayout.setVisibility(View.VISIBLE);
			timeSettingsLayout.setVisibility(View.GONE);
			areaSetText.setBackgroundResource(R.color.background_little_blue);
			areaSetText.setTextColor(activity.getResources().getColor(R.color.text_black1));
			timeSettingsText.setBackground(null);
			timeSettingsText.setTextColor(activity.getResources().getColor(R.color.text_black2));
		} else {

			areaSetLayout.setVisibility(View.GONE);
			timeSettingsLayout.setVisibility(View.VISIBLE);
			timeSettingsText.setBackgroundResource(R.color.background_little_blue);
			timeSettingsText.setTextColor(activity.getResources().getColor(R.color.text_black1));
			areaSetText.setBackground(null);
			areaSetText.setTextColor(activity.getResources().getColor(R.color.text_black2));
			// Opening the time tab with no mode chosen checks the date box, though the visible
			// layout is not changed here.
			if (!weekSetCheck.isChecked())
				dateSetCheck.setChecked(true);
		}
	}

	void setSaveEnabled(boolean isSaveEnabled) {
		saveButton.setEnabled(isSaveEnabled);
		saveButtonBottom.setEnabled(isSaveEnabled);
	}

	/**
	 * Registers the map click listener again on every call. Without a centre it only pans to the
	 * cached location, if any. With one, it clears all overlays and redraws one marker and one
	 * translucent circle, so repeated calls never stack circles.
	 */
	void refreshMap() {
		aMap.setOnMapClickListener(mapClickListener);
		if (center == null) {
			if (location != null)
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLat(),
						location.getLon())));
		} else {
			aMap.clear();
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(center);
			aMap.addMarker(markerOptions);

			// circle is stored so other code can reach the circle currently drawn.
			circle = aMap.addCircle(new CircleOptions().center(center).radius(radius)
					.strokeColor(Color.argb(50, 1, 1, 1)).fillColor(Color.argb(50, 1, 1, 1))
					.strokeWidth(5));
		}
	}

	/**
	 * Copies the list entry into the form. It must run after the seek bar's max is set, or
	 * setProgress would be clamped to the default max of 100.
	 */
	private void fillForm() {
		zone = SetSafetyZoneFragment.safetyZones.get(zoneIndex);
		addressEdit.setText(zone.getPos_desc());
		// Zones named like the school or home strings keep their name fixed.
		if (zone.getSafe_name().equals(activity.getResources().getString(R.string.school))
				|| zone.getSafe_name().equals(activity.getResources().getString(R.string.my_home)))
			nameEdit.setEnabled(false);
		if (StringUtils.isEmpty(zone.getPos_desc())) {
			isNewZone = true;
		}
		nameEdit.setText(zone.getSafe_name());
		try {
			// Any parse failure is swallowed, so center stays null and the map shows only the
			// cached location.
			center = new LatLng(Double.valueOf(zone.getLat()), Double.valueOf(zone.getLon()), false);
		} catch (Exception e) {
		}

		// Zones without an address start with a 300 m radius
		if (isNewZone) {
			zone.setRadius(300);
		}
		radius = zone.getRadius();
		// Example: radius 650 gives progress 350; the minimum 300 gives 0.
		radiusSeekBar.setProgress(radius - 300);
		refreshMap();

		// day_type 1 is a date range stored as a JSON object with "start" and "end"; 2 is a
		// weekday list stored as a JSON array.
		if (zone.getDay_type() == 1) {
			dateSetCheck.setChecked(true);
			weekSetCheck.setChecked(false);
			showDateMode(true);
			// date
			if (zone.getDay_date1() != null) {
				JSONObject date1;
				try {
					date1 = new JSONObject(zone.getDay_date1());

					date1Text.setText(date1.getString("start"));
					date2Text.setText(date1.getString("end"));
				} catch (JSONException e) {
				}

			}
		} else if (zone.getDay_type() == 2) {

			dateSetCheck.setChecked(false);
			weekSetCheck.setChecked(true);
			showDateMode(false);
			// week
			if (zone.getDays1() != null) {
				// Strips the brackets from text such as "[1,3,5]", leaving "1,3,5"; split then
				// checks boxes 1, 3 and 5. "[]" becomes "", which matches no box.
				String days = zone.getDays1().substring(1, zone.getDays1().length() - 1);

				int countCheckBox = days.split(",").length;

				// Boxes are only ever checked here, never cleared.
				for (int i = 0; i < countCheckBox; i++) {
					if (days.split(",")[i].equals("1"))
						dayCheck1.setChecked(true);

					if (days.split(",")[i].equals("2"))
						dayCheck2.setChecked(true);

					if (days.split(",")[i].equals("3"))
						dayCheck3.setChecked(true);

					if (days.split(",")[i].equals("4"))
						dayCheck4.setChecked(true);

					if (days.split(",")[i].equals("5"))
						dayCheck5.setChecked(true);

					if (days.split(",")[i].equals("6"))
						dayCheck6.setChecked(true);

					if (days.split(",")[i].equals("7"))
						dayCheck7.setChecked(true);

				}
			}
		}
		// safe_time1 is a JSON array of objects with "start" and "end". The first fills fields 1
		// and 2, a second fills 3 and 4, and any later ones are ignored.
		if (zone.getSafe_time1() != null) {
			JSONArray times;
			try {
				times = new JSONArray(zone.getSafe_time1());

				JSONObject time1 = new JSONObject(times.getString(0));
				time1Text.setText(time1.getString("start"));
				time2Text.setText(time1.getString("end"));

				if (times.length() > 1) {
					JSONObject time2 = new JSONObject(times.getString(1));
					time3Text.setText(time2.getString("start"));
					time4Text.setText(time2.getString("end"));
				}

			} catch (JSONException e) {

			}

		}
	}

	/**
	 * Checks run in order: name, then address and centre, then the first time window, then the
	 * date range or at least one weekday, then the shared list, then name uniqueness. Each failure
	 * shows a toast and returns; most also switch to the tab holding the missing field.
	 */
	private void saveForm() {
		// This is the same object as zone, so each setter below changes the shared list entry at
		// once, even when a later check returns early.
		SafetyZoneDTO copyZone = zone;
		copyZone.setSerial_id(AppPreferences.getSerialId(activity.getApplicationContext()));
		if (StringUtils.isEmpty(nameEdit.getText().toString())) {
			Toast.makeText(activity, R.string.input_area_name, Toast.LENGTH_SHORT).show();
			showAreaMode(true);
			return;
		}
		copyZone.setSafe_name(nameEdit.getText().toString());
		if (StringUtils.isEmpty(addressEdit.getText().toString()) || center == null) {
			Toast.makeText(activity, R.string.input_address, Toast.LENGTH_SHORT).show();
			showAreaMode(true);
			return;
		}

		copyZone.setPos_desc(addressEdit.getText().toString());
		// Coordinates are stored as decimal text through string concatenation.
		copyZone.setLat(center.latitude + "");
		copyZone.setLon(center.longitude + "");
		copyZone.setRadius(radius);

		if (StringUtils.isEmpty(time1Text.getText())
				|| StringUtils.isEmpty(time2Text.getText())) {
			Toast.makeText(activity, R.string.input_time, Toast.LENGTH_SHORT).show();
			showAreaMode(false);
			return;
		}

		List<TimeType> times = new ArrayList<TimeType>();
		TimeType time1 = new TimeType(time1Text.getText().toString(), time2Text.getText()
				.toString());
		times.clear();
		times.add(time1);

		// The second window is kept only when both of its ends are set; a single filled end is
		// dropped without a message.
		if (!StringUtils.isEmpty(time3Text.getText()) && !StringUtils.isEmpty(time4Text.getText())) {
			TimeType time2 = new TimeType(time3Text.getText().toString(), time4Text.getText()
					.toString());
			times.add(time2);
		}

		Gson gson = new Gson();
		// Produces a JSON array of TimeType objects; fillForm reads these back through the keys
		// "start" and "end".
		String timesStr = gson.toJson(times);
		copyZone.setSafe_time1(timesStr);

		// date
		if (dateSetCheck.isChecked()) {

			copyZone.setDay_type(1);
			if (StringUtils.isEmpty(date1Text.getText())
					|| StringUtils.isEmpty(date2Text.getText())) {
				Toast.makeText(activity, R.string.input_time, Toast.LENGTH_SHORT).show();
				showAreaMode(false);
				return;
			}
			TimeType date = new TimeType(date1Text.getText().toString(), date2Text.getText()
					.toString());
			String datesStr = gson.toJson(date);
			copyZone.setDay_date1(datesStr);
		}

		// week
		if (weekSetCheck.isChecked()) {

			copyZone.setDay_type(2);

			List<Integer> weeks = new ArrayList<Integer>();
			weeks.clear();

			if (dayCheck1.isChecked())
				weeks.add(1);

			if (dayCheck2.isChecked())
				weeks.add(2);

			if (dayCheck3.isChecked())
				weeks.add(3);

			if (dayCheck4.isChecked())
				weeks.add(4);

			if (dayCheck5.isChecked())
				weeks.add(5);

			if (dayCheck6.isChecked())
				weeks.add(6);

			if (dayCheck7.isChecked())
				weeks.add(7);

			// An empty weekday selection keeps the current tab, unlike the other failures.
			if (weeks == null || weeks.size() == 0) {
				Toast.makeText(activity, R.string.input_week, Toast.LENGTH_SHORT).show();
				return;
			}
			String weekStr = gson.toJson(weeks);
			copyZone.setDays1(weekStr);
			// Seconds since the epoch, recorded only when saving in week mode.
			long start_time = System.currentTimeMillis() / 1000;
			copyZone.setStart_time(Integer.valueOf(String.valueOf(start_time)));

		}

		// With no shared list loaded, the save stops here with no message.
		if (SetSafetyZoneFragment.safetyZones == null || SetSafetyZoneFragment.safetyZones.size() == 0) {
			return;
		}

		// New zone: a clash is any entry with the same name and a nonzero id, so entries with id 0
		// are not counted.
		if (isNewZone) {
			// check whether name is unique
			for (int i = 0; i < SetSafetyZoneFragment.safetyZones.size(); i++) {
				if (SetSafetyZoneFragment.safetyZones.get(i).getSafe_name()
						.equals(copyZone.getSafe_name())
						&& SetSafetyZoneFragment.safetyZones.get(i).getId() != 0) {
					Toast.makeText(activity, R.string.exist_area, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			addZone(copyZone);

		} else {

			// Existing zone with nonzero id: a clash is the same name under a different id. With
			// id 0, any entry with the same name counts.
			for (int i = 0; i < SetSafetyZoneFragment.safetyZones.size(); i++) {
				if (copyZone.getId() != 0) {
					if (SetSafetyZoneFragment.safetyZones.get(i).getSafe_name()
							.equals(copyZone.getSafe_name())
							&& SetSafetyZoneFragment.safetyZones.get(i).getId() != copyZone.getId()) {
						Toast.makeText(activity, R.string.exist_area, Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (SetSafetyZoneFragment.safetyZones.get(i).getSafe_name()
							.equals(copyZone.getSafe_name())) {
						Toast.makeText(activity, R.string.exist_area, Toast.LENGTH_SHORT).show();
						return;
					}
				}

			}

			if (zoneIndex != -1) {
				uploadZone(copyZone);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The AMap view needs the fragment's lifecycle calls forwarded (create, resume, pause,
		// save state, destroy), and mapView must already be injected when this runs.
		View view = inflateView(inflater, R.layout.set_safetydetails_fragment);
		mapView.onCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

	}

	@Override
	public void loadData() {
		// The main fragment's map view is set invisible while this screen loads.
		MainFragment.instance.mapView.setVisibility(View.INVISIBLE);
		requestManager = new HttpRequester(activity);
		if (getArguments() != null) {
			zoneIndex = getArguments().getInt("position");
			isReadOnly = getArguments().getBoolean("inedite");
		}
		DbDao<LocationDTO> dbDao = new DbDao<LocationDTO>(activity, LocationDTO.class);
		// The cached location is keyed by serial id plus phone number in the "onlyone" column; a
		// miss leaves location null and the map unpanned.
		location = dbDao.findBy(
				"onlyone",
				String.valueOf(AppPreferences.getSerialId(activity.getApplicationContext()))
						+ AppPreferences.getPhone(activity));
		titleText.setText(R.string.security_settings);
		// The map is fetched and zoomed to level 15 only once, even if loadData runs again.
		if (aMap == null && mapView != null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}

		// Set before fillForm so radii up to 1000 map to progress up to 700 without clamping.
		radiusSeekBar.setMax(700);
		refreshMap();

		// Only the "add" argument value triggers a location request; results go to
		// LocationDataListener.
		if (getArguments() != null && "add".equals(getArguments().getString("add"))) {
			startLocating();
		}

		if (isReadOnly) {
			saveButton.setVisibility(View.GONE);
			saveButtonBottom.setVisibility(View.GONE);
			radiusSeekBar.setEnabled(false);
			addressEdit.setEnabled(false);
			nameEdit.setEnabled(false);
			dateSetCheck.setEnabled(false);
			weekSetCheck.setEnabled(false);
			dayCheck1.setEnabled(false);
			dayCheck2.setEnabled(false);
			dayCheck3.setEnabled(false);
			dayCheck4.setEnabled(false);
			dayCheck5.setEnabled(false);
			dayCheck6.setEnabled(false);
			dayCheck7.setEnabled(false);
			date1Text.setEnabled(false);
			date2Text.setEnabled(false);
			time1Text.setEnabled(false);
			time2Text.setEnabled(false);
			time3Text.setEnabled(false);
			time4Text.setEnabled(false);
			Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT).show();
		}
		// fillForm runs last, so the read-only changes above apply before the form is filled; its
		// own nameEdit lock only adds to them.
		if (zoneIndex != -1) {
			fillForm();
		} else {
			// new item
			zone = new SafetyZoneDTO();
			isNewZone = true;
		}
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		areaSetText.setOnClickListener(this);
		timeSettingsText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dateSetCheck.setOnClickListener(this);
		weekSetCheck.setOnClickListener(this);
		saveButtonBottom.setOnClickListener(this);
		date1Text.setOnClickListener(this);
		date2Text.setOnClickListener(this);
		time1Text.setOnClickListener(this);
		time2Text.setOnClickListener(this);
		time3Text.setOnClickListener(this);
		time4Text.setOnClickListener(this);

		radiusSeekBar.setOnSeekBarChangeListener(radiusChangeListener);
		addressEdit.addTextChangedListener(new AddressTextWatcher(this));
		nameEdit.addTextChangedListener(new HanziTextWatcher(this));

	}

	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);

	}

	@Override
	public int getPageType() {
		return 1;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Ends the analytics page timing that onResume starts under the same page name.
		com.umeng.analytics.MobclickAgent.onPageEnd("SetFragment");

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetFragment");

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mapView.onSaveInstanceState(bundle);
	}

	// location: one network-based request, GPS disabled
	public void startLocating() {
		LocationManagerProxy mAMapLocManager = LocationManagerProxy.getInstance(activity);
		// The listener holds this fragment so the fix can reach its fields.
		mAMapLocManager.requestLocationData("lbs", -1, 15, new LocationDataListener(this));
		mAMapLocManager.setGpsEnable(false);
	}

}
