/*
 * Holds the resource bundle, JSP page, display URL and request-type names used by the name grammar
 * configuration screens; the interface has only constants, so it keeps no state.
 */
package com.cisco.appadmin.namegrammar.util;

import com.cisco.appadmin.util.AppAdminBaseConstants;

public interface NameGrammarUIConstants extends AppAdminBaseConstants {


	public static final String RESOURCE_BUNDLE ="com.cisco.appadmin.text.resources.NameGrammarConfigRB" ;

	public static final String NGC_DISPLAY_JSP = "name_grammar_generator_config.jsp";

	/**
	 * The request_type value in this URL is the same text as NGC_DISPLAY, so changing one without
	 * the other would make the URL ask for a request type the code no longer names.
	 */
	public static final String NGC_DISPLAY_URL = "/appadmin/NameGrammarConfig?request_type=ngc.display";


	public static final String NGC_DISPLAY = "ngc.display";

	public static final String NGC_UPDATE = "ngc.update";

	public static final String NGC_RUN_TASK_NOW = "ngc.runtasknow";
}
