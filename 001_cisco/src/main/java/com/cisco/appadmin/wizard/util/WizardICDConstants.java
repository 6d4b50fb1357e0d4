/*
 * Constants for the ICD wizard: its resource bundle, request-type values for each wizard step and
 * the pages the servlet forwards to.
 */
package com.cisco.appadmin.wizard.util;

public interface WizardICDConstants {
    /**
     * This has the same value as the application wizard's bundle, but implementers of both
     * interfaces still have to qualify the name.
     */
    String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ICDRB";
    String WIZARD_ICD = "icd_wizard";
    String WIZARD_ICD_SKILL = "skill";
    String WIZARD_ICD_RG = "rg";
    String WIZARD_ICD_RESOURCE = "ldapsetup";
    String WIZARD_ICD_MOD_RESOURCE = "resource";
    String WIZARD_CSQ = "csd";
    String WIZARD_ICD_CSD_CONFIGURE = "csd.configure";
    String WIZARD_ICD_TEAMS = "team";
    String WIZARD_ICD_TEAMS_CONFIGURE = "team.configure";
    String WIZARD_ICD_CREATE_APP = "wizard_app_create";
    /**
     * This request type makes the servlet look up the call manager host before showing
     * CCM_ADD_RESOURCE_JSP.
     */
    String WIZARD_ICD_CCM_ADD_RESOURCE = "ccm_add_resource";
    String WIZARD_ICD_JSP = "wizard_icd_description.jsp";
    String CCM_ADD_RESOURCE_JSP = "ccm_add_resource.jsp";
}
