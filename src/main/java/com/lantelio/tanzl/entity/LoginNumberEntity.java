/*
 * Mutable record of six strings and two ints with no validation. Only tel and area_code are
 * public; the password strings, code and both ints are private and read through getters.
 */
package com.lantelio.tanzl.entity;

public class LoginNumberEntity {

	public LoginNumberEntity() {
		super();
	}

	/**
	 * Parameter order differs from the field declaration order below, so callers must follow this
	 * signature; new_passwd and old_passwd are adjacent Strings, so swapping them compiles and
	 * stores each in the other's field.
	 */
	public LoginNumberEntity(String tel, String area_code, String code,
			String passwd, int app_type, String new_passwd, String old_passwd,
			int type) {
		super();
		this.tel = tel;
		this.area_code = area_code;
		this.code = code;
		this.passwd = passwd;
		this.app_type = app_type;
		this.new_passwd = new_passwd;
		this.old_passwd = old_passwd;
		this.type = type;
	}

	/**
	 * Fields are declared after the constructors; with no initializers, their position does not
	 * affect construction.
	 */
	private String passwd;
	private int app_type;
	private String new_passwd;
	private String old_passwd;
	private int type;
	public String tel;
	public String area_code;
	private String code;

	public int getApp_type() {
		return app_type;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getCode() {
		return code;
	}

	public String getNew_passwd() {
		return new_passwd;
	}

	public String getOld_passwd() {
		return old_passwd;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getTel() {
		return tel;
	}

	public int getType() {
		return type;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNew_passwd(String new_passwd) {
		this.new_passwd = new_passwd;
	}

	public void setOld_passwd(String old_passwd) {
		this.old_passwd = old_passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setType(int type) {
		this.type = type;
	}

}
