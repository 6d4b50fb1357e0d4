/*
 * Carries the state of the single sign-on page: which actions are available; a status string per
 * component and per node for the register, test and enable steps; overall status; error text; and
 * node host names. A new instance offers only registration and sets every step status to
 * NO_STATUS. It reads both host names once through SSOUtil. Callers then change fields through
 * plain setters, which check nothing. toString turns the whole object into JSON with Gson, so each
 * field name becomes a JSON key.
 */
package com.cisco.appadmin.sso.model;

import com.cisco.appadmin.sso.util.SSOUtil;
import com.google.gson.Gson;

public class SSOModel {
	// Ui display fields
	private boolean registerEnabled;
	/**
	 * These UI flags are independent, and nothing keeps them consistent. statusEnabled and
	 * statusDisabled can both be true, or both false as they are after construction.
	 */
	private boolean testEnabled;
	private boolean statusEnabled;
	private boolean statusDisabled;

	// Registration status fields
	private String ccxPrimaryRegisterStatus;
	private String ccxSecondaryRegisterStatus;
	private String cuicPrimaryRegisterStatus;
	private String cuicSecondaryRegisterStatus;
	private String finessePrimaryRegisterStatus;
	private String finesseSecondaryRegisterStatus;

	// Test SSO status fields
	private String ccxPrimaryTestStatus;
	private String ccxSecondaryTestStatus;
	private String cuicPrimaryTestStatus;
	private String cuicSecondaryTestStatus;
	private String finessePrimaryTestStatus;
	private String finesseSecondaryTestStatus;
	
	// Enable SSO status fields
    private String ccxPrimaryEnableStatus;
    private String ccxSecondaryEnableStatus;
    private String cuicPrimaryEnableStatus;
    private String cuicSecondaryEnableStatus;
    private String finessePrimaryEnableStatus;
    private String finesseSecondaryEnableStatus;    

	// Status messages
	private String errorMessage;
	/**
	 * The overall status starts at NO_STATUS. errorMessage has no starting value and stays null
	 * until set, so Gson leaves it out of the toString output.
	 */
	private String ssoStatus;
    /**
     * These two flags get their false default at declaration, and the constructor does not touch
     * them, unlike the fields it assigns.
     */
    private boolean registeredFlag = false;
    private boolean ssoTestFlag = false;
    private String ssoRegisterStatus;
    private boolean haNode;
    /**
     * This field is read and written through getCurrentNodeHostName and setCurrentNodeHostName,
     * and secondaryNodeHostName through the OtherNode pair. JSON output still uses these field
     * names as keys, not the accessor names.
     */
    private String primaryNodeHostName;
    private String secondaryNodeHostName;
    private String idsConfigureStatus;
    
	/**
	 * Sets the state the page shows before any step has run.
	 */
	public SSOModel() {
	    // Only registration starts enabled. Test and both status flags stay false until a caller
	    // turns them on.
	    registerEnabled = true;
	    testEnabled = false;
        statusEnabled = false;
        statusDisabled = false;
		
		// All eighteen per-node fields (six register, six test, six enable) start at the same
		// NO_STATUS marker. A step that never ran can therefore be told apart from one whose
		// result was stored.
		ccxPrimaryRegisterStatus = "NO_STATUS";
		ccxSecondaryRegisterStatus = "NO_STATUS";
		cuicPrimaryRegisterStatus = "NO_STATUS";
		cuicSecondaryRegisterStatus = "NO_STATUS";
		finessePrimaryRegisterStatus = "NO_STATUS";
		finesseSecondaryRegisterStatus = "NO_STATUS";
		
		ccxPrimaryTestStatus = "NO_STATUS";
		ccxSecondaryTestStatus = "NO_STATUS";
		cuicPrimaryTestStatus = "NO_STATUS";
		cuicSecondaryTestStatus = "NO_STATUS";
		finessePrimaryTestStatus = "NO_STATUS";
		finesseSecondaryTestStatus = "NO_STATUS";
		
        ccxPrimaryEnableStatus = "NO_STATUS";
        ccxSecondaryEnableStatus = "NO_STATUS";
        cuicPrimaryEnableStatus = "NO_STATUS";
        cuicSecondaryEnableStatus = "NO_STATUS";
        finessePrimaryEnableStatus = "NO_STATUS";
        finesseSecondaryEnableStatus = "NO_STATUS";
        
        // ssoRegisterStatus also starts at NO_STATUS, while haNode starts false until a caller
        // marks the node as part of a pair.
        ssoStatus = "NO_STATUS";
        ssoRegisterStatus = "NO_STATUS";
        haNode = false;
        // Both host names are fetched once per instance during construction. A later change
        // reaches the model only if a caller uses the setters. If SSOUtil returns null, the field
        // stays null and is absent from the JSON.
        primaryNodeHostName = SSOUtil.getPrimaryNodeHostName();
        secondaryNodeHostName = SSOUtil.getSecondaryNodeHostName();
        // Unlike every other status field, this one starts at sso.initialization.error rather than
        // NO_STATUS. An untouched model reports that value until setIdsConfigureStatus replaces
        // it.
        idsConfigureStatus = "sso.initialization.error";
	}	
	
	public boolean isRegisterEnabled() {
		return registerEnabled;
	}
	public void setRegisterEnabled(boolean registerEnabled) {
		this.registerEnabled = registerEnabled;
	}
	public boolean isTestEnabled() {
		return testEnabled;
	}
	public void setTestEnabled(boolean testEnabled) {
		this.testEnabled = testEnabled;
	}

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    public void setStatusEnabled(boolean statusEnabled) {
        this.statusEnabled = statusEnabled;
    }

    public boolean isStatusDisabled() {
        return statusDisabled;
    }

    public void setStatusDisabled(boolean statusDisabled) {
        this.statusDisabled = statusDisabled;
    }

    public String getCcxPrimaryRegisterStatus() {
		return ccxPrimaryRegisterStatus;
	}
	public void setCcxPrimaryRegisterStatus(String ccxPrimaryRegisterStatus) {
		this.ccxPrimaryRegisterStatus = ccxPrimaryRegisterStatus;
	}
	public String getCcxSecondaryRegisterStatus() {
		return ccxSecondaryRegisterStatus;
	}
	public void setCcxSecondaryRegisterStatus(String ccxSecondaryRegisterStatus) {
		this.ccxSecondaryRegisterStatus = ccxSecondaryRegisterStatus;
	}
	public String getCuicPrimaryRegisterStatus() {
		return cuicPrimaryRegisterStatus;
	}
	public void setCuicPrimaryRegisterStatus(String cuicPrimaryRegisterStatus) {
		this.cuicPrimaryRegisterStatus = cuicPrimaryRegisterStatus;
	}
	public String getCuicSecondaryRegisterStatus() {
		return cuicSecondaryRegisterStatus;
	}
	public void setCuicSecondaryRegisterStatus(String cuicSecondaryRegisterStatus) {
		this.cuicSecondaryRegisterStatus = cuicSecondaryRegisterStatus;
	}
	public String getFinessePrimaryRegisterStatus() {
		return finessePrimaryRegisterStatus;
	}
	public void setFinessePrimaryRegisterStatus(String finessePrimaryRegisterStatus) {
		this.finessePrimaryRegisterStatus = finessePrimaryRegisterStatus;
	}
	public String getFinesseSecondaryRegisterStatus() {
		return finesseSecondaryRegisterStatus;
	}
	public void setFinesseSecondaryRegisterStatus(
			String finesseSecondaryRegisterStatus) {
		this.finesseSecondaryRegisterStatus = finesseSecondaryRegisterStatus;
	}
	public String getCcxPrimaryTestStatus() {
		return ccxPrimaryTestStatus;
	}
	public void setCcxPrimaryTestStatus(String ccxPrimaryTestStatus) {
		this.ccxPrimaryTestStatus = ccxPrimaryTestStatus;
	}
	public String getCcxSecondaryTestStatus() {
		return ccxSecondaryTestStatus;
	}
	public void setCcxSecondaryTestStatus(String ccxSecondaryTestStatus) {
		this.ccxSecondaryTestStatus = ccxSecondaryTestStatus;
	}
	public String getCuicPrimaryTestStatus() {
		return cuicPrimaryTestStatus;
	}
	public void setCuicPrimaryTestStatus(String cuicPrimaryTestStatus) {
		this.cuicPrimaryTestStatus = cuicPrimaryTestStatus;
	}
	public String getCuicSecondaryTestStatus() {
		return cuicSecondaryTestStatus;
	}
	public void setCuicSecondaryTestStatus(String cuicSecondaryTestStatus) {
		this.cuicSecondaryTestStatus = cuicSecondaryTestStatus;
	}
	public String getFinessePrimaryTestStatus() {
		return finessePrimaryTestStatus;
	}
	public void setFinessePrimaryTestStatus(String finessePrimaryTestStatus) {
		this.finessePrimaryTestStatus = finessePrimaryTestStatus;
	}
	public String getFinesseSecondaryTestStatus() {
		return finesseSecondaryTestStatus;
	}
	public void setFinesseSecondaryTestStatus(String finesseSecondaryTestStatus) {
		this.finesseSecondaryTestStatus = finesseSecondaryTestStatus;
	}
    public String getCcxPrimaryEnableStatus() {
        return ccxPrimaryEnableStatus;
    }
    public void setCcxPrimaryEnableStatus(String ccxPrimaryEnableStatus) {
        this.ccxPrimaryEnableStatus = ccxPrimaryEnableStatus;
    }
    public String getCcxSecondaryEnableStatus() {
        return ccxSecondaryEnableStatus;
    }
    public void setCcxSecondaryEnableStatus(String ccxSecondaryEnableStatus) {
        this.ccxSecondaryEnableStatus = ccxSecondaryEnableStatus;
    }
    public String getCuicPrimaryEnableStatus() {
        return cuicPrimaryEnableStatus;
    }
    public void setCuicPrimaryEnableStatus(String cuicPrimaryEnableStatus) {
        this.cuicPrimaryEnableStatus = cuicPrimaryEnableStatus;
    }
    public String getCuicSecondaryEnableStatus() {
        return cuicSecondaryEnableStatus;
    }
    public void setCuicSecondaryEnableStatus(String cuicSecondaryEnableStatus) {
        this.cuicSecondaryEnableStatus = cuicSecondaryEnableStatus;
    }
    public String getFinessePrimaryEnableStatus() {
        return finessePrimaryEnableStatus;
    }
    public void setFinessePrimaryEnableStatus(String finessePrimaryEnableStatus) {
        this.finessePrimaryEnableStatus = finessePrimaryEnableStatus;
    }
    public String getFinesseSecondaryEnableStatus() {
        return finesseSecondaryEnableStatus;
    }
    public void setFinesseSecondaryEnableStatus(String finesseSecondaryEnableStatus) {
        this.finesseSecondaryEnableStatus = finesseSecondaryEnableStatus;
    }
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getSsoStatus() {
		return ssoStatus;
	}
	public void setSsoStatus(String ssoStatus) {
		this.ssoStatus = ssoStatus;
	}
    public boolean isHaNode() {
        return haNode;
    }
    public void setHaNode(boolean haNode) {
        this.haNode = haNode;
    }
    /**
     * Returns primaryNodeHostName, which the constructor fills from
     * SSOUtil.getPrimaryNodeHostName.
     */
    public String getCurrentNodeHostName() {
        return primaryNodeHostName;
    }
    public void setCurrentNodeHostName(String currentNodeHostName) {
        this.primaryNodeHostName = currentNodeHostName;
    }
    /**
     * Returns secondaryNodeHostName, which the constructor fills from
     * SSOUtil.getSecondaryNodeHostName.
     */
    public String getOtherNodeHostName() {
        return secondaryNodeHostName;
    }
    public void setOtherNodeHostName(String otherNodeHostName) {
        this.secondaryNodeHostName = otherNodeHostName;
    }
    public boolean isRegisteredFlag() {
        return registeredFlag;
    }
    public void setRegisteredFlag(boolean registeredFlag) {
        this.registeredFlag = registeredFlag;
    }

    public boolean isSsoTestFlag() {
        return ssoTestFlag;
    }

    public void setSsoTestFlag(boolean ssoTestFlag) {
        this.ssoTestFlag = ssoTestFlag;
    }

    public String getSsoRegisterStatus() {
        return ssoRegisterStatus;
    }

    public void setSsoRegisterStatus(String ssoRegisterStatus) {
        this.ssoRegisterStatus = ssoRegisterStatus;
    }

    public String getIdsConfigureStatus()
    {
        return idsConfigureStatus;
    }

    public void setIdsConfigureStatus(String idsConfigureStatus)
    {
        this.idsConfigureStatus = idsConfigureStatus;
    }

    /**
     * Gson serializes fields directly, not getters. Keys follow field names, such as
     * primaryNodeHostName, and the accessor names play no part.
     */
    @Override
	public String toString() {
		// Gson writes every non-null field, booleans included even when false. A fresh model, for
		// example, yields "registerEnabled":true, "testEnabled":false and "ssoStatus":"NO_STATUS",
		// with no errorMessage key. Unlike SSOComponentModel, no field is masked here.
		return new Gson().toJson(this);
	}
}
