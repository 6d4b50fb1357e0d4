/*
 * Builds, on construction, a read-only snapshot of TTS locale data for the GUI: the IVR port
 * license count, every TTS provider bean, and for each provider a sorted list of "locale:gender"
 * default-gender strings gathered from that provider's servers. Everything is filled once by init
 * from the constructor, and the getters only read the stored fields. configType is fixed to
 * "locale".
 */
package com.cisco.appadmin.mrcp.tts.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Instances of this class store and return data attributes specific to TTS
 * locales that are common to all TTS interactions with the GUI
 */
public class TTSLocaleBean
    implements DataBean
{
    private int numIVRLicenses ;
    @SuppressWarnings("unchecked")
    private List allTTSProviderBeans ;
    private String configType ;
    @SuppressWarnings("unchecked")
    private Map localeDefGendersForProvider ;
    
    /**
     * Create a new <code>TTSLocaleBean</code>
     */
    public TTSLocaleBean()
    {
        super() ;
        
        init() ;
    }
    
    /**
     * Initializes the bean with all necessary locale attributes
     */
    @SuppressWarnings("unchecked")
    private void init()
    {
        License l = Cluster.getCluster().getLicense();
        String locale = "";
        
        // Read from the cluster license each time a bean is built, so the value reflects the
        // license at construction time only.
        numIVRLicenses = l.get("IVR_PORTS");
        allTTSProviderBeans = TTSProviderBean.getAllTTSProviderBeans() ;
        configType = "locale" ;
        localeDefGendersForProvider = new HashMap() ;
        
        Iterator itr = TTSProviderBean.getAllTTSProviderBeans().iterator() ;
        while ( itr.hasNext() )
        {
            TTSProviderBean providerBean = (TTSProviderBean) itr.next() ;
            String provider = providerBean.getProviderName() ;
            AppAdminUtil.log("TTSLocaleBean.init(): Provider="+provider) ;
            // A TreeSet keeps the result sorted by full "locale:gender" string, so the list order
            // does not depend on server order.
            Set ttsLocalesSet = new TreeSet() ;
            // Keeps only the first default gender seen for each locale
            HashMap hlocales = new HashMap();
            Iterator sitr = TTSServerBean.getAllTTSServerBeans().iterator() ;
            while ( sitr.hasNext() )
            {
                TTSServerBean serverBean = (TTSServerBean) sitr.next() ;
                if ( serverBean.getProviderName().equals(provider) )
                {
                	AppAdminUtil.log("TTSLocaleBean.init(): Server="+serverBean.getServerName()) ;
                    String[] genders = serverBean.getDefGenders() ;
                    if ( null != genders && genders.length > 0)
                    {
                    	for (int i=0; i< genders.length; i++) {
                    		AppAdminUtil.log("TTSLocaleBean.init(): Gender="+genders[i]) ;
                    		// Each gender string must contain ':'; otherwise indexOf gives -1,
                    		// substring throws, and construction fails. Example: servers giving
                    		// "en_US:Male", "en_US:Female", "fr_FR:Female" yield ["en_US:Male",
                    		// "fr_FR:Female"].
                    		locale = genders[i].substring(0, genders[i].indexOf(":"));
                    		if(!hlocales.containsKey(locale)) {
	                    		hlocales.put(locale, locale);
	                    		ttsLocalesSet.add( genders[i] ) ;
                    		}
                    	}
                    }
                }
            }
            // Providers with no matching servers still get an entry, an empty list.
            localeDefGendersForProvider.put( provider, new ArrayList(ttsLocalesSet) ) ;
        }
    }

    /**
     * @return Value of this bean's numIVRLicenses property
     */
    public int getNumIVRLicenses()
    {
        return numIVRLicenses ;
    }

    /**
     * @return Value of this bean's allTTSProviderBeans property
     */
    @SuppressWarnings("unchecked")
    public List getAllTTSProviderBeans()
    {
        return allTTSProviderBeans ;
    }
    
    public String getConfigType()
    {
        return configType ;
    }
    
    @SuppressWarnings("unchecked")
    public List getLocaleDefGendersForProvider(String provider)
    {
        // Returns null for a provider name that was not configured when the bean was built.
        return (List) localeDefGendersForProvider.get(provider) ;
    }

    @SuppressWarnings("unchecked")
    public String toString()
    {
        return ( "numIVRLicenses=" + this.getNumIVRLicenses()
            + ", allTTSProviderBeans=" + MRCPUtil.collectionToString( this.getAllTTSProviderBeans() )
            + ", configType=" + this.configType
            + ", localeDefGendersForProvider=" + MRCPUtil.mapToString( this.localeDefGendersForProvider )
        ) ;
    }
}
