/*
 * Holds a String id, an int msg_id and a String onlyone with plain accessors; with no constructor
 * declared, a new instance starts with null Strings and msg_id 0.
 */
package com.lantelio.tanzl.dto;

public class FileDTO extends IDto {
	private static final long serialVersionUID = 7415365171834995900L;
	// 时间+手机号码
	String	id;
	int		msg_id;
	// 随机字串
	String	onlyone;
	@Override
	public int compareTo(IDto another) {
		return 0;
	}
	public String getId() {
		return id;
	}
	public int getMsg_id() {
		return msg_id;
	}
	public String getOnlyone() {
		return onlyone;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}
	public void setOnlyone(String onlyone) {
		this.onlyone = onlyone;
	}
}
