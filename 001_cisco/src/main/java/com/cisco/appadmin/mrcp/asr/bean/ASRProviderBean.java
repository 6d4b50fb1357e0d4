package com.cisco.appadmin.mrcp.asr.bean;

import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.wf.mrcp.MRCPException;
import com.cisco.wf.mrcp.config.MRCPAdminClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* ASR Provider Bean.
 */

public class ASRProviderBean
	implements MRCPDataBean, MRCPAdminConstants
{


	/******************************************************************************
    * CLASS FIELDS
    *******************************************************************************
    */

	/**
    * Reference to the Administration Client;
    * Used to determine the current Status (Up or Down) of a Provider.
    */

	private static MRCPAdminClient adminClient;


	/**
	 * Reference to the Configuration Object Model component.
	 */

	private MRCPASRProviderConfig providerConfig;


	/**
    * The Status ( Up or Down )
    */

	private int status;


	/**
	 * Flag to indicate if the ASRProviderBean is New or not.
	 */

	private boolean bIsNew;


	/**
	 * List of ALL Available (SUPPORTED) Variants fro the ASR Provider.
	 */

	private static Map allVariants;


	/**
	 * The admin client and the variant map are created once and shared by every provider bean. If
	 * the client cannot be created, the failure is logged and adminClient stays null.
	 */
	static
	{
		try
		{
			adminClient = new MRCPAdminClient ("com.cisco.wf.mrcp.asr.config.rmi");
		}
		catch (MRCPException excp)
		{
			AppAdminUtil.log ("ASRProviderBean.static: " + "Unable to get AdminClient", excp);
		}

		allVariants = new HashMap ();

		// Variant numbers stored in the provider config. The name-only constructor uses 1, the
		// "OSR 3.1.x" entry.
		allVariants.put ("OSR 3.1.x", new Integer (1));
		allVariants.put ("Nuance", new Integer (2));
		allVariants.put ("2003 SISR", new Integer (3));
	}


	/**
	 * Returns null if the lookup throws. If the lookup returns null instead, a new provider with 0
	 * licences and variant 1 is returned.
	 */
	public static ASRProviderBean getASRProviderBean (String name)
	{
		ASRProviderBean theBean = null;

		try
		{
			MRCPASRProviderConfig theProvider =
				MRCPASRProviderConfig.getMRCPASRProvider (name);

			theBean =
				(null == theProvider)
					?
					new ASRProviderBean (name)
					:
					new ASRProviderBean (theProvider);

			AppAdminUtil.log
			(
				"ASRProviderBean.getASRProviderBean(): Retrieved provider "
				+ theBean
			);
		}
		catch (ConfigNotFoundException excp)
		{
			AppAdminUtil.log
			(
				"ASRProviderBean.getASRProviderBean(): Provider " + name + " not found"
			);
		}
		catch (Exception excp)
		{
			AppAdminUtil.log
			(
				"ASRProviderBean.getASRProviderBean(): Unable to get provider " + name,
				excp
			);
		}

		return (theBean);
	}


	/**
    *  Get the List of ALL ASR ProviderBeans.
    */

	public static List getAllASRProviderBeans()
	{
		// Never returns null. Each bean built here also makes one status query to the engine
		// master.
		List theProviderBeanList = new ArrayList();

		try
		{
			Config[] allProviders = MRCPASRProviderConfig.getAllMRCPASRProviders();

			for (int idx = 0; idx < allProviders.length; ++idx )
			{
				ASRProviderBean theBean =
					new ASRProviderBean ((MRCPASRProviderConfig) allProviders[idx]);

				AppAdminUtil.log
				(
					"ASRProviderBean.getAllASRProviderBeans(): "
					+ "Retrieved provider ["
					+ idx
					+ "] "
					+ theBean
				);

				theProviderBeanList.add (theBean);
			}
		}
		catch (ConfigNotFoundException excp)
		{
			AppAdminUtil.log
			(
				"ASRProviderBean.getAllASRProviderBeans(): " + "No providers found"
			);
		}
		catch (Exception excp)
		{
			AppAdminUtil.log
			(
				"ASRProviderBean.getAllASRProviderBeans(): " + "Unable to get the providers list",
				excp
			);
		}

		return (theProviderBeanList);
	}


	/**
    * Constructor for the ASRProviderBean cannot be invoked without any
    * arguments.
    */
	
	public ASRProviderBean()
	{
		throw new IllegalStateException ("Invalid constructor");
	}


	/**
	 * Constructor for the ASRProviderBean from a MRCPASRProviderConfig.
	 */
	
	private ASRProviderBean(MRCPASRProviderConfig theProvider)
	{
		// theProvider only supplies the name, licence count and variant. The four-argument
		// constructor fetches the stored config again by name.
		this
		(
			theProvider.getProviderName(),
			theProvider,
			false
		);
	}


	/**
	 * Constructor for the ASRProviderBean from a Provider Name and a
	 * MRCPASRProviderConfig.
	 */
	
	public ASRProviderBean(String providerName, MRCPASRProviderConfig theProvider)
	{
		this(providerName, theProvider, true);
	}


	/**
	 * Private Constructor for the ASRProviderBean from the provided Provider Name.
	 * MRCPASRProviderConfig, and New Status.
	 */
	private ASRProviderBean(String providerName, MRCPASRProviderConfig theProvider, boolean bIsNew)
	{
		this
		(
			providerName,
			theProvider.getNumLicenses(),
			theProvider.getVariant(),
			bIsNew
		);
	}


	/**
    * Constructor for new the ASRProviderBean from the Provider Name.
    * The Number of Licensed Ports are initialize to 0 and the Variant is
    * OSR 3.1.x
    */

	public ASRProviderBean( String providerName )
	{
		// A new provider starts with 0 licensed ports and variant 1.
		this( providerName, 0, 1, true );

	}


	/**
    * Constructor for the ASRProviderBean from the Provider Name,
    * Number of Licensed Ports, Variant, and New Status.
    */

	public ASRProviderBean(String providerName, int numLicenses, int variant, boolean bIsNew)
	{

        // For an existing provider, the stored config is reused and a fresh one is made only if
        // the lookup returns null. A new provider always gets a fresh config.
        if ( !bIsNew ) {
            try {
                providerConfig = MRCPASRProviderConfig.getMRCPASRProvider(providerName);

                if ( null == providerConfig )
                 providerConfig = new MRCPASRProviderConfig( providerName );


            } catch ( Exception excp ) {
                AppAdminUtil.log ("Failed to find MRCPASRProviderConfig for " + providerName +" creating new");
                providerConfig = new MRCPASRProviderConfig( providerName );
            }
        } else{
            this.providerConfig = new MRCPASRProviderConfig( providerName );
        }


        // Passed values overwrite whatever the stored config held, on both paths.
        providerConfig.setNumLicenses( numLicenses );
		providerConfig.setVariant( variant );
        this.bIsNew = bIsNew;

		// Must run last, because the status query needs the provider name from providerConfig.
		init ();
	}
	
	private void init ()
	{
		// Kept as the status when the engine master query throws MRCPException or no admin client exists.
		this.status = 1;

		if (null == adminClient)
		{
			AppAdminUtil.log ("ASRProviderBean.init(): No AdminClient; assuming status " + this.status);
			return;
		}
		
		AppAdminUtil.log ("ASRProviderBean.init(): Getting Provider status of " + this.providerConfig.getProviderName());
		
		try
		{
			this.status = this.adminClient.getProviderStatusFromEngineMaster (this.providerConfig.getProviderName());
		
			AppAdminUtil.log ("ASRProviderBean.init(): Determined status to be " + this.status);
		}
		catch (MRCPException e)
		{
			AppAdminUtil.log ("ASRProviderBean.init(): Unable to determine status; assuming " + this.status + ", exception=" + e.getMessage());
		}
	}


	/**
	 * @return Returns the MRCPConfigObject associated with this Bean.
	 */
	
	public Config getConfigObject()
	{
		return (this.providerConfig);
	}


	/**
	 * @return Returns the Description.
	 */

	public String getDescription()
	{
		return (this.providerConfig.getDescription());
	}


	/**
	 * @return Returns the Maximum # Ports.
	 */

	public int getNumLicenses()
	{
		return (this.providerConfig.getNumLicenses());
	}


	/**
	 * @return Returns the Provider Name.
	 */

	public String getProviderName()
	{
		return (this.providerConfig.getProviderName());
	}


	/**
	 * @return Returns Vendor Variant.
	 */

	public int getVariant()
	{
		return (this.providerConfig.getVariant());
	}


	/**
	 * Set the Description.
	 */

	public void setDescription( String description )
	{
		this.providerConfig.setDescription( description );
	}


	/**
	 * Set the MaxPortss.
	 */

	public void setNumLicenses( int numLicenses )
	{
		this.providerConfig.setNumLicenses( numLicenses );
	}


	/**
	 * Set the Vendor Variant.
	 */

	public void setVariant( int variant )
	{
		this.providerConfig.setVariant( variant );
	}


	public int getStatus ()
	{
		return this.status;
	}


	/**
	 * @return TRUE if this is a New Provider; FALSE otherwise.
	 */

	public boolean isNew()
	{
		return (this.bIsNew);
	}


	/**
	 * @return Returns a Map of Variants.
	 */

	public Map getAllVariants ()
	{
		// Returns the shared static map itself, so changes to it are seen by every provider bean.
		return (this.allVariants);
	}


	/**
	 * toString() method
	 */

	public String toString()
	{
		return
			providerConfig.toString()
			+ ", status="
			+ getStatus()
			+ ", bIsNew="
			+ isNew()
			+ ", allVariants="
			+ MRCPUtil.collectionToString( getAllVariants().keySet() );
	}


};
