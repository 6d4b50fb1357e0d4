package com.cisco.appadmin.mrcp.asr.bean;

import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.util.ComparableLocale;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;
import com.cisco.locale.AppLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
* ASR Group Bean.
 */

public class ASRGroupBean
	implements MRCPDataBean

{


    /******************************************************************************
    * CLASS FIELDS
    *******************************************************************************
    */
    
   /**
    * Reference to the Configuration Object Model component.
    */
   
   private MRCPASRDialogGroupConfig groupConfig;


   /**
    * Flag to indicate if the ASRGroupBean is New or not.
    */
   
   private boolean bIsNew;

   
   /**
    * The number of IVR Licenses.
    */
   
   private int numIVRLicenses;


   /**
    * The number of Provider Licenses.
    */

   private int numProviderLicenses;


   /**
    * Set of ALL Provider names.
    */

   private Set allProviderNames;


   /**
    * Set of Locales supported by the Application.
    */

   private Set supportedLocales;


   /**
    * The locales supported by ALL the servers for the selected Provider.
    */

   private Set serverSupportedLocales;


   /**
    * Get the ASR GroupBean associated with the specified Group ID
    */
   
   public static ASRGroupBean getASRGroupBean( int id )
   {
      // Returns null if the lookup throws. If the lookup returns null instead, a new, unsaved
      // group with this id, zero channels and an empty description is returned.
      ASRGroupBean theBean = null;
      
      try
      {
         Config theGroup = MRCPASRDialogGroupConfig.getMRCPDialogGroup
         ( id );
         
         theBean = ( null == theGroup ) ?
            new ASRGroupBean( id, 0, "" ) :
            new ASRGroupBean( (MRCPASRDialogGroupConfig) theGroup );
            
         AppAdminUtil.log
         ( "ASRGroupBean.getASRGroupBean(): " + "Retrieved group " + theBean );
      }
      catch ( ConfigNotFoundException excp ) 
      {
         AppAdminUtil.log
         ( "ASRGroupBean.getASRGroupBean(): " + "Group " + id +
            " not found" );
      }
      catch ( Exception excp )
      {
         AppAdminUtil.log
         ( "ASRGroupBean.getASRGroupBean(): " + "Unable to get group " +  
            id, excp );
      }
      
      return ( theBean );
   }

   
   /**
    *  Get the List of ALL ASR GroupBeans.
    */
   
   public static List getAllASRGroupBeans()
   {
      // Never returns null. A failure part way through keeps the beans already added, so the list
      // may be partial.
      List theGroupBeanList = new ArrayList();
      
      try
      {
         Config[] allGroups =
            MRCPASRDialogGroupConfig.getAllMRCPDialogGroups();
            
         for (int idx = 0; idx < allGroups.length; ++idx)
         {
            ASRGroupBean theBean =
               new ASRGroupBean( (MRCPASRDialogGroupConfig) allGroups[ idx ] );
               
            AppAdminUtil.log
            ( "ASRGroupBean.getAllASRGroupBeans(): " +
               "Retrieved group [" + idx + "] " + theBean );
               
            theGroupBeanList.add( theBean );
         }
      }
      catch ( ConfigNotFoundException excp )
      {
         AppAdminUtil.log
         ( "ASRGroupBean.getAllASRGroupBeans(): " + "No groups found");
      }
      catch ( Exception excp )
      {
         AppAdminUtil.log
         ( "ASRGroupBean.getAllASRGroupBeans(): " +
            "Unable to get the groups list", excp );
      }
      
      return ( theGroupBeanList );
   }

   
   /**
    * Constructor for the ASRGroupBean cannot be invoked without any
    * arguments.
    */
   
   public ASRGroupBean()
   {
      // Every bean must start from an id or a config, so the no-argument form always throws.
      throw new IllegalStateException
      ( "Invalid constructor" );
   }
   
   
   /**
    * Constructor for the ASRGroupBean from a MRCPASRDialogGroupConfig.
    */
   
   private ASRGroupBean(MRCPASRDialogGroupConfig theGroup)
   {
      // Marks the bean as existing. Only the id, description, channel count, provider name and
      // locales are copied into a fresh config, which is what the bean then holds, not theGroup
      // itself.
      this
      (
         theGroup.getId(),
         theGroup.getDescription(),
         theGroup,
         false
      );
   }
   
   
   /**
    * Constructor for the ASRGroupBean from the provided ID, Description, and
    * MRCPASRDialogGroupConfig.
    */
   
   public ASRGroupBean( int id, String description, MRCPASRDialogGroupConfig theGroup )
   {
      this(id, description, theGroup, true);
   }
   
   
   /**
    * Private Constructor for the ASRGroupBean from the provided ID,
    * Description, MRCPASRDialogGroupConfig, and New Status.
    */
   
   private ASRGroupBean( int id, String description, MRCPASRDialogGroupConfig theGroup, boolean bIsNew )
   {
      // The channel count, provider and locales are read from theGroup here. Everything else about
      // theGroup is dropped.
      this
      (
         id,
         theGroup.getNumChannels(),
         description,
         theGroup.getProviderName(),
         theGroup.getLocales(),
         bIsNew
      );
   }
   
   
   /**
    * Constructor for ASRGroupBean from the Group ID, # Channels, Description.
    * The Provider Name and Locales are determined.
    */
   
   public ASRGroupBean(int id, int numChannels, String description)
   {
      // Used for groups that do not exist yet. The provider defaults to the first configured
      // provider.
      this.groupConfig = new MRCPASRDialogGroupConfig ( id, numChannels, description );
      
      String providerName = "";
      
      try
      {
         // If no providers exist, indexing element 0 throws and is caught, leaving the provider
         // name "".
         Config[] allProviders = MRCPASRProviderConfig.getAllMRCPASRProviders();
         
         providerName = ( (MRCPASRProviderConfig) allProviders[ 0 ] ).getProviderName();
      }
      catch ( Exception excp )
      {
         AppAdminUtil.log
         ( "ASRGroupBean.ASRGroupBean(): " +
            "Unable to get first provider name", excp );
      }
      
      this.groupConfig.setProviderName( providerName );
      // A single empty-string entry, not an empty array.
      this.groupConfig.setLocales( new String[] {""} );
      
      this.bIsNew = true;
      
      // Must run after the provider name is set, because init derives licences and server locales
      // from it.
      this.init();
   }
   
   
   /**
    * Constructor for the ASRGroupBean from the provided ID,
    * Number of Channels, Description, Provider Name, Array of Locales, and
    * New Status.
    */
   
   public ASRGroupBean
   (
      int id,
      int numChannels,
      String description,
      String providerName,
      String[] theLocales,
      boolean bIsNew
   )
   {
      this.groupConfig = new MRCPASRDialogGroupConfig ( id, numChannels, description );
      this.groupConfig.setProviderName( providerName );
      this.groupConfig.setLocales( theLocales );
      
      this.bIsNew = bIsNew;
      
      this.init();
   }


   /**
    * Public and recomputes every derived field, so calling it after setProviderName refreshes
    * licences and locales for the new provider.
    */
   public void init ()
   {
      License license = Cluster.getCluster().getLicense();

      AppLocale appLocale = new AppLocale ();
      
      this.numIVRLicenses = license.get( "IVR_PORTS" );
      
      // Stays 0 when the group's provider cannot be found.
      this.numProviderLicenses = 0;

      try 
	 {
		String providerName = this.groupConfig.getProviderName();
		MRCPASRProviderConfig provider = MRCPASRProviderConfig.getMRCPASRProvider(providerName);
			
		this.numProviderLicenses = provider.getNumLicenses();
	 }
      catch (Exception excp)
      {
		 AppAdminUtil.log ("ASRGroupBean.init(): " + "Unable to determine the number of licenses", excp);
      }
      
      // Sorted set, so provider names are listed alphabetically with no duplicates.
      this.allProviderNames = new TreeSet();

      try 
	 {
		Config[] allProviders = MRCPASRProviderConfig.getAllMRCPASRProviders();
		
		for (int idx = 0 ; idx< allProviders.length; ++idx)
		{
			String providerName = ((MRCPASRProviderConfig)allProviders[idx]).getProviderName();
			this.allProviderNames.add( providerName );

			AppAdminUtil.log ("ASRGroupBean.init(): " + "Found Provider name [" + idx + "] " + providerName);
		}
	 }
      catch ( Exception excp)
      {
         AppAdminUtil.log ("ASRGroupBean.init(): " +
							"Unable to get all Providers", excp);
      }

      // Null, not an empty set, when the application reports no supported locales.
      this.supportedLocales = null;

      final Set appSupportedLocales = appLocale.getSupportedLocales ();
      
      if (appSupportedLocales != null)
      {
         this.supportedLocales = new TreeSet ();
         
         for (Iterator it = appSupportedLocales.iterator (); it.hasNext ();)
         {
            this.supportedLocales.add (new ComparableLocale ((Locale)it.next ()));
         }
      }

      // Union of the locales of every server that belongs to this group's provider. A failure part
      // way through leaves the locales gathered so far.
      this.serverSupportedLocales = new TreeSet ();
      
      try
      {
         String providerName = this.groupConfig.getProviderName();
         
         Config[] allServers = MRCPASRServerConfig.getAllMRCPASRServers();
         
         for (int idx = 0; idx < allServers.length; ++idx)
         {
            MRCPASRServerConfig theServer = (MRCPASRServerConfig) allServers[ idx ];
            
            if ( theServer.getProviderName().equals( providerName ) )
            {
               Set newLocales = MRCPUtil.getLocaleSetFromStringArray( theServer.getLocales() );
               
               for (Iterator it = newLocales.iterator (); it.hasNext ();)
               {
                  ComparableLocale comparableLocale = (ComparableLocale)it.next ();
               
                  // The TreeSet would ignore duplicates anyway. This test only keeps each locale
                  // from being logged twice.
                  if  (this.serverSupportedLocales.contains (comparableLocale) == false)
                  {
                     AppAdminUtil.log
                     ( "ASRGroupBean.init(): " +
                        "Locale " + comparableLocale + " supported" );
                        
                     this.serverSupportedLocales.add( comparableLocale );
                  }
               }
            }
         }
      }
      catch ( Exception excp )
      {
         AppAdminUtil.log
         ( "ASRGroupBean.init : " +
            "Unable to determine the server supported locales", excp );
      }



   }


   /**
    * @return Returns the MRCPConfigObject associated with this Bean.
    */
   
   public Config getConfigObject()
   {
      return ( this.groupConfig );
   }
   
   
   /**
    * @return Returns the Description.
    */
   
   public String   getDescription()
   {
      return ( this.groupConfig.getDescription() );
   }
   
   
   /**
    * @return Returns the Group ID.
    */
   
   public int getId()
   {
      return ( this.groupConfig.getId() );
   }
   
   
   /**
    * @return Returns the Locales; an empty string if all.
    */
   
   public String[] getLocales()
   {
      return ( this.groupConfig.getLocales() );
   }
   
   
   /**
    * @return Returns the Maximum # Channels.
    */
   
   public int  getNumChannels()
   {
      return ( this.groupConfig.getNumChannels() );
   }
   
   
   /**
    * @return Returns the Provider Name.
    */
   
   public String   getProviderName()
   {
      return ( this.groupConfig.getProviderName() );
   }
   
   
   /**
    * @return Returns the Configuration Type.
    */
   
   public String   getType()
   {
      return ( this.groupConfig.getType() );
   }
   
   
   /**
    * Set the array of Locales.
    */
   
   public void setLocales( String[] theLocales )
   {
      this.groupConfig.setLocales( theLocales );
   }
   
   
   /**
    * Set the Provider Name.
    */
   
   public void setProviderName( String providerName )
   {
      this.groupConfig.setProviderName( providerName );
   }
   
   
   /**
    * Set the MaxChannels.
    */
   
   public void setNumChannels( int numChannels )
   {
      this.groupConfig.setNumChannels( numChannels );
   }
   
   
   /**
    * @return TRUE if this is a New Group; FALSE otherwise.
    */
   
   public boolean isNew()
   {
      return ( this.bIsNew );
   }

   
   /**
    * @return Returns number of IVR Licenses.
    */
   
   public int getNumIVRLicenses()
   {
      return ( this.numIVRLicenses );
   }
   
   /**
    * @return Returns number of Provider Ports.
    */
   
   public int getNumProviderLicenses()
   {
      return ( this.numProviderLicenses );
   }
   

   /**
    * @return Return the Set of ALL Provider Names.
    */
   
   public Set getAllProviderNames()
   {
      return ( this.allProviderNames );
   }


   /**
    * @return Returns a Set of Locale Objects.
    */

   public Set getSupportedLocales ()
   {
      return this.supportedLocales;
   }


   /**
    * @return Returns the Locale Set of the ASR Provider supported by the ASR Servers.
    */
   
   public Set getServerSupportedLocales ()
   {
      return this.serverSupportedLocales;
   }


   /**
    * toString() method
    */
   
   public String toString()
   {
      return
         groupConfig.toString()
         + ", bIsNew="
         + isNew()
         + ", numIVRLicenses="
         + getNumIVRLicenses()
         + ", numProviderLicenses="
         + getNumProviderLicenses()
         + ", allProviderNames="
         + MRCPUtil.collectionToString( getAllProviderNames() )
         + ", supportedLocales="
         + MRCPUtil.collectionToString( getSupportedLocales() )
         + ", serverSupportedLocales="
         + MRCPUtil.collectionToString( getServerSupportedLocales() );
   }
   
   
};
