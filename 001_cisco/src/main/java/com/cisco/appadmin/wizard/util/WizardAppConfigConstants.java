/*
 * Constants for the application configuration wizard: its resource bundle, request type and page.
 */
package com.cisco.appadmin.wizard.util;

public interface WizardAppConfigConstants {
    String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ICDRB";
    String WIZARD_APP_CONFIG = "application_wizard";
    String WIZARD_APP_CONFIG_JSP = "wizard_appconfig_description.jsp";
}
