/*
 * Builds the HTML option lists and comma-joined strings used by the system-parameter admin pages,
 * and gathers the values they show. Currency and TTS provider sets come from property files plus
 * the supported locales. Callers typically fetch a set with one of the get methods and pass it,
 * along with the stored default, to a construct method that renders the markup. Other methods
 * query cluster license features, ask every CRS node to refresh its datastore config over RMI,
 * create a default system-parameters record when none can be read, and look up the SQL instance
 * port. Every method is static and no state is kept between calls; constants such as
 * ACCESS_DISPLAY come from the implemented SystemParamsConstants.
 */
package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.crs.cluster.config.DBComponentConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.locale.AppLocale;
import com.cisco.util.Currency;
import com.cisco.util.Properties;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

/******************************************************************
 * All helper method required by Appadmin UI to view and save
 * the system parameters
 *
 ******************************************************************/
public class SystemParamsUtil implements SystemParamsConstants
{

	/**
	 * Returns one option tag per locale, in HashSet iteration order, using the locale's toString
	 * as the value. Only the first locale whose toString equals the default's is marked selected;
	 * if none matches, the default is appended at the end as an extra selected option. For
	 * example, with {en_US, fr_FR} and default de_DE, both options are unselected and de_DE is
	 * appended selected. A null set throws NullPointerException at the iterator call.
	 */
	public static String constructLanguages(HashSet supportedLocales,Locale defLocale)
	{
	    StringBuffer sb = new StringBuffer("");

             Locale loc;
             String display= null;
             String localeString= "";
             boolean matched=false;
             AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # of supportedLocales : @"+supportedLocales+"@@");
             Iterator iterator = supportedLocales.iterator();
             AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # of supportedLocales size: @"+supportedLocales.size()+"@@");
             while(iterator.hasNext())
             {
                loc = (Locale) iterator.next();
                localeString = loc.toString();
		AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # localeString: @"+localeString+"@@");
                display = AppAdminUtil.getDisplayString(loc);
		AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # display: @"+display+"@@");
	    	// Once a match is found, the remaining locales are written unselected without being
	    	// compared again.
	    	if(!matched)
		 {
			matched = localeString.equals(defLocale.toString());
			if (matched)
			{
			 	 sb.append("<option value=\"" + localeString + "\" selected>" + display + "</option>");
			}
			else
			{
			 	sb.append("<option value=\"" + localeString + "\">" + display + "</option>");
			 	AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # display: @"+sb.toString()+"@@");
			}
		}
		else
		{
		   	sb.append("<option value=\"" + localeString + "\">" + display + "</option>");
			AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # display: @"+sb.toString()+"@@");
		}

              } // while

	      // This runs even when the set is empty, so the result always contains at least the
	      // default locale as a selected option.
	      if(!matched)
	      {
		String displayString = AppAdminUtil.getDisplayString(defLocale);
		sb.append("<option value=\"" + defLocale.toString() + "\" selected>" + displayString + "</option>");
	      }

		AppAdminUtil.log("SystemParamsUtil.constructLanguages() - # display: @"+sb.toString()+"@@");

              return sb.toString();

	}


	/**
	 * Returns option tags labelled "DisplayName [CODE]" with the currency code as the value,
	 * marking every entry whose code equals the default's. A null or empty set yields an empty
	 * string, even when a default is given, because the default is only appended inside that
	 * branch.
	 */
	public static String constructCurrencies(HashSet availableCurrencies,Currency defCurrency)
	{
             StringBuffer sb = new StringBuffer("");
             Currency currency = null;
             boolean matched=false;
             if((availableCurrencies != null) && !availableCurrencies.isEmpty())
             {
             	// A null default falls back to Currency.getDefault(), so the comparison below and
             	// the trailing option always have a currency to use.
             	if(defCurrency == null)
                defCurrency = Currency.getDefault();
                    AppAdminUtil.log("SystemParamsUtil.constructCurrencies() - # of currencies:"+availableCurrencies.size());
                    Iterator iterator = availableCurrencies.iterator();
                    while (iterator.hasNext())
                    {
                      currency = (Currency) iterator.next();
                      if (currency != null)
                      {
                          // Codes are compared with the default-locale Collator rather than
                          // String.equals, so equality follows that collator's rules.
                          if(Collator.getInstance().compare(currency.getCurrency(), defCurrency.getCurrency()) == 0)
			  
                           {
			      matched = true;
                              sb.append("<OPTION selected value= \""+ currency.getCurrency() +"\">" + currency.getDisplayName()
			      +" ["+currency.getCurrency()+"] </OPTION>");
                            }
			   else
                            {
                                sb.append("<OPTION value= \""+ currency.getCurrency() +"\">" + currency.getDisplayName()
			      +" ["+currency.getCurrency()+"] </OPTION>");
                            }

			}
                     }

		     // If no listed currency matched, the default is added as a selected option so that
		     // the page still shows the stored value.
		     if(!matched)
		      {
			    sb.append("<OPTION selected value= \""+ defCurrency.getCurrency() +"\">" + defCurrency.getDisplayName()
			      +" ["+defCurrency.getCurrency()+"] </OPTION>");
		     }
              }
           AppAdminUtil.log("SystemParamsUtil.constructCurrencies() - constructing done...");
           return sb.toString();
	}

	/**
	 * Renders options for access values 0, 1 and 2, labelled from ACCESS_DISPLAY. For example,
	 * selectedAccess 1 gives option 0, a selected option 1, then option 2.
	 */
	public static String constructSupAccessList(int selectedAccess)
	{
	       StringBuffer sb = new StringBuffer("");
	       int access_type = selectedAccess;
	       // The array is indexed before the loop, so a negative or too-large selectedAccess
	       // throws ArrayIndexOutOfBoundsException; a value of 3 or more that is still inside the
	       // array produces a list with no option selected.
	       String access_display = ACCESS_DISPLAY[access_type];
               AppAdminUtil.log("SystemParamsUtil.constructSupAccessList() - Start");
               // The bound is fixed at 3, so ACCESS_DISPLAY must hold at least three entries.
               for(int i = 0 ; i < 3; i++)
               {
                    if (access_type == i)
			  sb.append("<OPTION selected value= \""+ access_type +"\">" + access_display +" </OPTION>");
                    else
                         sb.append("<OPTION value= \""+ i +"\">" + ACCESS_DISPLAY[i] + "  </OPTION>");
               }
           AppAdminUtil.log("SystemParamsUtil.constructSupAccessList() -  constructing done...");
           return sb.toString();
	}

	/**
	 * Returns the union of the currency for each supported locale and the currencies listed under
	 * currencies.supported in currency.properties. If the file cannot be loaded, the error is
	 * logged and only the locale-derived currencies are returned. A locale whose currency lookup
	 * throws is logged and skipped.
	 */
	public static HashSet getAvailableCurrencies()
	{
               Properties currencyPropertyFile = null;
	       try
			{
			   currencyPropertyFile = Config.getProperties("currency.properties");
			   // If getProperties succeeds but reload throws, currencyPropertyFile is already
			   // assigned, so the file is still read below.
			   currencyPropertyFile.reload();
			}
			catch(Exception e)
			{
				AppAdminUtil.log("SystemParamsUtil.getAvailableCurrencies() - ERROR - "+e.getMessage(),e);
			}
                 HashSet localeCurrencies = new HashSet();
                 HashSet supportedCurrencies = new HashSet();
                 HashSet locales=SystemParamsUtil.getSupportedLocales();
		 Locale locale = null;
                 Iterator iterator = locales.iterator();
                 while (iterator.hasNext())
                 {
                    locale = (Locale)iterator.next();
                    try
                    {
		       AppAdminUtil.log("SystemParamsUtil.getAvailableCurrencies() - Locale:"+locale.toString());
                       Currency currency = Currency.getCountryCurrency(locale);
                       if(currency != null)
                       {
			   AppAdminUtil.log("SystemParamsUtil.getAvailableCurrencies() - Locale-Currency:"+currency.getCurrency());
       			   localeCurrencies.add(currency);
                       }
                    }
                    catch(Exception e)
                    {
		       AppAdminUtil.log("SystemParamsUtil.getAvailableCurrencies() - Error:"+e.getMessage(),e);
                    }
                 }
		// Currencies from the file are added after the locale ones, into the same set.
		if(currencyPropertyFile != null)
		{
			String unparsedCurrencies = (String) currencyPropertyFile.get("currencies.supported");
			supportedCurrencies = parseCurrencies(unparsedCurrencies);
			Currency tmpCurrency = null;
			iterator = null;
			if((supportedCurrencies != null) && !supportedCurrencies.isEmpty())
			{
					iterator = supportedCurrencies.iterator();
					while (iterator.hasNext())
					{
						tmpCurrency = (Currency) iterator.next();
						if (tmpCurrency != null)
							localeCurrencies.add(tmpCurrency);
					}
			 }
		}

		 return localeCurrencies;

	}

	/**
	 * Splits the text on commas and builds a Currency from each token. StringTokenizer skips empty
	 * tokens, so "USD,,EUR" gives two entries. Tokens are not trimmed, so the text after a
	 * comma-space keeps its leading space. Null input yields an empty set.
	 */
	private static HashSet parseCurrencies(String unparsedCurrencies)
	{
		HashSet currencies = new HashSet();
  		if(unparsedCurrencies!=null)
  		{
  			StringTokenizer parser = new StringTokenizer(unparsedCurrencies,",");
  			while(parser.hasMoreTokens())
  			{
  				String currencyString = parser.nextToken();
  				Currency currency = new Currency(currencyString);
  				if(currency!=null)
  				{
  					currencies.add(currency);
  				}
  			}
  		}
  		return currencies;
	}

	/**
	 * A new AppLocale is created on each call, and getSupportedLocales is called twice: once for
	 * the log and once for the result.
	 */
	public static HashSet getSupportedLocales()
	{
          AppLocale appLocale = new AppLocale();
	  AppAdminUtil.log("SystemParamsUtil.getSupportedLocales() - :appLocale.getSupportedLocales()"+appLocale.getSupportedLocales());
          return appLocale.getSupportedLocales();
	}

	public static Locale getDefaultLocale()
	{
          AppLocale appLocale = new AppLocale();
	  AppAdminUtil.log("SystemParamsUtil.getSupportedLocales() - :appLocale.getDefaultLocale()"+appLocale.getApplicationDefaultLocale());
          return appLocale.getApplicationDefaultLocale();
	}

	/**
	 * Returns the display name, not the code, of the currency for the application default locale.
	 * It returns an empty string when there is no such currency or when the lookup throws.
	 */
	public static String getdefaultCountryCurrency()
	{
          AppLocale appLocale = new AppLocale();
	  AppAdminUtil.log("SystemParamsUtil.getdefaultCountryCurrency() - :appLocale.getDefaultLocale()"+appLocale.getApplicationDefaultLocale());
	  try
	  {
	  		Currency currency = Currency.getCountryCurrency(appLocale.getApplicationDefaultLocale());
			if (currency == null) {
				return "";
			}
			else {
				AppAdminUtil.log("getdefaultCountryCurrency currency not null"+currency.getDisplayName());
				return currency.getDisplayName();
			}
	  }
	  catch(Exception e)
	  {
		AppAdminUtil.log("Exception getdefaultCountryCurrency"+e.getMessage());
		return "";
	  }

	}

	/**
	 * Reads the standard and custom provider keys from TTSProvider.properties. If the file cannot
	 * be loaded, an empty set is returned.
	 */
	public static HashSet getSupportedTTSProviders()
	{
              Properties ttsProviderPropertyFile = null;
	       try
			{
			   ttsProviderPropertyFile = Config.getProperties("TTSProvider.properties");
			   ttsProviderPropertyFile.reload();
			}
			catch(Exception e)
			{
				AppAdminUtil.log("SystemParamsUtil.getSupportedTTSProviders() - ERROR - "+e.getMessage(),e);
			}
                 HashSet supportedTTSProviders = new HashSet();
                 if (ttsProviderPropertyFile != null)
		{
			String unparsedTTSProviders = (String) ttsProviderPropertyFile.get("TTSProviders.supported");
			String customTTSProviders = (String) ttsProviderPropertyFile.get("TTSProviders.supported.custom");

			// The two values are joined with a comma so that one parse covers both lists, and the
			// set removes names that appear in both.
			supportedTTSProviders = parseTTSProviders(unparsedTTSProviders+","+customTTSProviders);
		}

		 return supportedTTSProviders;
	}

	/**
	 * Same loading as getSupportedTTSProviders, but it parses only the
	 * TTSProviders.supported.custom key.
	 */
	public static HashSet getCustomSupportedTTSProviders()
	{
              Properties ttsProviderPropertyFile = null;
	       try
			{
			   ttsProviderPropertyFile = Config.getProperties("TTSProvider.properties");
			   ttsProviderPropertyFile.reload();
			}
			catch(Exception e)
			{
				AppAdminUtil.log("SystemParamsUtil.getCustomSupportedTTSProviders() - ERROR - "+e.getMessage(),e);
			}
                 HashSet customSupportedTTSProviders = new HashSet();
                 if (ttsProviderPropertyFile != null)
		{
			String unparsedTTSProviders = (String) ttsProviderPropertyFile.get("TTSProviders.supported.custom");
			AppAdminUtil.log("SystemParamsUtil.getCustomSupportedTTSProviders() - unparsedTTSProviders - "+unparsedTTSProviders);
			customSupportedTTSProviders = parseTTSProviders(unparsedTTSProviders);
		}

		 return customSupportedTTSProviders;
	}

	/**
	 * Each comma-separated token is trimmed, and tokens that are empty after trimming are dropped.
	 * For example, " A, ,B,A" gives the set {A, B}.
	 */
	private static HashSet parseTTSProviders(String unparsedTTSProviders)
	{
		HashSet ttsProviders = new HashSet();
  		if(unparsedTTSProviders!=null)
  		{
  			StringTokenizer parser = new StringTokenizer(unparsedTTSProviders,",");
  			while(parser.hasMoreTokens())
  			{
  				String ttsProviderString = parser.nextToken().trim();
  				if(ttsProviderString != null && ttsProviderString.length() > 0 && !ttsProviders.contains(ttsProviderString))
  				{
  					ttsProviders.add(ttsProviderString.trim());
  				}
  			}
  		}
  		return ttsProviders;
	}


	/**
	 * Merges the custom providers and the fallback provider into the supported set, then renders a
	 * NONE option followed by one option per provider. The set passed as supportedTTSProviders is
	 * modified in place, and when it is null or empty the custom set itself becomes the working
	 * set and receives the fallback. For example, supported {A}, custom {B}, fallback C and
	 * default "D" give NONE, then A, B and C in set order, then D appended as selected.
	 */
	public static String constructTTSProviders(HashSet supportedTTSProviders, String defTTSProvider, HashSet customSupportedTTSProviders, String fallbackTTSProvider)
	{
             StringBuffer sb = new StringBuffer("");
             String ttsProvider = null;
             boolean matched=false;
		AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - fallbackTTSProviders:" +fallbackTTSProvider);
		AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - customSupportedTTSProviders:" +customSupportedTTSProviders);
             // Custom providers are merged only when there are any; when the supported set is null
             // or empty, the custom set is used directly rather than copied.
             if(customSupportedTTSProviders != null && !customSupportedTTSProviders.isEmpty())
             {
		 	if(supportedTTSProviders != null && !supportedTTSProviders.isEmpty())
		 	{
		        	Iterator customIterator = customSupportedTTSProviders.iterator();
				while (customIterator.hasNext())
				{
					String nextVal = (String) customIterator.next();
					AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - customIterator.next():" +nextVal);
					supportedTTSProviders.add(nextVal);
				}
		 	}
			else
			{
				AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - ++");
				supportedTTSProviders = customSupportedTTSProviders;
			}
             }
		// The fallback is added whenever a set exists, even an empty one. As a result, supported
		// empty and custom empty still produce a list holding NONE and the fallback.
		if(supportedTTSProviders != null)
		{
			AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - adding fallbackTTSProvider:"+fallbackTTSProvider);
			supportedTTSProviders.add(fallbackTTSProvider);
		}
             if((supportedTTSProviders != null) && !supportedTTSProviders.isEmpty())
             {
             	// The default is trimmed, so a value of only spaces counts as blank and selects
             	// NONE.
             	if(defTTSProvider == null)
             		defTTSProvider = "";
             	else
             		defTTSProvider = defTTSProvider.trim();
                    AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - # of TTS Providers:"+supportedTTSProviders.size());
		// Adding NONE value to list
		if(0 == defTTSProvider.compareTo(""))
		{
			sb.append("<OPTION selected value=\"\">&lt; NONE &gt;</OPTION>");
                      	matched = true;
		}
		if(!matched)
			sb.append("<OPTION value=\"\">&lt; NONE &gt;</OPTION>");
		// End of NONE value to list
                    Iterator iterator = supportedTTSProviders.iterator();
                    // Provider names are trimmed and compared case-sensitively against the trimmed
                    // default.
                    while (iterator.hasNext())
                    {
                      ttsProvider = (String) iterator.next();
                      if (ttsProvider != null)
                      {
			      ttsProvider = ttsProvider.trim();
                          if(ttsProvider.compareTo(defTTSProvider) == 0)
                           {
                              matched = true;
                              sb.append("<OPTION selected value= \""+ ttsProvider +"\">" + ttsProvider +"</OPTION>");
                            }
			   else
                            {
                                sb.append("<OPTION value= \""+ ttsProvider +"\">" + ttsProvider +"</OPTION>");
                            }

			}
                     }

		    // A non-blank default that is not in the list is still shown, appended last as the
		    // selected option.
		    if(!matched && (defTTSProvider.compareTo("") != 0))
		      {
			    sb.append("<OPTION selected value= \""+ defTTSProvider +"\">" + defTTSProvider +"</OPTION>");
		      }
              }
           AppAdminUtil.log("SystemParamsUtil.constructTTSProviders() - constructing done...");
           return sb.toString();
	}

	/**
	 * Joins the provider names with commas in set iteration order, with no markup. A null or empty
	 * set yields an empty string.
	 */
	public static String constructHiddenTTSProviders(HashSet supportedTTSProviders)
	{
             StringBuffer sb = new StringBuffer("");
             String ttsProvider = null;
             if((supportedTTSProviders != null) && !supportedTTSProviders.isEmpty())
             {
                    AppAdminUtil.log("SystemParamsUtil.constructHiddenTTSProviders() - # of TTS Providers:"+supportedTTSProviders.size());
                    Iterator iterator = supportedTTSProviders.iterator();
                    while (iterator.hasNext())
                    {
                      ttsProvider = (String) iterator.next();
                      if (ttsProvider != null)
                      {
                     	// A comma is written only while the iterator has more elements, so no
                     	// comma trails the last name.
                     	if(iterator.hasNext())
                      	sb.append(ttsProvider+",");
                      	else
                      	sb.append(ttsProvider);
			}
                     }
              }
           AppAdminUtil.log("SystemParamsUtil.constructHiddenTTSProviders() - constructing done...");
           return sb.toString();
	}


	/**
	 * Joins each locale's toString with commas, for example {en_US, fr_FR} gives "en_US,fr_FR" in
	 * set order. A null or empty set gives an empty string.
	 */
	public static String constructHiddenLanguages(HashSet supportedLanguages)
	{
          StringBuffer sb = new StringBuffer("");
          Locale language = null;
          if((supportedLanguages != null) && !supportedLanguages.isEmpty())
          {
                 AppAdminUtil.log("SystemParamsUtil.constructHiddenLanguages() - # of Hidden Languages:"+supportedLanguages.size());
                 Iterator iterator = supportedLanguages.iterator();
		 AppAdminUtil.log("SystemParamsUtil.constructHiddenLanguages() - # of Hidden Languages:"+supportedLanguages.size());
                 while (iterator.hasNext())
                 {
                 	language = (Locale) iterator.next();
                 	if (language != null)
                 	{
                 		if(iterator.hasNext())
                      		{
					sb.append(language.toString()+",");
                   			AppAdminUtil.log("SystemParamsUtil.constructHiddenLanguages() - #while loop if :"+sb.toString());
                      		}
                 		else
                 		{
					sb.append(language.toString());
					AppAdminUtil.log("SystemParamsUtil.constructHiddenLanguages() - #while loop else :"+sb.toString());
				}
			}
                }
          }

        AppAdminUtil.log("SystemParamsUtil.constructHiddenTTSProviders() - constructing done...");
        return sb.toString();
	}

	/**
	 * Returns "button" when the isEditable property equals "true" ignoring case, and "hidden" in
	 * every other case, including when the file or the key is missing.
	 */
	public static String isTTSProviderEditable()
	{
              Properties ttsProviderPropertyFile = null;
	       try
			{
			   ttsProviderPropertyFile = Config.getProperties("TTSProvider.properties");
			   ttsProviderPropertyFile.reload();
			}
			catch(Exception e)
			{
				AppAdminUtil.log("SystemParamsUtil.getSupportedTTSProviders() - ERROR - "+e.getMessage(),e);
			}

		String isEditable = null;
		if(ttsProviderPropertyFile != null)
			isEditable = (String)ttsProviderPropertyFile.get("isEditable");

	    String ttsProviderEditButtonState;
		if(isEditable != null)
		{
			if(isEditable.compareToIgnoreCase("true") == 0)
			{
				ttsProviderEditButtonState = "button";
			}
			else
			{
				ttsProviderEditButtonState = "hidden";
			}
		}
		else
		{
		  ttsProviderEditButtonState = "hidden";
		}

		return ttsProviderEditButtonState;
	}

	/**
	 * Returns the result of checking out the TTS license feature, and logs it.
	 */
	public static boolean isTTSLicensed()
	{
		License license = Cluster.getCluster().getLicense();
		boolean ttsStatus = license.checkout("TTS");
		AppAdminUtil.log("SystemParamsUtil.isTTSLicensed returns: " + ttsStatus);
		return ttsStatus;
	}

        /**
         * True only when AA checks out and none of IVR, ICD_BASIC, ICD_ANY_ENTERPRISE or ICM do.
         * Evaluation stops at the first term that decides the result, so when AA fails no other
         * feature is checked out.
         */
        public static boolean isAAOnlyLicensed()
        {
                License license = Cluster.getCluster().getLicense();
                boolean AAStatus = license.checkout("AA") && !license.checkout("IVR") && !license.checkout("ICD_BASIC") && !license.checkout("ICD_ANY_ENTERPRISE") && !license.checkout("ICM");
                 AppAdminUtil.log("SystemParamsUtil.isAAOnlyLicensed returns: " + AAStatus);
                return AAStatus;
        }


	/**
	 * Visits every node in the cluster and asks each CRS node that hosts the named service to
	 * refresh its datastore config through the RMIAppAdmin object found in that service's context.
	 */
	public static void notifySQLServices()
	{
           AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - START");
           Node remoteNode = null;
           int nodeId = -1;
           String serverName = null;

           Cluster clusterHandle = Cluster.getCluster();
           for (Iterator iterator = clusterHandle.getNodes(); iterator.hasNext(); )
           {
              // These are reset on each pass, so a failure logged before getId reports node -1
              // rather than the previous node's id.
              remoteNode = null;
              nodeId = -1;
              try
              {
                remoteNode = (Node)iterator.next();
                nodeId = remoteNode.getId();
                serverName = remoteNode.getComputerName();
                AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - Notifying on node - "+nodeId+", nodeAddress:"+serverName);

				// Nodes that are not CRS servers are skipped before any service lookup.
				if(!AppAdminUtil.isCRSServer(nodeId))
				{
					AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - Not a CRS Node, so ignore.");
					continue;
				}

                Service adminSvc = remoteNode.getService("Cisco Unified CCX Serviceability");
                if(adminSvc == null)
                {
                   AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - Error getting Appadmin service.");
                   continue;
                }
                ClusterContext clusterContext = adminSvc.getContext();
				// If the context holds no RMIAppAdmin, the node is passed over without a log
				// entry.
				RMIAppAdmin remoteAdmin = (RMIAppAdmin)clusterContext.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
				if(remoteAdmin != null)
				{
				        remoteAdmin.refreshDSConfig();
				        AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - refreshed DS config on remote node.");
				}
			}
			catch(Exception e)
			{
			   // Each node's failure is caught and logged here, so one unreachable node does not
			   // stop the others from being notified.
			   AppAdminUtil.log("SystemParamsUtil.notifySQLServices() -  Failed notifying SQL Service on Node "+nodeId);
			   AppAdminUtil.log("SystemParamsUtil.notifySQLServices() - Error - "+e.getMessage(), e);
			}
           }
	}

	/**
	 * Loads the stored system-parameters config. Only when it cannot be read, or is null, does it
	 * build a new one with defaults and call create(). It returns true both when an existing
	 * config is found, in which case nothing is written, and after a successful create. It returns
	 * false when any other exception escapes, for example from the license lookups or from
	 * create().
	 */
	public static boolean saveLDAPSystemParams(int forcedRecordingCount)
	{
	   AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - Strating.........");
           SystemParamsConfig sysParamsConfigObject = null;
           int rtpPort = RTP_PORT_STANDALONE;
           int hbUdpPort = DEFAULT_UDPPORT;
           int mlTcpPort = DEFAULT_MLTCPPORT;
           String paramSeparator ="|";
           int engine_rmi_port = DEFAULT_RMIPORT_NUM;
           int max_steps = DEFAULT_MAXSTEP_NUM;
           int additional_tasks =0;

	   try
	   {
           try
           {
                sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
                AppAdminUtil.log("SystemParamsServlet.readSysParams() - RTP Port: "+sysParamsConfigObject.getRTPStartPort() + " Param Separator: "+sysParamsConfigObject.getParamSeparator() + " Num of HR Sessions: "+sysParamsConfigObject.getHRSessionsLicensed() + " Recording Count: "+sysParamsConfigObject.getRecordingCount() + " Max Num of Steps: "+sysParamsConfigObject.getMaxSteps() + " Tasks: "+sysParamsConfigObject.getAdditionalTasks());
 		}
           catch (ClassNotFoundException ce)
           {
                AppAdminUtil.log("SystemParamsServlet.readSysParams() - SystemParamsConfig class not found "+ce.getMessage(), ce);
            }
           catch (IOException ioe)
           {
                AppAdminUtil.log("SystemParamsServlet.readSysParams() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
           catch (ConfigException ce)
           {
                AppAdminUtil.log("SystemParamsServlet.readSysParams() - Config Error Occured "+ce.getMessage(), ce);
		}
		// This branch covers both a null return from getSystemParamsConfig and the three
		// exceptions caught above, since those catches only log.
		if(sysParamsConfigObject == null)
		{
		  AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - setSystemParamsCfg doesn't exist.");
		  sysParamsConfigObject = new SystemParamsConfig();
		  // The RTP start port depends on the CM_COLLOCATED license: 32256 when it checks out and
		  // 16384 otherwise. In both cases it replaces the RTP_PORT_STANDALONE initial value.
		  if(Cluster.getCluster().getLicense().checkout("CM_COLLOCATED"))
		  {
		     AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - Collocated machine, so RTPPort is 32256.");
		     rtpPort = 32256;
		  }
		  else
		  {
		      AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - is NOT a Collocated machine, so RTPPort is 16384.");
		      rtpPort = 16384;
		  }

		   int DEFAULT_NBR_OF_HR_SESSIONS=0;
               License license = Cluster.getCluster().getLicense();
                // The default HR session count is 5 when either IVR or ICM checks out, and 0
                // otherwise.
                if (license.checkout("IVR") || license.checkout("ICM"))
                {
                        DEFAULT_NBR_OF_HR_SESSIONS = 5;
                }
		   else
		   {
		      DEFAULT_NBR_OF_HR_SESSIONS = 0;
		   }
			AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - using following params to set : rtpPort:"+rtpPort+",hbUdpPort:"+hbUdpPort+",mlTcpPort:"+mlTcpPort+",paramSeparator:"+paramSeparator+",nbr_of_hr_sessions:"+DEFAULT_NBR_OF_HR_SESSIONS);
			sysParamsConfigObject.setHRSessionsLicensed(DEFAULT_NBR_OF_HR_SESSIONS);
			sysParamsConfigObject.setRTPStartPort(rtpPort);
			sysParamsConfigObject.setParamSeparator(paramSeparator);
			sysParamsConfigObject.setMaxSteps(max_steps);
			sysParamsConfigObject.setAdditionalTasks(additional_tasks);


		AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - Saving system params...");
		// create() runs only for the newly built default config and is inside the outer try, so
		// its failure makes the method return false.
		sysParamsConfigObject.create();
		AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - System params saved....");

	   }

	   return true;
	   }
	   catch(Exception e)
	   {
	         AppAdminUtil.log("SystemParamsUtil.saveLDAPSystemParams() - Error:"+e.getMessage(), e);
		  return false;
	   }
	}

	/**
	 * Returns the count for the first seat type with a positive value, checked in the order
	 * STD_SEAT, ENH_SEAT, PRE_SEAT, or 0 if none is positive. For example, STD 0, ENH 50 and PRE
	 * 100 give 50.
	 */
	public static int getNumberOfSeats()
	{
          int nbrOfSeats = 0;

          License license = Cluster.getCluster().getLicense();

	AppAdminUtil.log("SystemParamsUtil.getNumberOfSeats() -- seat_type :: " + license.checkout("PRE_SEAT") + " " + license.get("PRE_SEAT"));

	if(license.get("STD_SEAT") > 0)
		nbrOfSeats = license.get("STD_SEAT");
	else if(license.get("ENH_SEAT") > 0)
		nbrOfSeats = license.get("ENH_SEAT");
	else if(license.get("PRE_SEAT") > 0)
		nbrOfSeats = license.get("PRE_SEAT");
 
	AppAdminUtil.log("SystemParamsUtil.getNumberOfSeats() -- nbrOfSeats :: " + nbrOfSeats);
	return nbrOfSeats;
	}

	/**
	 * Returns the instance port of the first datastore component found on one node, or
	 * DS_INSTANCEPORT_DEFAULT when none is found or a config error is caught.
	 */
	public static int getClusterSQLPort()
	{
           int nodeId = -1;
           Node remoteNode = null;
	   	 Cluster clusterHandle = Cluster.getCluster();
           int sqlPortValue = DS_INSTANCEPORT_DEFAULT;
           DBComponentConfig dscomponent = null;
	   	try
	   	{
			// The loop keeps only the id of the last node returned, so with nodes 1 then 2 the
			// lookups below use node 2. With no nodes, nodeId stays -1.
			for (Iterator iterator = clusterHandle.getNodes(); iterator.hasNext(); )
			{
              			remoteNode = (Node)iterator.next();
              			nodeId = remoteNode.getId();
			}

				//get CRS repository datastore
				dscomponent = (DBComponentConfig)DBComponentConfig.getComponentConfig(nodeId, "CRS Repository Datastore");
                      
			 	// Components are tried in the order Repository, then Config, then Historical, and
			 	// the first non-null one supplies the port.
			 	if(dscomponent == null)
					dscomponent = (DBComponentConfig)DBComponentConfig.getComponentConfig(nodeId, "CRS Config Datastore");
                        if(dscomponent == null)
					dscomponent = (DBComponentConfig)DBComponentConfig.getComponentConfig(nodeId, "CRS Historical Datastore");


                   if (dscomponent != null) {sqlPortValue = dscomponent.getInstancePort();}
				   else              { sqlPortValue = DS_INSTANCEPORT_DEFAULT;}
		}
        catch (ClassNotFoundException ce)
        {
                AppAdminUtil.log("SystemParamsUtil.getClusterSQLPort() - SystemParamsConfig class not found "+ce.getMessage(), ce);
            }
        catch (IOException ioe)
        {
                AppAdminUtil.log("SystemParamsUtil.getClusterSQLPort() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
        catch (ConfigException ce)
        {
                AppAdminUtil.log("SystemParamsUtil.getClusterSQLPort() - Config Error Occured "+ce.getMessage(), ce);
		}
		     return sqlPortValue;
	}

	/**
	 * Returns a new list holding "LAN" and "WAN" on each call, so a caller can change it without
	 * affecting later calls.
	 */
	public static ArrayList<String> getDeploymentTypes()
  {
		ArrayList types = new ArrayList<String>();
		types.add("LAN");
		types.add("WAN");
		return types;
  	}

}
