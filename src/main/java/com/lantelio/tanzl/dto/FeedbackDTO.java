/*
 * Holds one feedback entry, mapped by xUtils to table "feedbackDTO", except for id and pics, which
 * carry no @Column. The picture data appears twice, as the list pics and as the mapped String
 * pics1. Nothing here keeps them in step: the constructor takes both, and each setter changes only
 * its own field.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "feedbackDTO")
public class FeedbackDTO extends IDto{
	private static final long serialVersionUID = 4880042700200387134L;
	@Column(column="phone")
	public	String phone;
	@Column(column="app_arg")
	public String app_arg;
	@Column(column="app_type")
	public int app_type;
	@Column(column="info")
	public String info;
	public	int 	id;
	public	List<String>	 pics;
	@Column(column="pics1")
	public	String		 pics1;
	@Column(column="time")
	public	int			 time;
	
	public FeedbackDTO() {
		super();
	}

	/**
	 * The first argument is id, ahead of phone even though phone is declared first; the list is
	 * stored as the passed reference, not copied.
	 */
	public FeedbackDTO(int id, String phone, String app_arg, int app_type, String info,
			List<String> pics, String pics1, int time) {
		super();
		this.id = id;
		this.phone = phone;
		this.app_arg = app_arg;
		this.app_type = app_type;
		this.info = info;
		this.pics = pics;
		this.pics1 = pics1;
		this.time = time;
	}

	/**
	 * Returns 0 for any pair.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getApp_arg() {
		return app_arg;
	}

	public int getApp_type() {
		return app_type;
	}

	public int getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public String getPhone() {
		return phone;
	}

	public List<String> getPics() {
		return pics;
	}

	public String getPics1() {
		return pics1;
	}

	public int getTime() {
		return time;
	}

	public void setApp_arg(String app_arg) {
		this.app_arg = app_arg;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public void setPics1(String pics1) {
		this.pics1 = pics1;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
