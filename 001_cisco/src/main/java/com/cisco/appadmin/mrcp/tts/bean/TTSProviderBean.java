package com.cisco.appadmin.mrcp.tts.bean;

import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.mrcp.tts.MRCPTTSProviderConfig;
import com.cisco.util.Properties;
import com.cisco.wf.mrcp.MRCPException;
import com.cisco.wf.mrcp.config.MRCPAdminClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class TTSProviderBean
    implements MRCPDataBean
{
    /**
     * Shared by all beans, and stays null if creating it in the static block below failed.
     */
    private static MRCPAdminClient adminClient ;

    /**
     * Get the speech provider bean (TTSProviderBean) with all its values given
     * the name parameter.
     * 
     * @param name The name of the provider
     * @return TTSProviderBean with values based on the given name, null
     *         if no bean found
     */
    public static TTSProviderBean getTTSProviderBean( String name )
    {
        TTSProviderBean bean = null;

        try
        {
            MRCPTTSProviderConfig c = MRCPTTSProviderConfig.getMRCPTTSProvider( name );
            // When no config is returned, a new provider bean with 9 licenses and bIsNew true is
            // built instead of returning null.
            bean = (null==c) ? new TTSProviderBean( name ) : new TTSProviderBean( c );
            
            // toString throws when providerConfig is null. The generic catch then logs it, and the
            // bean already assigned is still returned.
            AppAdminUtil.log("TTSProviderBean.getTTSProviderBean(): Retrieved provider "+bean) ;
        }
        catch ( ConfigNotFoundException cnfex )
        {
            AppAdminUtil.log("TTSProviderBean.getTTSProviderBean(): Provider "+name+" not found") ;
        }
        catch ( Exception ex )
        {
            AppAdminUtil.log("TTSProviderBean.getTTSProviderBean(): Unable to get the provider " + name, ex);
        }

        return bean ;
    }

    /**
     * Get beans for all configured TTS providers
     * @return List of TTSProviderBean, empty if none could be retrieved
     */
    public static List getAllTTSProviderBeans()
    {
        List l = new ArrayList();

        // Any exception ends the loop and returns the providers collected so far. This includes
        // one thrown while logging a bean whose toString fails.
        try
        {
            Config[] c = MRCPTTSProviderConfig.getAllMRCPTTSProviders();

            for ( int i = 0; i < c.length; i++ )
            {
                // Assumes every returned Config is an MRCPTTSProviderConfig; otherwise the cast
                // fails and the list is cut short.
                TTSProviderBean bean = new TTSProviderBean( (MRCPTTSProviderConfig) c[i] );
                
                AppAdminUtil.log("TTSProviderBean.getAllTTSProviderBeans(): Retrieved provider ["+i+"] " +bean) ;
                l.add( bean );
            }
        }
        catch ( ConfigNotFoundException cnfex )
        {
            AppAdminUtil.log("TTSProviderBean.getAllTTSProviderBeans(): No providers found") ;
        }
        catch ( Exception ex )
        {
            AppAdminUtil.log("TTSProviderBean.getAllTTSProviderBeans(): Unable to get the providers list", ex);
        }

        return l;
    }

    static
    {
        // Get an admin client for the TTS config service
        try
        {
            adminClient = new MRCPAdminClient( "com.cisco.wf.mrcp.tts.config.rmi" );
        }
        catch ( MRCPException e )
        {
            AppAdminUtil.log( "TTSProviderBean.static: Unable to get AdminClient", e );
        }
    }

    private boolean bIsNew;

    private MRCPTTSProviderConfig providerConfig ;

    private int status ;
    private Set availablePropertyNames ;

    /**
     * This constructor should never be used
     */
    public TTSProviderBean()
    {
        throw new IllegalStateException("Invalid constructor") ;
    }

    /**
     * Construct a new TTSProviderBean from the given MRCPTTSProviderConfig
     * object.
     * 
     * @param providerConfig Config object from which to pull values from.
     */
    private TTSProviderBean( MRCPTTSProviderConfig providerConfig )
    {
        // The given config supplies only the name and license count, because the main constructor
        // looks the provider up again by name.
        this(providerConfig.getProviderName(), providerConfig, false) ;
    }

    /**
     * Construct a TTSProviderBean with an underlying MRCPTTSProviderConfig
     * providerConfig and associated providerName
     * 
     * @param providerName TTS Provider name
     * @param providerConfig MRCPTTSProviderConfig instance
     */
    public TTSProviderBean( String providerName, MRCPTTSProviderConfig providerConfig )
    {
        // Passes true, so the given config is used only for its license count and a new config
        // object is created under providerName.
        this(providerName, providerConfig, true) ;
    }

    /**
     * Construct a TTSProviderBean using the parameterized provider name, the
     * parameterized configuration object, and isNew flag.
     * 
     * @param providerName Provider Name
     * @param providerConfig Configuration object supplying the initial
     *            numLicenses value
     * @param bIsNew Flag for initial value of private field bIsNew
     */
    private TTSProviderBean( String providerName, MRCPTTSProviderConfig providerConfig, boolean bIsNew )
    {
        this(providerName, providerConfig.getNumLicenses(), bIsNew) ;
    }
    
    /**
     * Construct a new TTSProviderBean with default port count (9) and
     * initialize underlying MRCPTTSProvider config object.
     * 
     * @param providerName Provider name
     */
    public TTSProviderBean( String providerName )
    {
        this(providerName, 9, true) ;
    }
    
    /**
     * Construct a TTSProviderBean with zero licenses
     */
    public TTSProviderBean( String providerName, boolean bIsNew )
    {
        // With bIsNew false, this loads the existing provider and overwrites its license count
        // with 0.
        this(providerName, 0, bIsNew) ;
    }

    /**
     * Construct a new TTSProviderBean with the parameterized provider name and
     * value, and new initialization value for the bIsNew flag.
     * 
     * @param providerName Provider Name
     * @param numLicenses Initial value for underlying config object's
     *            numLicenses property
     * @param bIsNew Flag for initial value of private field bIsNew
     */
    private TTSProviderBean( String providerName, int numLicenses, boolean bIsNew )
    {
        super();

        // The bean is still constructed when anything below fails. In that case bIsNew stays
        // false, status 0 and availablePropertyNames null. providerConfig may also be null, which
        // makes the delegating getters throw NullPointerException.
        if( !bIsNew )
        {
            // Attempt to get an instance of the config file
            try
            {
                providerConfig = MRCPTTSProviderConfig.getMRCPTTSProvider( providerName );
                // Replaces the stored license count with the caller's value, even when that value
                // came from the same config.
                providerConfig.setNumLicenses( numLicenses );
                // Assigned only after the lookup succeeds, so a failed lookup leaves bIsNew false.
                this.bIsNew = bIsNew;
                init();

                AppAdminUtil
                    .log( "TTSProviderBean() constructor - created successfully using getMRCPTTSRovider() method for name:"
                        + providerName );
            }
            catch ( Exception ex )
            {
                AppAdminUtil.log( "TTSProviderBean() constructor - Failed to find MRCPASRProviderConfig for "
                    + providerName + " creating new: " + ex.getMessage() );
            }
        }
        else
        {
            // Create a new config file
            try
            {
                providerConfig = new MRCPTTSProviderConfig( providerName );
                AppAdminUtil.log( "TTSProviderBean() constructor - created successfully using new operator for name:"
                    + providerName );
                providerConfig.setNumLicenses( numLicenses );
                // If creating the config throws, this is skipped and bIsNew stays false even
                // though true was requested.
                this.bIsNew = bIsNew;

                init();
            }
            catch ( Exception ex )
            {
                AppAdminUtil.log( "TTSProviderBean() constructor - Failed to create new MRCPASRProviderConfig for "
                    + providerName + " creating new: " + ex.getMessage() );
            }
        }
    }
    
    /** 
     * Private initialization method.
     * Get status of the underlying MRCPTTSProviderConfig
     * and set up Set object with available property names
     */
    private void init()
    {
        // Get provider status
        status = 1;
        AppAdminUtil.log( "TTSProviderBean.init(): Getting Provider status of "+providerConfig.getProviderName() );

        // An MRCPException or a missing adminClient keeps the fallback status of 1. Any other
        // exception leaves init and is caught by the constructor, so the property names are never
        // set.
        try
        {
            if (adminClient != null) status = adminClient.getProviderStatusFromEngineMaster(providerConfig.getProviderName());

            AppAdminUtil.log( "TTSProviderBean.init(): Determined status to be "+status ) ;
        }
        catch ( MRCPException e )
        {
            AppAdminUtil.log( "TTSProviderBean.init(): Unable to determine status; "
                + "assuming "+status+", exception="+e.getMessage() ) ;
        }

        // Set up available providers list
        availablePropertyNames = new TreeSet();

        try
        {
            AppAdminUtil.log( "TTSProviderBean.init(): Reading file "+"TTSProvider.properties" ) ;
            Properties p = Config
                    .getProperties( "TTSProvider.properties" );
            // Runs for every bean built, including each one in getAllTTSProviderBeans.
            p.reload();
            
            AppAdminUtil.log( "TTSProviderBean.init(): Obtained properties file from Config Mgr" ) ;

            String strProviders = p.getProperty( "TTSProviders.supported" );

            // A missing key becomes an empty string, which yields no tokens.
            if ( null == strProviders )
                strProviders = "";

            String strCustomProviders = p.getProperty( "TTSProviders.supported.custom" );

            if ( null == strCustomProviders )
                strCustomProviders = "";

            String s = "";
            // Standard names are trimmed here, but custom names in the second loop are not. So "a,
            // b" gives "a","b" here and "a"," b" there. Empty tokens between consecutive commas
            // are skipped, and the TreeSet drops names repeated across both lists.
            StringTokenizer st = new StringTokenizer( strProviders, "," );
            while ( st.hasMoreTokens() )
            {
                s = st.nextToken().trim();
                availablePropertyNames.add( s );
            }

            st = new StringTokenizer( strCustomProviders, "," );
            while ( st.hasMoreTokens() )
            {
                s = st.nextToken();
                availablePropertyNames.add( s );
            }

            AppAdminUtil.log( "TTSProviderBean.init(): available property names are "+MRCPUtil.collectionToString(availablePropertyNames) );
        }
        catch ( Exception e )
        {
            AppAdminUtil.log( "TTSProviderBean.init(): Error reading properties file", e );
        }
    }
    
    /**
     * Return the underlying configuration object for this bean
     * @see com.cisco.appadmin.mrcp.bean.MRCPDataBean#getConfigObject()
     */
    public Config getConfigObject()
    {
        // May be null when construction failed.
        return providerConfig ;
    }

    /**
     * @return Value of underlying config object's description property
     */
    public String getDescription()
    {
        return providerConfig.getDescription() ;
    }

    /**
     * Get the name of this provider
     * 
     * @return Value of underlying config object's name property
     */
    public String getProviderName()
    {
        return providerConfig.getProviderName();
    }

    /**
     * @return Value of underlying config object's numLicenses property
     */
    public int getNumLicenses()
    {
        return providerConfig.getNumLicenses() ;
    }

    /**
     * Set the description for this provider
     * 
     * @param description New value of underlying config object's description property
     */
    public void setDescription( String description )
    {
        providerConfig.setDescription( description );
    }

    /**
     * Set the license count for this provider
     * 
     * @param numLicenses New value of underlying config object's numLicenses property
     */
    public void setNumLicenses( int numLicenses )
    {
        providerConfig.setNumLicenses( numLicenses );
    }

    /**
     * Return the status of this provider
     * @return Value of this bean's status property
     */
    public int getStatus()
    {
        return status ;
    }

    /**
     * Return the flag indicating whether this provider is new or not
     * @return Value of this bean's bIsNew property
     */
    public boolean isNew()
    {
        return bIsNew;
    }

    /**
     * Return the set of available provider names
     * @return Value of this bean's availablePropertyNames property
     */
    @SuppressWarnings("unchecked")
    public Set getAvailableProviderNames()
    {
        return availablePropertyNames ;
    }
    
    /**
     * Return the stringified version of this bean
     * @return String version of this bean
     */
    @SuppressWarnings("unchecked")
    public String toString()
    {
        // Throws NullPointerException when providerConfig is null.
        return (this.providerConfig.toString()
            + ", status=" + this.getStatus()
            + ", bIsNew=" + this.isNew()
            + ", availablePropertyNames=" + MRCPUtil.collectionToString( this.getAvailableProviderNames() )
        ) ;
    }

}
