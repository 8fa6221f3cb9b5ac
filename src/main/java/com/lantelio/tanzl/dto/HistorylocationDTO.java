/*
 * Holds one historical alert location as a row of the historylocationDTO table for xUtils DbUtils.
 * Each public field maps to a column through @Column, and the inherited addSelfId is the @Id key.
 * A caller fills an instance in one of two ways: the eight-argument constructor, or the
 * no-argument constructor followed by setters. The getters and toString only read the fields back
 * and apply no checks or conversions.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 历史警报的地点类
 * 
 * 
 */
@Table(name = "historylocationDTO")
public class HistorylocationDTO extends IDto {

	/**
	 * A fixed serialVersionUID lets Java serialization read saved instances after a recompile, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -598270492437908278L;

	/**
	 * ID
	 */
	@Column(column = "myid")
	@NoAutoIncrement
	public int id;

	/**
	 * 账号ID
	 */
	@Column(column = "serial_id")
	public String serial_id;

	/**
	 * 经度
	 */
	@Column(column = "lon")
	public String lon;

	/**
	 * 纬度
	 */
	@Column(column = "lat")
	public String lat;

	/**
	 * 地址描述
	 */
	@Column(column = "pos_desc")
	public String pos_desc;

	/**
	 * 时间
	 */
	@Column(column = "time")
	public int time;

	/**
	 * 类型
	 */
	@Column(column = "type")
	public int type;

	/**
	 * 半径
	 */
	@Column(column = "radius")
	public int radius;

	/**
	 * Reflection-based creation, such as turning query rows into objects, needs this no-argument
	 * constructor.
	 */
	public HistorylocationDTO() {
	}

	/**
	 * Longitude and latitude arrive as text here, so any parsing is left to the caller. Because
	 * both are Strings, swapping them still compiles. time, type and radius are stored as given,
	 * without range checks.
	 */
	public HistorylocationDTO(int id, String serial_id, String lon, String lat,
			String pos_desc, int time, int type, int radius) {
		super();
		this.id = id;
		this.serial_id = serial_id;
		this.lon = lon;
		this.lat = lat;
		this.pos_desc = pos_desc;
		this.time = time;
		this.type = type;
		this.radius = radius;
	}

	@Override
	public int compareTo(IDto another) {
		// Returns 0 for any argument, so every instance ranks equal to every other, and a stable
		// sort such as Collections.sort keeps the existing order.
		return 0;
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

	public String getSerial_id() {
		return serial_id;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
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

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints every column field but not addSelfId, so two rows that differ only in their key
		// print identically.
		return "HistorylocationDTO [id=" + id + ", serial_id=" + serial_id
				+ ", lon=" + lon + ", lat=" + lat + ", pos_desc=" + pos_desc
				+ ", time=" + time + ", type=" + type + ", radius=" + radius
				+ "]";
	}
}
