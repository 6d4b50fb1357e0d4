package com.cisco.appadmin.mrcp.asr.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;

import java.util.List;

/**
* ASR List Bean.
 */

public class ASRListBean
	implements DataBean

{


    /******************************************************************************
    * CLASS FIELDS
    *******************************************************************************
    */
    
   /**
    * The Type of Configuration.
    */
   
   private String configType;


   /**
    * The number of IVR Licenses.
    */
   
   private int numIVRLicenses;


   /**
    * The number of ASR Licenses.
    */

   private int numASRLicenses;


   /**
    * List of ALL ASR Providers.
    */

   private List allASRProviderBeans;


   /**
    * List of ALL ASR Servers.
    */

   private List allASRServerBeans;


   /**
    * List of ALL ASR Groups.
    */

   private List allASRGroupBeans;


   /**
    * Constructor for the ASRListBean without a Type of Configuration.
    */
   
   public ASRListBean()
   {
		init ();
   }
   
   
   /**
    * Constructor for the ASRListBean that accepts the Type of Configuration to
    * list.
    */
   
   public ASRListBean(String configType)
   {
		this.configType = configType;
		init ();
   }
   
   
   /**
    * Only the provider and group lists are rebuilt from the shown get-all methods, which never
    * return null.
    */
   private void init ()
   {
      License license = Cluster.getCluster().getLicense();
      
      // Both counts are read from the cluster licence each time a list bean is built.
      this.numIVRLicenses = license.get( "IVR_PORTS" );
      this.numASRLicenses = license.get( "ASR_PORTS" );
      
      this.allASRProviderBeans = ASRProviderBean.getAllASRProviderBeans();
      this.allASRServerBeans = ASRServerBean.getAllASRServerBeans();
      this.allASRGroupBeans = ASRGroupBean.getAllASRGroupBeans();
   }


   /**
    * @return Returns TYPE of Configuration to List; NULL if ALL.
    */
   
   public String getConfigType()
   {
      return ( this.configType );
   }
   
   
   /**
    * @return Returns number of IVR Licenses.
    */
   
   public int getNumIVRLicenses()
   {
      return ( this.numIVRLicenses );
   }


   /**
    * @return Returns number of ASR Licences.
    */

   public int getNumASRLicenses()
   {
      return ( this.numASRLicenses );
   }


   /**
    * @return TRUE if any ASR Providers exist; FALSE otherwise.
    */

   public boolean providerExists()
   {
      // Depends on the provider list being non-null, which getAllASRProviderBeans guarantees.
      return ( ! this.allASRProviderBeans.isEmpty() );
   }


   /**
    * @return Returns List of ASR Provider beans.
    */

   public List getAllASRProviderBeans()
   {
      return ( this.allASRProviderBeans );
   }


   /**
    * @return Returns List of ASR Server beans.
    */

   public List getAllASRServerBeans()
   {
      return ( this.allASRServerBeans );
   }


   /**
    * @return Returns List of ASR Group Beans.
    */

   public List getAllASRGroupBeans()
   {
      return ( this.allASRGroupBeans );
   }


   /**
    * toString() method
    */
   
   public String toString()
   {
      return
         "configType = "
	 + configType
	 + ", numIVRLicenses="
         + getNumIVRLicenses()
         + ", numASRLicenses="
         + getNumASRLicenses()
	 + ", bProviderExists="
	 + providerExists()
         + ", providers="
         + MRCPUtil.collectionToString( getAllASRProviderBeans() )
         + ", servers="
         + MRCPUtil.collectionToString( getAllASRServerBeans() )
         + ", groups="
         + MRCPUtil.collectionToString( getAllASRGroupBeans() );
   }
   
   
};
