/*
 * Represents one contact number linked to a band id, as a row of the linkman table. The number is
 * split into area code, full number and short number, with a relation label, an icon resource id
 * and a picture path. Annotated fields map to columns, and addSelfId is the inherited key. The
 * type field has no @Column annotation. The constructor does not set it, so only setType changes
 * it from its default of 0.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 
 *手环所关联的所有亲情号码系统
 * 
 */
@Table(name = "linkman")
public class LinkmanDTO extends IDto {

	/**
	 * Pinned serialVersionUID so serialized contacts stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1035746987417458214L;

	/**
	 * 手环id
	 */
	@Column(column = "serial_id")
	public String serial_id;

	/**
	 * 国家区号
	 */
	@Column(column = "area_code")
	public String area_code;

	/**
	 * 电话号码
	 */
	@Column(column = "tel")
	public String tel;

	/**
	 * 与用户关系
	 */
	@Column(column = "relation")
	public String relation;// 关系

	/**
	 * 头像
	 */
	@Column(column = "iconRes")
	public int iconRes;

	/**
	 * 用户id
	 */
	@Column(column = "user")
	public String user;// 用户

	/**
	 * 用户类型
	 */
	@Column(column = "user_type")
	public int user_type;// 亲情码类型

	/**
	 * 头像路径
	 */
	@Column(column = "pic")
	public String pic;

	/**
	 * 短号
	 */
	@Column(column = "short_tel")
	public String short_tel;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * Creates an empty contact: every String is null and every int is 0 until the setters run.
	 */
	public LinkmanDTO() {
	}

	/**
	 * Sets all nine annotated columns in declaration order. Several neighbouring parameters share
	 * the type String, so passing them out of order still compiles.
	 */
	public LinkmanDTO(String serial_id, String area_code, String tel,
			String relation, int iconRes, String user, int user_type,
			String pic, String short_tel) {
		super();
		this.serial_id = serial_id;
		this.area_code = area_code;
		this.tel = tel;
		this.relation = relation;
		this.iconRes = iconRes;
		this.user = user;
		this.user_type = user_type;
		this.pic = pic;
		this.short_tel = short_tel;
	}

	@Override
	public int compareTo(IDto another) {
		// Always returns 0, so sorting a list of contacts never reorders it.
		return 0;
	}

	public String getArea_code() {
		return area_code;
	}

	public int getIconRes() {
		return iconRes;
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

	/**
	 * Separate from user_type. Both are plain ints, and neither has a range this class enforces.
	 */
	public int getType() {
		return type;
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

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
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

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	@Override
	public String toString() {
		// Leaves out type and addSelfId, so it shows only the constructor's nine values.
		return "LinkmanDTO [serial_id=" + serial_id + ", area_code="
				+ area_code + ", tel=" + tel + ", relation=" + relation
				+ ", iconRes=" + iconRes + ", user=" + user + ", user_type="
				+ user_type + ", pic=" + pic + ", short_tel=" + short_tel + "]";
	}
}
