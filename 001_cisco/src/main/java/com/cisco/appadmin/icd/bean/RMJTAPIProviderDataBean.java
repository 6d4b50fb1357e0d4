package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * Holds the provider settings and the outcome flags of one update.
 */
public class RMJTAPIProviderDataBean implements DataBean {
	private String callManager;						// callManager primary name/ip address
	private String secondaryCallManager;				// callManager2
        private String username;						// username for callManager
	private String password;						// password for callManager
	private boolean updateFailed = false;			// has the update operation failed for general reasons?
	private boolean invalidUsername = false;		// has the update operation failed because the username is invalid?
        private boolean rmCmUserPresent = false;                //has the update operation failed since the user is
	                                                //already configured as rm cm user
	private boolean ccmCredentialsInvalid = false;
	private boolean updatePasswordFailed = false;

	/**
	 * Constructor.
	 */
	public RMJTAPIProviderDataBean() {
	}

	/* getters */

	public String getCallManager() {
		return callManager;
	}
	public String getSecondaryCallManager() {
		return secondaryCallManager;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	/**
	 * Checks to see if the update operation failed for general reasons.
	 * @return true if an error has occurred.
	 */
	public boolean hasUpdateFailed() {
		return updateFailed;
	}
	/**
	 * Checks to see if the update operation failed because the username is invalid
	 */
	public boolean isInvalidUsername() {
		return invalidUsername;
	}

	/* setters */
	public void setCallManager(String cm) {
		// The primary value is stored exactly as given, including null.
		callManager = cm;
	}
	public void setSecondaryCallManager(String scm) {
		// A null secondary is stored as "", so the getter returns null only if this setter was
		// never called.
		if (scm == null) { scm=""; }
		secondaryCallManager = scm;
	}
	public void setUsername(String un) {
		username = un;
	}
	public void setPassword(String pwd) {
		password = pwd;
	}
	/**
	 * Sets the error condition.
	 */
	public void setUpdateFailed() {
		// Both failure flags only change from false to true. No method clears them.
		updateFailed = true;
	}
	/**
	 * Sets the error condition.
	 */
	public void setInvalidUsername() {
		invalidUsername = true;
	}

}
