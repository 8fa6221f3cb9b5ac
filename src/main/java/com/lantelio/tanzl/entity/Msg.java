/*
 * Mutable record of voice_id, voice_time and path; voice_id and voice_time are public while path
 * is private and goes only through getPath and setPath.
 */
package com.lantelio.tanzl.entity;

public class Msg {
	public String voice_id;
	public int voice_time;
	private String path;

	public Msg() {
		
	}

	public Msg(String voice_id, int voice_time, String path) {
		this.voice_id = voice_id;
		this.voice_time = voice_time;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getVoice_id() {
		return voice_id;
	}

	public int getVoice_time() {
		return voice_time;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVoice_id(String voice_id) {
		this.voice_id = voice_id;
	}

	public void setVoice_time(int voice_time) {
		this.voice_time = voice_time;
	}

}
