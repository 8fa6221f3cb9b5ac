/*
 * Records one history entry for a band in the telephoneDTO table: the band id, an int type, text
 * content and an int time, with addSelfId as the inherited key.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 
 * 历史电话和短信
 */
@Table(name = "telephoneDTO")
public class TelephoneDTO extends IDto {

	/**
	 * Fixed serialVersionUID for stable serialization of history entries.
	 */
	private static final long serialVersionUID = -6572509539953449428L;

	/**
	 * 手环ID
	 */
	@Column(column = "serial_id")
	public String serial_id;

	/**
	 * 类型
	 */
	@Column(column = "type")
	public int type;

	/**
	 * 内容
	 */
	@Column(column = "content")
	public String content;

	/**
	 * 时间戳
	 */
	@Column(column = "time")
	public int time;

	public TelephoneDTO() {
	}

	/**
	 * time is a 32-bit int, so a millisecond timestamp of today's size would not fit. The value is
	 * stored as given.
	 */
	public TelephoneDTO(String serial_id, int type, String content, int time) {
		super();
		this.serial_id = serial_id;
		this.type = type;
		this.content = content;
		this.time = time;
	}

	@Override
	public int compareTo(IDto another) {
		// Always returns 0, so entries keep their original order when sorted.
		return 0;
	}

	public String getContent() {
		return content;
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

	public void setContent(String content) {
		this.content = content;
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

}
