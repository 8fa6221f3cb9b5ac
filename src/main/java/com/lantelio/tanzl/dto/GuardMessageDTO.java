/*
 * Holds one alert or status message for a device, mapped by xUtils to table "guardMessageDTO",
 * with id stored in column "myid". The position appears both as a HistorylocationDTO in pos, which
 * has no column, and as the mapped String pos1. The constructor sets pos1 but not pos, so pos
 * stays null until setPos runs. toString lists every field except pos.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * type: 类型, 1告警轨迹（action） level=2  3：SOS(alarm)  level=1  4: 手机找手表(call) 手机：1   7:换表 （device） 手表：2 8：心跳（网络）(heart) 9:心跳异常(heart) level=1  10:下载固件(firmware) level=2  11:关机(shutdown) level=1  
 * 12:低电(electric_power) 13:SIM卡欠费(SIM_pay) 14:流量即将用完(flow_will) 15:流量已经用完(flow_use_up) 16:升级(version)
 */
@Table(name = "guardMessageDTO")
public class GuardMessageDTO  extends IDto{
	private static final long serialVersionUID = 1592511981880969673L;

	@Column(column="myid")
	@NoAutoIncrement
	public int id;
	@Column(column="serial_id")
	public	String 	serial_id;
	@Column(column="type")
	public	int 		type;
	@Column(column="level")
	public	int 		level;
	@Column(column="content")
	public	String 	content;
	@Column(column="pos1")
	public String pos1;
	@Column(column="time")
	public int time;
	@Column(column="address")
	public String address;
	public HistorylocationDTO pos;

	public GuardMessageDTO() {
		super();
	}

	/**
	 * Arguments follow the declaration order from id through address, leaving pos unset.
	 */
	public GuardMessageDTO(int id, String serial_id, int type, int level, String content,
			String pos1, int time, String address) {
		super();
		this.id = id;
		this.serial_id = serial_id;
		this.type = type;
		this.level = level;
		this.content = content;
		this.pos1 = pos1;
		this.time = time;
		this.address = address;
	}

	/**
	 * Returns 0 for any pair, so messages never order before one another.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public HistorylocationDTO getPos() {
		return pos;
	}

	public String getPos1() {
		return pos1;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPos(HistorylocationDTO pos) {
		this.pos = pos;
	}

	public void setPos1(String pos1) {
		this.pos1 = pos1;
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
		return "GuardMessageDTO [id=" + id + ", serial_id=" + serial_id
				+ ", type=" + type + ", level=" + level + ", content="
				+ content + ", pos1=" + pos1 + ", time=" + time + ", address="
				+ address + "]";
	}
	
}
