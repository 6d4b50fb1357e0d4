/*
 * Shared string keys and numeric values for the MRCP admin pages: request parameter names for
 * actions and operations, configuration entry types, property IDs, status codes, grammar variant
 * labels, default ports and TTS provider property names. Classes get these unqualified by
 * implementing the interface, as the MRCP servlet base class does when it reads REQKEY_NAME as its
 * default parameter.
 */
package com.cisco.appadmin.mrcp.util;

public interface MRCPAdminConstants
{
    /*
     * ********************************************************
     * Actions
     */
    public static final String REQKEY_CREATE_EXEC = "create_exec";
    public static final String REQKEY_MODIFY_EXEC = "modify_exec";
    public static final String REQKEY_CREATE_REFRESH = "create_refresh";
    public static final String REQKEY_MODIFY_REFRESH = "modify_refresh";
    /**
     * The MRCP servlet base class's getDefaultParameter reads this key, so changing its value
     * changes which request parameter every subclass treats as the entry name.
     */
    public static final String REQKEY_NAME = "name";
    
    public static final String REQKEY_LIST = "list";
    
    /*
     * Operation types for Providers
     */
    public static final String REQKEY_CREATE = "create";
    /**
     * Each operation key is a distinct lowercase string, so exact comparison picks out one
     * operation; "reload" and "reload_all" differ only by a suffix.
     */
    public static final String REQKEY_MODIFY = "modify";
    public static final String REQKEY_DELETE = "delete";
    public static final String REQKEY_CANCEL = "cancel";
    public static final String REQKEY_SORT = "sort";
    public static final String REQKEY_RELOAD_ALL = "reload_all";
    public static final String REQKEY_RELOAD = "reload";
    
    /* 
     * Operation Types for Provider Configuration
     */
    public static final String REQKEY_COPY = "copy";

/*
 * ********************************************************
 * Configuration Entry Types
 */
    public static final String CONFIG_TYPE_PROVIDER = "provider";
    public static final String CONFIG_TYPE_SERVER = "server";
    public static final String CONFIG_TYPE_GROUP = "group";
    public static final String CONFIG_TYPE_LOCALE = "locale";
    /**
     * Unlike the int status codes 1 to 3 below, this is a boxed Integer holding 0, so it can be
     * used where an object is required.
     */
    public static final Integer STATUS_UNKNOWN = Integer.valueOf(0);
    
/*
 * ********************************************************
 * Property IDs
 */
    public static final String ID_PROVIDERNAME = "providername"; 
    public static final String ID_LOCALES = "locales";
    /**
     * Initial, in-service and out-of-service are 1, 2 and 3, none of which collides with the
     * unknown value 0.
     */
    public static final int STATUS_INITIAL = 1;
    public static final int STATUS_IN_SERVICE = 2;
    public static final int STATUS_OUT_OF_SERVICE = 3;
    public static final String ID_NUMLICENSES = "numlicenses";
    
    public static final String ID_VARIANT = "variant";
    public static final String GRAMMAR_VARIANT_OSR_3_1_x_TEXT = "OSR 3.1.x";
    public static final String GRAMMAR_VARIANT_NUANCE_TEXT = "Nuance";
    public static final String GRAMMAR_VARIANT_SISR_2003_TEXT = "2003 SISR";
    
/*
 * ********************************************************
 * Property IDs
 */ 
    public static final String ID_PORT = "port"; 
    public static final String ID_ID = "id";
    public static final String ID_DESC = "desc";
    public static final String ID_TYPE = "type";
    public static final String ID_CHAN = "chan";

    // ID for the "classType" property
    public static final String ID_CLASSTYPE = "classType";

/*
 * ********************************************************
 * Other constants and values
 */
    
    // MRCPv1 Specific default port
    public static final int DEFAULT_PORT_MRCPV1 = 4900;
    
    // MRCPv2 specific default port
    public static final int DEFAULT_PORT_MRCPV2 = 5060;

    // MRCPv1 version string
    public static final String MRCPV1_VERSION = "MRCPV1";

/*
 * ********************************************************
 * Property values and file names
 */
    public static final String TTS_PROVIDER_FILENAME = "TTSProvider.properties";
    /**
     * Property names in dotted form; the two port keys split supported ports by protocol version,
     * matching the separate MRCPv1 and MRCPv2 default ports of 4900 and 5060.
     */
    public static final String TTS_SUPPORTED_PROVIDERS="TTSProviders.supported";
    public static final String TTS_SUPPORTED_CUSTOM_PROVIDERS = "TTSProviders.supported.custom";
    public static final String TTS_SUPPORTED_PROVIDERS_PORTS_MRCPV1 = "TTSProviders.supported.ports.MRCPv1";
    public static final String TTS_SUPPORTED_PROVIDERS_PORTS_MRCPV2 = "TTSProviders.supported.ports.MRCPv2";
}
