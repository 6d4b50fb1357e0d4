/*
 * Turns workflow name-value pairs into ConfigVar wrappers chosen by the pair's type name. The
 * constructor loads a table of type names to class names into varTypeMap. getConfigVar looks up
 * the class, builds it by reflection through a constructor that takes the pair, and caches the
 * result in varMap keyed by the pair. supportedType answers from the same table.
 */
package com.cisco.appadmin.util;

import com.cisco.appadmin.util.cfgvar.ConfigVar;
import com.cisco.appadmin.util.cfgvar.ConfigVarBigDecimal;
import com.cisco.appadmin.util.cfgvar.ConfigVarBigInt;
import com.cisco.appadmin.util.cfgvar.ConfigVarBool;
import com.cisco.appadmin.util.cfgvar.ConfigVarCCCalendar;
import com.cisco.appadmin.util.cfgvar.ConfigVarChar;
import com.cisco.appadmin.util.cfgvar.ConfigVarCurrency;
import com.cisco.appadmin.util.cfgvar.ConfigVarDate;
import com.cisco.appadmin.util.cfgvar.ConfigVarDocument;
import com.cisco.appadmin.util.cfgvar.ConfigVarDouble;
import com.cisco.appadmin.util.cfgvar.ConfigVarFloat;
import com.cisco.appadmin.util.cfgvar.ConfigVarGrammar;
import com.cisco.appadmin.util.cfgvar.ConfigVarInt;
import com.cisco.appadmin.util.cfgvar.ConfigVarLocale;
import com.cisco.appadmin.util.cfgvar.ConfigVarLong;
import com.cisco.appadmin.util.cfgvar.ConfigVarPassword;
import com.cisco.appadmin.util.cfgvar.ConfigVarPrompt;
import com.cisco.appadmin.util.cfgvar.ConfigVarString;
import com.cisco.appadmin.util.cfgvar.ConfigVarTime;
import com.cisco.appadmin.util.cfgvar.ConfigVarTimeZone;
import com.cisco.wfapi.util.WFNameValuePair;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ConfigVarInfo {
    private HashMap varTypeMap = new HashMap();
    private HashMap varMap = new HashMap();
    /**
     * Each row holds a type name and the class that wraps it; if two rows shared a type name, put
     * in the constructor would keep the later row.
     */
    private final String[][] varType = {
	    {ConfigVarInt.type, ConfigVarInt.class.getName()},
	    {ConfigVarString.type, ConfigVarString.class.getName()},
	    {ConfigVarFloat.type, ConfigVarFloat.class.getName()},
	    {ConfigVarBool.type, ConfigVarBool.class.getName()},
	    {ConfigVarPrompt.type, ConfigVarPrompt.class.getName()},
	    {ConfigVarPassword.type, ConfigVarPassword.class.getName()},
	    {ConfigVarLocale.type, ConfigVarLocale.class.getName()},
	    {ConfigVarCurrency.type, ConfigVarCurrency.class.getName()},
	    {ConfigVarDocument.type, ConfigVarDocument.class.getName()},
	    {ConfigVarLong.type, ConfigVarLong.class.getName()},
	    {ConfigVarDouble.type, ConfigVarDouble.class.getName()},
	    {ConfigVarBigInt.type, ConfigVarBigInt.class.getName()},
	    {ConfigVarBigDecimal.type, ConfigVarBigDecimal.class.getName()},
	    {ConfigVarChar.type, ConfigVarChar.class.getName()},
	    {ConfigVarTime.type, ConfigVarTime.class.getName()},
	    {ConfigVarDate.type, ConfigVarDate.class.getName()},
	    {ConfigVarGrammar.type, ConfigVarGrammar.class.getName()},
	    {ConfigVarTimeZone.type, ConfigVarTimeZone.class.getName()},
	    {ConfigVarCCCalendar.type, ConfigVarCCCalendar.class.getName()}
    };

    public ConfigVarInfo() {
	super();
	for (int ii = 0; ii < varType.length; ii++) {
	    varTypeMap.put(varType[ii][0], varType[ii][1]);
	}
    }
    
    public ConfigVar getConfigVar(WFNameValuePair nvp) {
	// A cached wrapper is returned as is, so a pair equal to one seen before yields the same
	// ConfigVar object.
	ConfigVar var = (ConfigVar)varMap.get(nvp);
	if (var == null) {
	    String clazzName = (String)varTypeMap.get(nvp.getTypeName());
            AppAdminUtil.log("ConfigVarInfo.getConfigVar() - nvp.getTypeName():" + 
                    nvp.getTypeName());
            AppAdminUtil.log("ConfigVarInfo.getConfigVar() - clazzName:" + 
                    clazzName);
	    if (clazzName != null) {
		try {
		    Constructor constructor = 
			Class.forName(clazzName).getConstructor(WFNameValuePair.class);
		    var = (ConfigVar)constructor.newInstance(new Object[] {nvp});
		    // Only successful creations are cached, so an unknown type or a failed constructor is
		    // looked up and logged again on every call.
		    varMap.put(nvp, var);
		} catch (Exception e) {
		    //  Could not create the variable; log it and return null
                    AppAdminUtil.log("ConfigVarInfo.getConfigVar() - Error - " + e.getMessage(),e);
		}
	    } else {
		//  Type is not mapped; log it and return null
               AppAdminUtil.log("ConfigVarInfo.getConfigVar() - Not a supported type.");
	    }
	}
	return var;
    }

    //  Check for supported type.
    public boolean supportedType(String type) {
        // Null counts as unsupported and returns false before the map lookup.
        if(type != null) {
            return (varTypeMap.get(type) != null);
        }
        return false;
    }
}
