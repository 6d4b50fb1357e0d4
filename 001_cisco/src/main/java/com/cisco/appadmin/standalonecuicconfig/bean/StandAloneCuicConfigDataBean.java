/*
 * Holder with no checks: every field starts null, and the setters store their values unchanged,
 * with no trimming.
 */
package com.cisco.appadmin.standalonecuicconfig.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * The stand-alone CUIC settings the configuration page shows: host, datasource, user and password.
 */
public class StandAloneCuicConfigDataBean implements DataBean {

	private String hostName;

	private String dataSource;

	private String username;

	/**
	 * Kept as plain text in a String for the life of the bean; getPassword returns it exactly as
	 * stored.
	 */
	private String password;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
