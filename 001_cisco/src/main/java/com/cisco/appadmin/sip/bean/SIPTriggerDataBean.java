/*
 * Holds the state of a SIP trigger: the trigger, application, language and dialog group lists,
 * call control group id and display text, tags, description, a result string and several validity
 * flags. Getters hand back the stored lists themselves, not copies, so list changes made by one
 * caller are seen by anyone else reading the bean. SIPProviderDataBean extends this class and
 * overrides the error message accessors, so for those instances the errorMsg field here is
 * bypassed.
 */
package com.cisco.appadmin.sip.bean;

import com.cisco.appadmin.bean.GenericTriggerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

public class SIPTriggerDataBean extends GenericTriggerBean implements Serializable 
{
    /**
     * All list fields start null, so callers must check for null before iterating when no setter
     * has run.
     */
    private ArrayList triggerList = null;
    /**
     * An Enumeration can be walked only once and has no reset. getLanguageList hands out the same
     * object each time, so a second reader finds it already exhausted unless setLanguageList
     * supplies a fresh one.
     */
    private Enumeration languageList = null;
    private ArrayList applicationsList = null;
    private ArrayList dialogGroupList = null;
    /**
     * Four dialog group lists are kept independently: selected and available entries, plus their
     * display versions. Nothing here keeps them in step, so a caller changing one list has to
     * update its counterparts itself.
     */
    private ArrayList selectedDialogGroupList = null;
    private ArrayList avaiDialogGroupList = null;
    private ArrayList selectedDGDispList = null;
    private ArrayList availableDGDispList = null;
    /**
     * Starts at -999 rather than 0; getCallControlGroup returns that value until
     * setCallControlGroup is called.
     */
    private int callControlGroup = -999;
    private String callCGDisplay = null;
    private String cMEFromDatabase = null;
    private String description = null;
    private String HTMLResult = null;
    private String invalidReason = null;
    /**
     * dnTag and poolTag start at 0; SIPProviderDataBean keeps separate old copies beside them.
     */
    private int dnTag = 0;
    private int poolTag = 0;
    /**
     * Hidden in SIPProviderDataBean, whose overriding accessors use that class's own field
     * instead.
     */
    private String errorMsg = null;
    private boolean isCRSEngineEnabled = false;
    private boolean overMediaTerm = false;
    private boolean isDupeAXL = false;
    private boolean cMEDeviceInvalid = false;
    
    
    /**
     * Plain text with no flag of its own; cMEDeviceInvalid and the subclass's providerInvalid and
     * otdnInvalid are set separately.
     */
    public void setInvalidReason(String s){
      invalidReason = s;
    }
    public String getInvalidReason(){
      return invalidReason; 
    }
    
    public ArrayList getTriggerList()
    {
        return this.triggerList;
    }
    
    public void setTriggerList(ArrayList triggerList)
    {
        this.triggerList = triggerList;
    }
    
    public Enumeration getLanguageList()
    {
        return this.languageList;
    }
    
    public void setLanguageList(Enumeration languageList)
    {
        this.languageList = languageList;
    }

    public ArrayList getApplicationsList()
    {
        return this.applicationsList;
    }
    
    public void setApplicationsList(ArrayList applicationsList)
    {
        this.applicationsList = applicationsList;
    }

    /**
     * Defaults to false until setIsCRSEngineEnabled is called.
     */
    public boolean getIsCRSEngineEnabled()
    {
        return isCRSEngineEnabled;
    }

    
    public void setIsCRSEngineEnabled(boolean isCRSEngineEnabled)
    {
        this.isCRSEngineEnabled = isCRSEngineEnabled;
    }

    /**
     * @return the callControlGroup
     */
    public int getCallControlGroup() 
    {
         return this.callControlGroup;
    }

    
    /**
     * @param ccg the callControlGroup to set
     */
    public void setCallControlGroup(int ccg) 
    {
        this.callControlGroup = ccg;
    }
    
    /**
     * gets the display text of the call control group.
     */
    public String getCallControlGroupDisplay()
    {
        return this.callCGDisplay;
    }
    
    /**
     * sets the call control group display.
     * @param callCGDisplay
     */
    public void setCallControlGroupDisplay(String callCGDisplay)
    {
        this.callCGDisplay = callCGDisplay;
    }
    
     /**
     * @return the dialog group list
     */
    public ArrayList getDialogGroupList() 
    {
         return this.dialogGroupList;
    }

    
    /**
     * @param dgList the dialog group list
     */
    public void setDialogGroupList(ArrayList dgList) 
    {
        this.dialogGroupList = dgList;
    }

    /**
     * @return Returns the selectedDialogGroupList.
     */
    public ArrayList getSelectedDialogGroupList() 
    {
        return this.selectedDialogGroupList;
    }

    
    /**
     * @param selectedDialogGroupList The selectedDialogGroupList to set.
     */
    public void setSelectedDialogGroupList(ArrayList selectedDialogGroupList) 
    {
        this.selectedDialogGroupList = selectedDialogGroupList;
    }

    /**
     * @return Returns the avaiDialogGroupList.
     */
    public ArrayList getAvaiDialogGroupList() 
    {
        return this.avaiDialogGroupList;
    }

    
    /**
     * @param availableDialogGroupList The availableDialogGroupList to set.
     */
    public void setAvaiDialogGroupList(ArrayList availableDialogGroupList) 
    {
        // The parameter name differs from the field, but this stores into avaiDialogGroupList,
        // which getAvaiDialogGroupList returns.
        this.avaiDialogGroupList = availableDialogGroupList;
    }

    /**
     * @return Returns the selectedDGDispList.
     */
    public ArrayList getSelectedDGDispList()
    {
        return this.selectedDGDispList;
    }

    
    /**
     * @param selectedDGDispList The selectedDGDispList to set.
     */
    public void setSelectedDGDispList(ArrayList selectedDGDispList) 
    {
        this.selectedDGDispList = selectedDGDispList;
    }

    /**
     * @return Returns the availableDGDispList.
     */
    public ArrayList getAvailableDGDispList() 
    {
        return this.availableDGDispList;
    }

    
    /**
     * @param availableDGDispList The availableDGDispList to set.
     */
    public void setAvailableDGDispList(ArrayList availableDGDispList) 
    {
        this.availableDGDispList = availableDGDispList;
    }

    public String getCMEFromDatabase()
    {
        return this.cMEFromDatabase;
    }
    
    public void setCMEFromDatabase(String cMEFromDatabase)
    {
        this.cMEFromDatabase = cMEFromDatabase;
    }
    
    /**
     * @return the description
     */
    public String getDescription() 
    {
        return description;
    }

    
    /**
     * @param description the description to set
     */
    public void setDescription(String description) 
    {
        this.description = description;
    }
    
    public boolean getOverMediaTerm()
    {
        return this.overMediaTerm;
    }
    
    public void setOverMediaTerm(boolean overMediaTerm)
    {
        this.overMediaTerm= overMediaTerm;
    }
    
    public String getErrorMsg()
    {
        return this.errorMsg;
    }
    
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
    
    public int getDNTag()
    {
        return this.dnTag;
    }
    
    public void setDNTag(int dnTag)
    {
        this.dnTag = dnTag;
    }
    
    public int getPoolTag()
    {
        return this.poolTag;
    }
    
    public void setPoolTag(int poolTag)
    {
        this.poolTag = poolTag;
    }
    
    public boolean isDupeAXL()
    {
        return isDupeAXL;
    }
    
    /**
     * Takes no argument and is one-way: nothing here clears isDupeAXL once set, unlike
     * setCMEDeviceInvalid, which takes a value.
     */
    public void setDupeAXL()
    {
        this.isDupeAXL = true;
    }
    
    public boolean isCMEDeviceInvalid()
    {
        return cMEDeviceInvalid;
    }
    
    public void setCMEDeviceInvalid(boolean flag)
    {
        this.cMEDeviceInvalid = flag;
    }
    
    public String getHTMLResult()
    {
        return HTMLResult;
    }

    
    /**
     * Stores the text as given; nothing here builds or escapes it.
     */
    public void setHTMLResult(String result)
    {
        HTMLResult = result;
    }

}
