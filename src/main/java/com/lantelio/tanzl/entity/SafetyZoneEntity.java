/*
 * Mutable record of four strings (safe_name, pos_desc, lon, lat), four ints, two lists and a
 * TimeType. lon and lat are kept as strings and radius as an int with no parsing or range checks.
 * id is private, serial_id protected, and the other fields public.
 */
package com.lantelio.tanzl.entity;

import java.util.List;

public class SafetyZoneEntity {

	private int id;
	protected String serial_id;
	public String safe_name;
	public String pos_desc;
	public String lon;
	public String lat;
	public int radius;
	public int day_type;
	public int start_time;
	public List<TimeType> safe_time;
	/**
	 * days accepts any Number subtype, so an Integer and a Double can sit in the same list;
	 * readers needing ints must convert, for example with intValue.
	 */
	public List<Number> days;
	public TimeType day_date;

	public SafetyZoneEntity() {

	}

	/**
	 * Both lists and day_date are stored by reference, so later changes made through the caller's
	 * objects or the getters affect this entity; the no-argument constructor leaves them null.
	 */
	public SafetyZoneEntity(int id, String serial_id, String safe_name,
			String pos_desc, String lon, String lat, int radius, int day_type,
			int start_time, List<TimeType> safe_time, List<Number> days,
			TimeType day_date) {
		super();
		this.id = id;
		this.serial_id = serial_id;
		this.safe_name = safe_name;
		this.pos_desc = pos_desc;
		this.lon = lon;
		this.lat = lat;
		this.radius = radius;
		this.day_type = day_type;
		this.start_time = start_time;
		this.safe_time = safe_time;
		this.days = days;
		this.day_date = day_date;
	}

	public TimeType getDay_date() {
		return day_date;
	}

	public int getDay_type() {
		return day_type;
	}

	public List<Number> getDays() {
		return days;
	}

	public int getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getPos_desc() {
		return pos_desc;
	}

	public int getRadius() {
		return radius;
	}

	public String getSafe_name() {
		return safe_name;
	}

	public List<TimeType> getSafe_time() {
		return safe_time;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setDay_date(TimeType day_date) {
		this.day_date = day_date;
	}

	public void setDay_type(int day_type) {
		this.day_type = day_type;
	}

	public void setDays(List<Number> days) {
		this.days = days;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setPos_desc(String pos_desc) {
		this.pos_desc = pos_desc;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setSafe_name(String safe_name) {
		this.safe_name = safe_name;
	}

	public void setSafe_time(List<TimeType> safe_time) {
		this.safe_time = safe_time;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

}
