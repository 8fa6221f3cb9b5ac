/*
 * Stores alert preferences keyed by a phone account in the notifysoundDTO table, with two
 * independent flags for sound and vibration.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 提醒方式
 * 
 * 
 */
@Table(name = "notifysoundDTO")
public class NotifysoundDTO extends IDto {

	/**
	 * Fixed serialVersionUID for compatible serialization.
	 */
	private static final long serialVersionUID = 8055653102188411236L;

	@Column(column = "phone")
	public String phone;// 账号

	@Column(column = "sound")
	public boolean sound;// 声音

	@Column(column = "shake")
	public boolean shake;// 震动

	public NotifysoundDTO() {
	}

	/**
	 * The two flags are independent, and any combination is accepted, including both false.
	 */
	public NotifysoundDTO(String phone, boolean sound, boolean shake) {
		super();
		this.phone = phone;
		this.sound = sound;
		this.shake = shake;
	}

	@Override
	public int compareTo(IDto another) {
		// Always returns 0, so sort order is left unchanged.
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isShake() {
		return shake;
	}

	public boolean isSound() {
		return sound;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setShake(boolean shake) {
		this.shake = shake;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

}
