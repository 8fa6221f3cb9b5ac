/*
 * Holds one location record for the locationdto table: a text key onlyone, an int time, an address
 * description, numeric coordinates, a type, a radius and a city code. Annotated fields map to
 * columns, and addSelfId is the inherited @Id. The constructor and setters store values unchanged,
 * and toString reports all eight column fields.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 
 *地址信息
 * 
 */
@Table(name = "locationdto")
public class LocationDTO extends IDto {

	/**
	 * Fixed serialVersionUID for stable Java serialization of saved locations.
	 */
	private static final long serialVersionUID = 8200306498627142231L;

	/**
	 * 唯一的一个标示
	 */
	@Column(column = "onlyone")
	public String onlyone;

	/**
	 * 时间
	 */
	@Column(column = "time")
	public int time;

	/**
	 * 地址描述
	 */
	@Column(column = "pos_desc")
	public String pos_desc;

	/**
	 * 经度
	 */
	@Column(column = "lon")
	public double lon;

	/**
	 * 纬度
	 */
	@Column(column = "lat")
	public double lat;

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
	 * 城市代码
	 */
	@Column(column = "citycode")
	public String citycode;

	/**
	 * Empty instance for reflection. Its coordinates start at 0.0 until setLon and setLat run.
	 */
	public LocationDTO() {
	}

	/**
	 * Here lon and lat are doubles, not Strings, so a value such as 116.39 is kept as a number.
	 * Both are double and lon comes first, so swapping the arguments compiles silently.
	 */
	public LocationDTO(String onlyone, int time, String pos_desc, double lon,
			double lat, int type, int radius, String citycode) {
		super();
		this.onlyone = onlyone;
		this.time = time;
		this.pos_desc = pos_desc;
		this.lon = lon;
		this.lat = lat;
		this.type = type;
		this.radius = radius;
		this.citycode = citycode;
	}

	@Override
	public int compareTo(IDto another) {
		// Returns 0 for every argument, so all locations compare as equal.
		return 0;
	}

	public String getCitycode() {
		return citycode;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getOnlyone() {
		return onlyone;
	}

	public String getPos_desc() {
		return pos_desc;
	}

	public int getRadius() {
		return radius;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setOnlyone(String onlyone) {
		this.onlyone = onlyone;
	}

	public void setPos_desc(String pos_desc) {
		this.pos_desc = pos_desc;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Omits addSelfId. The doubles print in Java's default form, for example 116.39.
		return "LocationDTO [onlyone=" + onlyone + ", time=" + time
				+ ", pos_desc=" + pos_desc + ", lon=" + lon + ", lat=" + lat
				+ ", type=" + type + ", radius=" + radius + ", citycode="
				+ citycode + "]";
	}
}
