/*
 * Names the custom file module's resource bundle, JSP pages, request keys, list names, property
 * files and property keys as string constants in one place. Fields declared in an interface are
 * implicitly public, static and final, so each value is fixed when the class loads.
 */
package com.cisco.appadmin.customfileconfig.util;

/**
 * Connstants used by the classes belonging to CustomFileConfig module
 * 
 */
public interface CustomFileConfigConstants {

	/**
	 * Dotted base name with no ".properties" suffix, the form a resource bundle lookup takes.
	 */
	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.CustomFileConfigRB";

	public static final String CUSTOM_CLASS_CLASSPATH_JSP = "cp_custom_classes.jsp";
	public static final String CUSTOM_SUBSYSTEM_CLASSPATH_JSP = "cp_custom_subsystems.jsp";
	public static final String CUSTOM_STEP_CLASSPATH_JSP = "cp_custom_steps.jsp";
	public static final String CUSTOM_STEP_LIST_JSP = "list_custom_steps.jsp";
	public static final String CUSTOM_SUBSYSTEM_LIST_JSP = "list_custom_subsystems.jsp";

	/**
	 * Unlike the bare JSP file names above, this is an absolute path starting with "/".
	 */
	public static final String MAINMENU_JSP = "/appadmin/main";

	public static final String CUSTOM_CLASS_CLASSPATH_REQ = "classpath.class";
	public static final String CUSTOM_SUBSYSTEM_CLASSPATH_REQ = "classpath.subsystems";
	public static final String CUSTOM_STEP_CLASSPATH_REQ = "classpath.steps";
	public static final String CUSTOM_STEP_LIST_REQ = "list.steps";
	public static final String CUSTOM_SUBSYSTEM_LIST_REQ = "list.subsystems";

	/**
	 * The class update key uses "classes" where the view key above uses "class", so an update key
	 * cannot be built by adding ".update" to its view key.
	 */
	public static final String CUSTOM_CLASS_CLASSPATH_UPDATE_REQ = "classpath.classes.update";
	public static final String CUSTOM_SUBSYSTEM_CLASSPATH_UPDATE_REQ = "classpath.subsystems.update";
	public static final String CUSTOM_STEP_CLASSPATH_UPDATE_REQ = "classpath.steps.update";
	public static final String CUSTOM_STEP_LIST_UPDATE_REQ = "list.steps.update";
	public static final String CUSTOM_SUBSYSTEM_LIST_UPDATE_REQ = "list.subsystems.update";
	public static final String CUSTOM_FILE_CANCEL_REQ = "customfile.cancel";

	public static final String ASSIGNEDLIST = "AssignedList";
	public static final String SUBSYSTEMSLIST = "SubsystemsList";
	public static final String PALLETTELIST = "PalletteList";

	/**
	 * Fully qualified class name held as a plain string.
	 */
	public static final String USER_DOCUMENT_CLASS = "com.cisco.doc.UserDocument";

	public static final String CUSTOMFILE_CLASSPATH_PROPERTYFILE = "CustomFileClasspath.properties";
	public static final String CUSTOMFILE_STEP_PROPERTYFILE = "CustomStep.properties";
	public static final String CUSTOMFILE_SUBSYSTEM_PROPERTYFILE = "CustomSubsystem.properties";

	/**
	 * Keys looked up inside the property files named above.
	 */
	public static final String STARTUPORDER_CUSTOMSUBSYSTEM_KEY = "StartupOrder_Custom-subsystem";
	public static final String PALLETTE_LIST_KEY = "Pallette-list";
	public static final String CLASSPATH_CUSTOMCLASS_KEY = "classpath_custom-class";
	public static final String CLASSPATH_CUSTOMSUBSYSTEM_KEY = "classpath_custom-subsystem";
	public static final String CLASSPATH_CUSTOMSTEP_KEY = "classpath_custom-step";

}
