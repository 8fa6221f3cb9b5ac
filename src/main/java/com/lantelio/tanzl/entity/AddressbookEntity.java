/*
 * Holds ten values as a mutable record, filled either all at once by the ten-argument constructor
 * or one at a time by setters after the no-argument constructor. Nothing is validated or derived,
 * so each getter returns exactly what was last stored. serial_id and user are public and
 * new_area_code and new_tel are protected, so code can change those fields without going through
 * the setters.
 */
package com.lantelio.tanzl.entity;

public class AddressbookEntity {
	public String serial_id;
	private String short_tel;
	private int user_type;
	public String user;
	private String relation;
	private String pic;
	private String area_code;
	private String tel;
	protected String new_area_code;
	protected String new_tel;

	public AddressbookEntity() {
	}

	/**
	 * Nine of the ten parameters are Strings, so swapping two of them, such as tel and new_tel,
	 * still compiles and silently stores each value in the other's field.
	 */
	public AddressbookEntity(String serial_id, String short_tel,
			int user_type, String user, String relation, String pic,
			String area_code, String tel, String new_area_code, String new_tel) {
		this.serial_id = serial_id;
		this.short_tel = short_tel;
		this.user_type = user_type;
		this.user = user;
		this.relation = relation;
		this.pic = pic;
		this.area_code = area_code;
		this.tel = tel;
		this.new_area_code = new_area_code;
		this.new_tel = new_tel;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getNew_area_code() {
		return new_area_code;
	}

	public String getNew_tel() {
		return new_tel;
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

	public String getShort_tel() {
		return short_tel;
	}

	public String getTel() {
		return tel;
	}

	public String getUser() {
		return user;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setNew_area_code(String new_area_code) {
		this.new_area_code = new_area_code;
	}

	public void setNew_tel(String new_tel) {
		this.new_tel = new_tel;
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

	public void setShort_tel(String short_tel) {
		this.short_tel = short_tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

}
