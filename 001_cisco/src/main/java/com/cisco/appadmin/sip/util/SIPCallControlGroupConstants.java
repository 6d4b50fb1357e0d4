/*
 * Shared names for the call control group page: request type, target JSP, bundle and form field
 * keys. The servlet and the util pick these up by implementing this interface.
 */
package com.cisco.appadmin.sip.util;

public interface SIPCallControlGroupConstants {

    static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.SIPCCGRB";

    static final String CONFIGURE = "CCGroup.configure";
    static final String SIP_CALL_CONTROL_GROUP_CONFIGURE = "sip_ccg_configure.jsp";

    //UI Elements
    static final String GROUPID            = "groupid";
    static final String DESCRIPTION        = "description";
    static final String MAXNUMOFCHANNELS   = "maxnumofchan";
    static final String NUMPFIVRPORTS      = "numofivrports";


}
