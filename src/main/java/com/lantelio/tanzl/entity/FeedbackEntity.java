/*
 * Mutable record of app_arg, app_type, info and a list of strings, all held in public fields.
 */
package com.lantelio.tanzl.entity;

import java.util.List;

public class FeedbackEntity {

	public String app_arg;
	public int app_type;
	public String info;
	public List<String> pics;

	public FeedbackEntity() {

	}

	/**
	 * pics is stored by reference, so later changes to the caller's list, or to the one returned
	 * by getPics, show up in this entity; after the no-argument constructor it is null.
	 */
	public FeedbackEntity(String app_arg, int app_type, String info,
			List<String> pics) {
		super();
		this.app_arg = app_arg;
		this.app_type = app_type;
		this.info = info;
		this.pics = pics;
	}

	public String getApp_arg() {
		return app_arg;
	}

	public int getApp_type() {
		return app_type;
	}

	public String getInfo() {
		return info;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setApp_arg(String app_arg) {
		this.app_arg = app_arg;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

}
