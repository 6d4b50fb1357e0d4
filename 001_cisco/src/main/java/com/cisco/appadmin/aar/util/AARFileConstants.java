/*
 * Holds constants for AAR file handling: a resource bundle class name, JSP page names, the names
 * of three custom properties files and keys looked up in them. Interface fields are implicitly
 * public static final.
 */
package com.cisco.appadmin.aar.util;

import com.cisco.appadmin.util.cfgvar.ConfigVarString;

public interface AARFileConstants
{
   String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.AARConfigRB";

   String AAR_UPLOAD_REQ = "aar.fileupload";

   /**
    * These match the script and timeout names in AppConstants, so a class implementing both
    * interfaces must qualify them.
    */
   String SCRIPT_NAME = "script";

   String INITIAL_SCRIPT = "initialScript";

   String DEFAULT_SCRIPT = "defaultScript";

   String TIMEOUT = "idleTimeout";

   String CUSTOMFILE_SUBSYSTEM_PROPERTYFILE = "CustomSubsystem.properties";

   String STARTUPORDER_CUSTOMSUBSYSTEM_KEY = "StartupOrder_Custom-subsystem";

   String CUSTOMFILE_STEP_PROPERTYFILE = "CustomStep.properties";

   String PALLETTE_LIST_KEY = "Pallette-list";

   /**
    * Takes the type string from ConfigVarString instead of repeating it, so both stay equal.
    */
   String STRING_TYPE = ConfigVarString.type;

   String AAR_FILE_MGMT_JSP = "aar_file_mgmt.jsp";

   String AAR_FILE_MGMT_RESULTS_JSP = "aar_file_mgmt_results.jsp";

   String CUSTOMFILE_CLASSPATH_PROPERTYFILE = "CustomFileClasspath.properties";

   String CLASSPATH_CUSTOMCLASS_KEY = "classpath_custom-class";

   String CLASSPATH_CUSTOMSTEP_KEY = "classpath_custom-step";

   String CLASSPATH_CUSTOMSUBSYSTEM_KEY = "classpath_custom-subsystem";
}
