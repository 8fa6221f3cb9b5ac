/*
 * Mutable static settings. HttpRequester.send reads server at each call, so a change applies to
 * the next request.
 */
package com.lantelio.tanzl.net;

/**
 * Where the app talks to. server, ip and port are replaced by the values the login answer (or the
 * stored user) carries.
 */
public class ServerConfig {

	// Base URL of the HTTP API; HttpRequester posts to server + "api".
	public static String server = "http://127.0.0.1:8090/";
	// Push socket (BackService)
	public static String ip = "127.0.0.1";
	public static int port = 8091;

	// Downloads are base + file id + extension, e.g. IMAGE_URL + pic + ".jpg".
	public static String IMAGE_URL = "http://127.0.0.1:8090/file/";
	/**
	 * These three are copied from IMAGE_URL when the class is initialised. Changing IMAGE_URL
	 * later leaves them unchanged.
	 */
	public static String FILE_URL = IMAGE_URL;
	public static String VOICE_BASE_URL = IMAGE_URL;
	public static String imageBaseUrl = IMAGE_URL;

	// Uploads go to UPLOAD_URL + "jpg"|"amr" + "/" + user id + "/" + md5(token).
	public static String UPLOAD_URL = "http://127.0.0.1:8090/upload/";
}
