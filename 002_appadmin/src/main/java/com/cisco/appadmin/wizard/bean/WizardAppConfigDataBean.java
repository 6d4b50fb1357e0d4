/*
 * Holds values set and read through plain accessors: six resource names, a survey map, dispatch
 * templates, a chosen survey and dispatch id, a status value and three flags. The six name fields
 * are static, so every instance reads and writes the same values, while the other fields belong to
 * each instance. reset() returns both kinds to their initial state, and setSurveys adds to the
 * current map rather than replacing it, so a caller wanting only new surveys calls reset() first.
 */
package com.cisco.appadmin.wizard.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.uccx.rest.cherrypoint.model.StatusResponse;
import com.cisco.uccx.rest.cherrypoint.model.WXMDispatchTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WizardAppConfigDataBean implements DataBean
{

    /**
     * Static: shared by every instance in the class loader, so a value set through one bean is
     * seen by all, and reset() on any instance clears it for all.
     */
    private static String ScriptName = null;
    private static String PromptName = null;
    private static String GrammarName = null;
    private static String DocumentName = null;
    private static String ApplicationName = null;
    private static String ServletName = null;
    
    /**
     * Created with the object so getSurveys does not return null; setSurveys adds into this map
     * and reset() swaps in a new empty one.
     */
    private  Map<String, String> surveys = new HashMap<String, String>();
    private List<WXMDispatchTemplate> dispatchTemplates = null;
    private String selectedSurvey = null;
    private String selectedDispatchId = null;
    private StatusResponse.Status cherryPointStatus;
    private boolean isSurveyDataMismatch = false;
    private boolean isSurveyRetrievalFailed = false;
    private boolean isDispatchDataMismatch = false;

    /**
     * Clears the static names as well as this instance's fields; afterwards getSurveys returns an
     * empty map, getDispatchTemplates returns null and all three flags are false.
     */
    public void reset()
    {

        ScriptName = null;
        PromptName = null;
        GrammarName = null;
        DocumentName = null;
        ApplicationName = null;
        ServletName = null;
        // A new map rather than clear(), so a map handed out earlier by getSurveys keeps its
        // entries.
        surveys = new HashMap<String, String>();
        dispatchTemplates = null;
        selectedSurvey = null;
        selectedDispatchId = null;
        cherryPointStatus = null;
        isSurveyDataMismatch = false;
        isSurveyRetrievalFailed = false;
        isDispatchDataMismatch = false;
    }

    public WizardAppConfigDataBean()
    {

    }

    public void setScriptName(String assignedValue)
    {
        ScriptName = assignedValue;
    }

    public void setPromptName(String assignedValue)
    {
        PromptName = assignedValue;
    }

    public void setGrammarName(String assignedValue)
    {
        GrammarName = assignedValue;
    }

    public void setDocumentName(String assignedValue)
    {
        DocumentName = assignedValue;
    }

    public void setApplicationName(String assignedValue)
    {
        ApplicationName = assignedValue;
    }
    public void setServletName(String assignedValue)
    {
      ServletName = assignedValue;
    }

    public String getScriptName()
    {
        return ScriptName;
    }

    public String getPromptName()
    {
        return PromptName;

    }

    public String getGrammarName()
    {
        return GrammarName;
    }

    public String getDocumentName()
    {
        return DocumentName;
    }

    public String getApplicationName()
    {
        return ApplicationName;
    }

    public String getServletName()
    {
      return ServletName;
    }

    public String getSelectedSurvey()
    {
        return selectedSurvey;
    }

    public void setSelectedSurvey(String selectedSurvey)
    {
        this.selectedSurvey = selectedSurvey;
    }
    /**
     * Merges instead of replacing: existing keys stay unless the argument has the same key, whose
     * value then wins, e.g. {a=1} followed by setSurveys({a=2, b=3}) gives {a=2, b=3}. A null
     * argument makes HashMap.putAll throw NullPointerException.
     */
    public void setSurveys(Map<String, String> surveys){
        this.surveys.putAll(surveys);
    }
    
    /**
     * Returns the live map, so changes the caller makes to it show in this bean.
     */
    public Map<String, String> getSurveys(){
        return surveys;
    }
    
    public void setDispatchTemplates(List<WXMDispatchTemplate> dispatchTemplates){
        // Keeps the caller's list itself, so later changes to that list show through
        // getDispatchTemplates.
        this.dispatchTemplates = dispatchTemplates;
    }

    public List<WXMDispatchTemplate> getDispatchTemplates(){
        return dispatchTemplates;
    }

    public String getSelectedDispatchId()
    {
        return selectedDispatchId;
    }

    public void setSelectedDispatchId(String selectedDispatchId)
    {
        this.selectedDispatchId = selectedDispatchId;
    }

    public StatusResponse.Status getCherrypointStatus()
    {
        return cherryPointStatus;
    }

    public void setCherryPointStatus(StatusResponse.Status cherryPointStatus)
    {
        this.cherryPointStatus = cherryPointStatus;
    }
    
    public boolean isSurveyDataMismatched()
    {
        return isSurveyDataMismatch;
    }
    
    public void setIsSurveyDataMismatched(boolean isSurveyDataMismatch) 
    {
        this.isSurveyDataMismatch = isSurveyDataMismatch;
    }

    public boolean isSurveyRetrievalFailed()
    {
        return isSurveyRetrievalFailed;
    }

    public void setIsSurveyRetrievalFailed(boolean isSurveyRetrievalFailed)
    {
        this.isSurveyRetrievalFailed = isSurveyRetrievalFailed;
    }

    public boolean getIsDispatchDataMismatched()
    {
        return isDispatchDataMismatch;
    }

    public void setDispatchDataMismatched(boolean isDispatchDataMismatch)
    {
      this.isDispatchDataMismatch = isDispatchDataMismatch;
    }
    
} // WizardAppConfigDataBean
