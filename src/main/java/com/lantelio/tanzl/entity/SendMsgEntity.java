/*
 * Pairs a serial_id and an int msg_type with a Msg; the Msg is held by reference, so changes to
 * the object from getMsg show here, and it is null after the no-argument constructor.
 */
package com.lantelio.tanzl.entity;

public class SendMsgEntity {

	public String serial_id;
	public int msg_type;
	public Msg msg;

	public SendMsgEntity() {

	}

	public SendMsgEntity(String serial_id, int msg_type, Msg msg) {
		super();
		this.serial_id = serial_id;
		this.msg_type = msg_type;
		this.msg = msg;
	}

	public Msg getMsg() {
		return msg;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public void setMsg(Msg msg) {
		this.msg = msg;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

}
