package com.cisco.appadmin.mrcp.tts.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;

import java.util.List;

/**
 * TTSListBean encapsulates information about a particular list of data for
 * various tables displayed on the list of providers and servers page, as well
 * a single value for the configType
 */
public class TTSListBean
    implements DataBean
{
    private int numIVRLicenses ;
    private int numTTSLicenses ;
    @SuppressWarnings("unchecked")
    private List allTTSProviderBeans ;
    @SuppressWarnings("unchecked")
    private List allTTSServerBeans ;
    private String configType ;
    
    /**
     * Default constructor
     */
    public TTSListBean()
    {
        super() ;
        
        // This constructor leaves configType null, which toString prints as "null".
        init() ;
    }
    
    /**
     * Construct a TTSListBean using the given configType
     * @param configType Initial configType
     */
    public TTSListBean(String configType)
    {
        super() ;
        
        this.configType = configType ;
        
        init() ;
    }
    
    /**
     * Initialize local values for licenses, provider beans, and server beans
     * from wf/config
     */
    private void init()
    {
        // Licenses and both bean lists are read only once, here, so later configuration changes
        // appear only in a newly built bean. Each provider bean queries its status and reads the
        // properties file while it is built.
        License l = Cluster.getCluster().getLicense();
        
        numIVRLicenses = l.get("IVR_PORTS");
        numTTSLicenses = l.get("TTS_PORTS");
        allTTSProviderBeans = TTSProviderBean.getAllTTSProviderBeans() ;
        allTTSServerBeans = TTSServerBean.getAllTTSServerBeans() ;
    }
    
    /**
     * @return Value of this bean's configType property
     */
    public String getConfigType()
    {
        return configType ;
    }

    /**
     * @return Value of this bean's numIVRLicenses property
     */
    public int getNumIVRLicenses()
    {
        return numIVRLicenses;
    }

    /**
     * @return Value of this bean's numTTSLicenses property
     */
    public int getNumTTSLicenses()
    {
        return numTTSLicenses;
    }

    /**
     * Return true if the provider list exists (is not empty)
     * @return true if the provider list exists (is not empty)
     */
    @SuppressWarnings("unchecked")
    public boolean providerExists()
    {
        // Never null, because getAllTTSProviderBeans returns an empty list when nothing can be
        // read.
        return !allTTSProviderBeans.isEmpty() ;
    }
    
    /**
     * @return Value of this bean's allTTSProviderBeans property
     */
    @SuppressWarnings("unchecked")
    public List getAllTTSProviderBeans()
    {
        return allTTSProviderBeans ;
    }
    
    /**
     * @return Value of this bean's allTTSServerBeans property
     */
    @SuppressWarnings("unchecked")
    public List getAllTTSServerBeans()
    {
        return allTTSServerBeans ;
    }

    /**
     * Return the stringified version of this bean
     * @return String version of this bean
     */
    @SuppressWarnings("unchecked")
    public String toString()
    {
        return ( "configType = " + this.configType
            + ", numIVRLicenses=" + this.getNumIVRLicenses()
            + ", numTTSLicenses=" + this.getNumTTSLicenses()
            + ", bProviderExists=" + this.providerExists()
            + ", providers=" + MRCPUtil.collectionToString( this.getAllTTSProviderBeans() )
            + ", servers=" + MRCPUtil.collectionToString( this.getAllTTSServerBeans() )
        ) ;
    }
}
