/*
 * Mutable record of five public fields plus two private ints, obj and func, which are reachable
 * only through their getters and setters.
 */
package com.lantelio.tanzl.entity;

/**
 * <p>
 * 心跳实体类
 * </p>
 */
public class HeartBeatEntity {

	public int user;// 用户
	public int seq;// 请求序列号
	public int type;
	public String token;
	public int time;
	private int obj;
	private int func;

	public HeartBeatEntity() {
	}

	/**
	 * Leaves obj and func at 0; use the seven-argument constructor or setObj and setFunc when
	 * those values matter.
	 */
	public HeartBeatEntity(int user, int seq, int type, String token, int time) {
		super();
		this.user = user;
		this.seq = seq;
		this.type = type;
		this.token = token;
		this.time = time;
	}

	/**
	 * Sets every field, including obj and func, from its arguments in the listed order; every
	 * parameter except token is an int, so misordered arguments still compile.
	 */
	public HeartBeatEntity(int user, int seq, int type, String token,
			int time, int obj, int func) {
		super();
		this.user = user;
		this.seq = seq;
		this.type = type;
		this.token = token;
		this.time = time;
		this.obj = obj;
		this.func = func;
	}

	public int getFunc() {
		return func;
	}

	public int getObj() {
		return obj;
	}

	public int getSeq() {
		return seq;
	}

	public int getTime() {
		return time;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public int getUser() {
		return user;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public void setObj(int obj) {
		this.obj = obj;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(int user) {
		this.user = user;
	}

}
