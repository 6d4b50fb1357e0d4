/*
 * Shared string constants for language configuration: a resource bundle, a JSP page, a locale
 * properties file, property keys and a class name. LanguageUtil implements this interface to use
 * them without qualification.
 */
package com.cisco.appadmin.language.util;

public interface LanguageConstants
{
	String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.TraceConfigRB";

	String READLANGUAGES = "readlanuages";
	
    String CHANGELANGUAGES = "SelectionChange";
	
	String CONFIG_JSP = "language_disp.jsp";
    
    String LOCALE_PROPERTYFILE = "locale.properties";
    
	/**
	 * Name of the property that identifies the application's default locale code
	 */
	String DEFAULT_LOCALE = "default.locale";
	
	String DEFAULT_LANGUAGE = "defaultLanguage";
	
	String FRESH_INSTALL = "FRESH_INSTALL";
	
	String USER_DOCUMENT_CLASS = "com.cisco.doc.UserDocument";

}
