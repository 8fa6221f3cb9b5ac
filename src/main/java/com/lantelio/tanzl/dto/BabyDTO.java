/*
 * Holds one device-and-child record as a flat set of public fields that the xUtils database layer
 * maps to columns of table "babydto", with each column named the same as its field. Values arrive
 * through the full constructor, through the setters, or by direct assignment. The getters and
 * setters only read and write the fields, with no checks or conversion. Every mapped field is a
 * String or an int, so all twenty values belong to the table row.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The name given here, not the class name, is the table xUtils reads and writes; renaming the
 * class leaves the table as it is, while changing this string points the class at a different
 * table.
 */
@Table(name = "babydto")
public class BabyDTO extends IDto{
	/**
	 * Version stamp that Java serialization compares when reading an instance back; changing it
	 * makes instances written under the old value unreadable.
	 */
	private static final long serialVersionUID = -4528694797314568826L;
	@Column(column="serial_id")
	public String serial_id;
	@Column(column="model")
	public String model;
	@Column(column="firmware")
	public String firmware;
	@Column(column="area_code")
	public String area_code;
	@Column(column="tel")
	public String tel;
	@Column(column="tel_operator")
	public String tel_operator;
	@Column(column="user")
	public int user;
	@Column(column="relation")
	public String relation;
	@Column(column="user_type")
	public int user_type;
	@Column(column="admin_tel")
	public String admin_tel;
	@Column(column="admin_area_code")
	public String admin_area_code;
	@Column(column="active")
	public int active;
	@Column(column="baby_name")
	public String baby_name;
	@Column(column="baby_sex")
	public int baby_sex;
	@Column(column="baby_weight")
	public int baby_weight;
	@Column(column="baby_height")
	public int baby_height;
	@Column(column="baby_brithday")
	public String baby_brithday;
	@Column(column="baby_pic")
	public String baby_pic;
	@Column(column="short_tel")
	public String short_tel;
	@Column(column="baby_grade")
	public String baby_grade;

	/**
	 * Leaves every String field null and every int field 0, the state a record has before its
	 * fields are filled one by one.
	 */
	public BabyDTO() {
		super();
	}

	/**
	 * Takes all twenty values in the order the fields are declared; several Strings and several
	 * ints sit side by side, so swapping two of the same type, such as tel and tel_operator or
	 * baby_weight and baby_height, still compiles and stores the wrong values.
	 */
	public BabyDTO(String serial_id, String model, String firmware,
			String area_code, String tel, String tel_operator, int user,
			String relation, int user_type, String admin_tel,
			String admin_area_code, int active, String baby_name, int baby_sex,
			int baby_weight, int baby_height, String baby_brithday,
			String baby_pic, String short_tel, String baby_grade) {
		super();
		this.serial_id = serial_id;
		this.model = model;
		this.firmware = firmware;
		this.area_code = area_code;
		this.tel = tel;
		this.tel_operator = tel_operator;
		this.user = user;
		this.relation = relation;
		this.user_type = user_type;
		this.admin_tel = admin_tel;
		this.admin_area_code = admin_area_code;
		this.active = active;
		this.baby_name = baby_name;
		this.baby_sex = baby_sex;
		this.baby_weight = baby_weight;
		this.baby_height = baby_height;
		this.baby_brithday = baby_brithday;
		this.baby_pic = baby_pic;
		this.short_tel = short_tel;
		this.baby_grade = baby_grade;
	}

	/**
	 * Always returns 0, so any two instances compare as equal; a stable sort that uses this
	 * ordering, such as Collections.sort, leaves a list of them in its original order.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	/**
	 * Each getter and setter below only reads or replaces the matching public field, so using the
	 * accessor or the field directly has the same effect.
	 */
	public int getActive() {
		return active;
	}

	public String getAdmin_area_code() {
		return admin_area_code;
	}

	public String getAdmin_tel() {
		return admin_tel;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getBaby_brithday() {
		return baby_brithday;
	}

	public String getBaby_grade() {
		return baby_grade;
	}

	public int getBaby_height() {
		return baby_height;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public String getBaby_pic() {
		return baby_pic;
	}

	public int getBaby_sex() {
		return baby_sex;
	}

	public int getBaby_weight() {
		return baby_weight;
	}

	public String getFirmware() {
		return firmware;
	}

	public String getModel() {
		return model;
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

	public String getTel_operator() {
		return tel_operator;
	}

	public int getUser() {
		return user;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setAdmin_area_code(String admin_area_code) {
		this.admin_area_code = admin_area_code;
	}

	public void setAdmin_tel(String admin_tel) {
		this.admin_tel = admin_tel;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setBaby_brithday(String baby_brithday) {
		this.baby_brithday = baby_brithday;
	}

	public void setBaby_grade(String baby_grade) {
		this.baby_grade = baby_grade;
	}

	public void setBaby_height(int baby_height) {
		this.baby_height = baby_height;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public void setBaby_pic(String baby_pic) {
		this.baby_pic = baby_pic;
	}

	public void setBaby_sex(int baby_sex) {
		this.baby_sex = baby_sex;
	}

	public void setBaby_weight(int baby_weight) {
		this.baby_weight = baby_weight;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setModel(String model) {
		this.model = model;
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

	public void setTel_operator(String tel_operator) {
		this.tel_operator = tel_operator;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
}
