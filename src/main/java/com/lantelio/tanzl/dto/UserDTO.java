/*
 * Holds one user record for the userdto table: an int user category, a login token with its long
 * token_time, a name and pwd, and server settings ip, port and server. Annotated fields map to
 * columns, and addSelfId is the inherited key. The constructor or the setters fill the fields, and
 * the getters return them unchanged.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户信息
 * 
 * 
 */
@Table(name = "userdto")
public class UserDTO extends IDto {

	/**
	 * Fixed serialVersionUID so serialized user records stay readable.
	 */
	private static final long serialVersionUID = 2961859296381729647L;

	/**
	 * 用户类别
	 */
	@Column(column = "user")
	public int user;

	/**
	 * token 有效期
	 */
	@Column(column = "token_time")
	public long token_time;

	/**
	 * token
	 */
	@Column(column = "login_token")
	public String login_token;

	/**
	 * name
	 */
	@Column(column = "name")
	public String name;

	/**
	 * 密码
	 */
	@Column(column = "pwd")
	public String pwd;

	/**
	 * ip
	 */
	@Column(column = "ip")
	public String ip;

	/**
	 * port
	 */
	@Column(column = "port")
	public int port;

	/**
	 * server
	 */
	@Column(column = "server")
	public String server;

	public UserDTO() {
	}

	/**
	 * token_time is a long, unlike the int time fields elsewhere, so it can hold a millisecond
	 * value. port is an int that is not checked against the 0 to 65535 range.
	 */
	public UserDTO(int user, long token_time, String login_token, String name,
			String pwd, String ip, int port, String server) {
		super();
		this.user = user;
		this.token_time = token_time;
		this.login_token = login_token;
		this.name = name;
		this.pwd = pwd;
		this.ip = ip;
		this.port = port;
		this.server = server;
	}

	@Override
	public int compareTo(IDto another) {
		// Returns 0 for every argument, so all users compare as equal.
		return 0;
	}

	public String getIp() {
		return ip;
	}

	public String getLogin_token() {
		return login_token;
	}

	public String getName() {
		return name;
	}

	public int getPort() {
		return port;
	}

	public String getPwd() {
		return pwd;
	}

	public String getServer() {
		return server;
	}

	public long getToken_time() {
		return token_time;
	}

	public int getUser() {
		return user;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setToken_time(long token_time) {
		this.token_time = token_time;
	}

	public void setUser(int user) {
		this.user = user;
	}

}
