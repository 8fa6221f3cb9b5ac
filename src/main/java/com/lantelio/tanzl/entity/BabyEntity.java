/*
 * Stores eight values as a plain mutable record with no validation or derived state. Every field
 * is public, so callers may read and write fields directly or through the matching getter and
 * setter, and both paths touch the same storage.
 */
package com.lantelio.tanzl.entity;

public class BabyEntity {

	public String serial_id;
	public String baby_name;
	public int baby_sex;
	public int baby_weight;
	public int baby_height;
	public String baby_brithday;
	public String baby_pic;
	public String baby_grade;

	/**
	 * Leaves the strings null and the three ints at 0, so a caller cannot tell an unset sex,
	 * weight or height from an explicit 0.
	 */
	public BabyEntity() {

	}

	/**
	 * Arguments are stored in order with no checks; weight and height are adjacent ints, so
	 * passing them in reverse still compiles.
	 */
	public BabyEntity(String serial_id, String baby_name, int baby_sex,
			int baby_weight, int baby_height, String baby_brithday,
			String baby_pic, String baby_grade) {
		this.serial_id = serial_id;
		this.baby_name = baby_name;
		this.baby_sex = baby_sex;
		this.baby_weight = baby_weight;
		this.baby_height = baby_height;
		this.baby_brithday = baby_brithday;
		this.baby_pic = baby_pic;
		this.baby_grade = baby_grade;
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

	public String getSerial_id() {
		return serial_id;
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

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

}
