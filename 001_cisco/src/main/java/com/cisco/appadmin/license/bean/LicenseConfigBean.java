package com.cisco.appadmin.license.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.List;

/**
 * This class is used to hold data from a backing bean so that it can be easily
 * used by a page.
 * 
 */

public class LicenseConfigBean implements DataBean
{

    // variable for pop up alert message
    private String strWarningMessage = null;

    private String strAlertMessage = null;

    /**
     * The list is stored and returned as the same reference, so changes made by the caller show
     * through here. Both messages and both license fields stay null until they are set.
     */
    private List<String> licenseNames;
    private String selectedLicense;
    
    public LicenseConfigBean()
    {
    }

    public void setWarningMessage(String paraWarningMessage)
    {
        strWarningMessage = paraWarningMessage;
    }

    public String getWarningMessage()
    {
        return strWarningMessage;
    }

    public void setAlertMessage(String paraAlertMessage)
    {
        strAlertMessage = paraAlertMessage;
    }

    public String getAlertMessage()
    {
        return strAlertMessage;
    }

	public void setLicenseNames(List<String> licenseNames) {
		this.licenseNames = licenseNames;
	}

	public List<String> getLicenseNames() {
		return licenseNames;
	}
	
	public void setSelectedLicense(String selectedLicense) {
		this.selectedLicense = selectedLicense;
	}

	public String getSelectedLicense() {
		return selectedLicense;
	}
}
