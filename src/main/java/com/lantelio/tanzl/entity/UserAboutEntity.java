/*
 * Mutable record of six values: ints user and type, and strings serial_id, relation, pic and code.
 * Unlike AddressbookEntity, where user is a String, here user is an int, so the two cannot share a
 * value without conversion. user is protected, serial_id public, and the rest private.
 */
package com.lantelio.tanzl.entity;

public class UserAboutEntity {

	protected int user;
	public String serial_id;
	private int type;
	private String relation;
	private String pic;
	private String code;

	public UserAboutEntity() {
	}

	public UserAboutEntity(int user, String serial_id, int type,
			String relation, String pic, String code) {
		this.user = user;
		this.serial_id = serial_id;
		this.type = type;
		this.relation = relation;
		this.pic = pic;
		this.code = code;
	}

	public String getCode() {
		return code;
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

	public int getType() {
		return type;
	}

	public int getUser() {
		return user;
	}

	public void setCode(String code) {
		this.code = code;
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

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(int user) {
		this.user = user;
	}

}
