/*
 * Holds one chat message as fields that xUtils maps to table "chatdto", except msg, which has no
 * column. The constructor fills every mapped field but not msg, so msg stays null until setMsg or
 * a direct assignment. msg1 is the String that is mapped, and nothing here derives it from msg or
 * the other way round. toString lists all twelve fields, msg included.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "chatdto")
public class ChatDTO extends IDto {
	/**
	 * Serialization version stamp; keep it unchanged while instances written with it must still be
	 * read.
	 */
	private static final long serialVersionUID = 6784525064717736233L;
	// customerId_phone
	@Column(column = "serial_id")
	public String serial_id;
	@Column(column = "msg_id")
	public int msg_id;
	// 谁发的
	@Column(column = "tel")
	public String tel;
	@Column(column = "area_code")
	public String area_code;
	@Column(column = "pic")
	public String pic;
	@Column(column = "relation")
	public String relation;
	// 0 文字，1语音
	@Column(column = "msg_type")
	public int msg_type;
	public ChatVoice	msg;
	@Column(column = "msg1")
	public String		msg1;
	@Column(column = "time")
	public int time;
	// 是否已读
	@Column(column = "isread")
	public boolean isread;
	// 音频下载状态，0未下，1已下
	@Column(column = "state")
	public int state;

	public ChatDTO() {
		super();
	}

	/**
	 * Argument order is the declaration order with msg left out; msg_id, msg_type, time and state
	 * are all ints, so swapping two of them compiles unnoticed.
	 */
	public ChatDTO(String serial_id, int msg_id, String tel, String area_code,
			String pic, String relation, int msg_type, String msg1, int time,
			boolean isread, int state) {
		super();
		this.serial_id = serial_id;
		this.msg_id = msg_id;
		this.tel = tel;
		this.area_code = area_code;
		this.pic = pic;
		this.relation = relation;
		this.msg_type = msg_type;
		this.msg1 = msg1;
		this.time = time;
		this.isread = isread;
		this.state = state;
	}

	/**
	 * Returns 0 for every pair, so sorting messages through this ordering never changes their
	 * order.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getArea_code() {
		return area_code;
	}

	public boolean getIsread() {
		return isread;
	}

	public ChatVoice getMsg() {
		return msg;
	}

	public String getMsg1() {
		return msg1;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getPic() {
		return pic;
	}

	public String getRelation() {
		return relation;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public int getState() {
		return state;
	}

	public String getTel() {
		return tel;
	}

	public int getTime() {
		return time;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public void setMsg(ChatVoice msg) {
		this.msg = msg;
	}

	public void setMsg1(String msg1) {
		this.msg1 = msg1;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * msg is printed through its own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "ChatDTO [serial_id=" + serial_id + ", msg_id=" + msg_id
				+ ", tel=" + tel + ", area_code=" + area_code + ", pic=" + pic
				+ ", relation=" + relation + ", msg_type=" + msg_type
				+ ", msg=" + msg + ", msg1=" + msg1 + ", time=" + time
				+ ", isread=" + isread + ", state=" + state + "]";
	}

}
