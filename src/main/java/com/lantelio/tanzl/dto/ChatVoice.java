/*
 * Holds one voice clip's id, length and path as package-private fields with plain accessors; a
 * ChatDTO refers to one through its msg field.
 */
package com.lantelio.tanzl.dto;

public class ChatVoice  extends IDto{
	private static final long serialVersionUID = 2277741871803626728L;
	String	voice_id;
	int		voice_time;
	String	path;

	public ChatVoice() {
		super();
	}

	public ChatVoice(String voice_id, int voice_time, String path) {
		super();
		this.voice_id = voice_id;
		this.voice_time = voice_time;
		this.path = path;
	}

	/**
	 * Returns 0, so all clips compare as equal.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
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
