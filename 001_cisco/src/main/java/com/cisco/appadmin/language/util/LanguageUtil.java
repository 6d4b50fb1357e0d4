package com.cisco.appadmin.language.util;

import com.cisco.appadmin.language.bean.CountryMappingElement;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.text.LocaleFormat;
import com.cisco.util.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class LanguageUtil implements LanguageConstants{

	private static final String LANGUAGE_PROP_FILE = "languages.properties";
	
	private static final String LANGUAGES = "languages";
	
	private static final String SHORT_LANGUAGES = "short_languages";
	
	private static final String COUNTRIES = "countries";
	
	private static final String SHORT_COUNTRIES = "short_countries";
	
	/**
	 * This function reads all the properties from the config file
	 * and returns a map
	 * @return the hashmap with the key languages and its value as short language
	 */
	public static HashMap languageList()
	{
		HashMap languageMap = new HashMap();
		
		String langs = "";
		String short_langs = "";
		try
		{
			// On ConfigNotFoundException the map comes back empty; other exceptions reach the
			// caller.
			Properties props = Config.getProperties(LANGUAGE_PROP_FILE);
			langs = props.getProperty(LANGUAGES);
			short_langs = props.getProperty(SHORT_LANGUAGES);
			
			//Parse the lanuages and short lanuages String and fill the hash map
			StringTokenizer languages = new StringTokenizer(langs, ",");
			// Both lists pair by position: languages=English,French with short_languages=en,fr
			// gives {English=en, French=fr}. Fewer short names than languages makes nextToken
			// throw NoSuchElementException; extra short names are ignored; a repeated language
			// keeps its last short name.
			StringTokenizer short_languages = new StringTokenizer(short_langs, ",");
			
			String token_lang = null;
			String token_short_lang = null;
			while (languages.hasMoreTokens())
			{
				token_lang = languages.nextToken();
				token_short_lang = short_languages.nextToken();
				
				languageMap.put(token_lang, token_short_lang);
			}
		} 
		catch (ConfigNotFoundException cne)
		{	
			AppAdminUtil.log(
			    "LanguageUtil.languageList() Config not found Exception" + 
			    cne.getMessage());
		}
		
		return languageMap;
	}
	
	public static ArrayList getLanguages()
	{
		
		ArrayList languagesList = new ArrayList();

		String langs = "";
		
		try
		{
			Properties props = Config.getProperties(LANGUAGE_PROP_FILE);
			langs = props.getProperty(LANGUAGES);
			
			
			//Parse the lanuages String and store values in array              
			StringTokenizer languages = new
			StringTokenizer(langs, ",");				
			String token_lang = null;
				
			while (languages.hasMoreTokens())
			{
				
				token_lang = languages.nextToken();
				languagesList.add(token_lang);					
			}
		} 
		catch (ConfigNotFoundException cne)
		{	
			AppAdminUtil.log(
			    "LanguageUtil.getLanguages() Config not found Exception" + 
			    cne.getMessage());
		}
		
		return languagesList;
	}

	/**
	 * This function reads all the properties from the config file
	 * and returns a map
	 * @return the hashmap with the key countries and its value as short country
	 */
	
	public static HashMap countriesList()
	{
		HashMap countriesMap = new HashMap();
		String countries = "";
		String short_countries = "";
		try
		{
			Properties props = Config.getProperties(LANGUAGE_PROP_FILE);
			countries = props.getProperty(COUNTRIES);
			StringTokenizer countries_tokenizer = new StringTokenizer(countries, ",");
			short_countries = props.getProperty(SHORT_COUNTRIES);
			StringTokenizer short_countries_tokenizer = new StringTokenizer(short_countries, ",");
			
			String token_countries = null;
			String token_countries_short = null;
			while (countries_tokenizer.hasMoreTokens())
			{
				token_countries = countries_tokenizer.nextToken();
				// Same positional pairing as languageList; a shorter short_countries list throws
				// NoSuchElementException.
				token_countries_short = short_countries_tokenizer.nextToken();
				
				countriesMap.put(token_countries, token_countries_short);
			}
		} 
		catch (ConfigNotFoundException cne)
		{
			AppAdminUtil.log(
			    "LanguageUtil.countriesList() Config not found Exception" + 
			    cne.getMessage());
				
		}
		return countriesMap;
	}

	/**
	 * This function reads all the properties from the config file
	 * and returns a map
	 * @return the hashmap with the key short language and its value as a Vector
	 * of CountryMappingElement objects
	 */
	
	public static HashMap lanugateCountryMappings()
	{
		HashMap mapping = new HashMap();
		
		String short_langs = "";
		
		try
		{
			Properties props = Config.getProperties(LANGUAGE_PROP_FILE);
			// get the short language name
			short_langs = props.getProperty(SHORT_LANGUAGES);
			StringTokenizer short_langs_tokenizer = new StringTokenizer(short_langs, ",");
			String token_short_langs = null;
			String mapping_langs = null;

			while (short_langs_tokenizer.hasMoreTokens())
			{
				token_short_langs = short_langs_tokenizer.nextToken();
				// Each short language is itself a key in the same file, whose value lists that
				// language's short country names.
				mapping_langs = props.getProperty(token_short_langs);
				
				StringTokenizer mapping_langs_tokenizer = new StringTokenizer(mapping_langs, ",");
				Vector v = new Vector();
				int j = 0;
				while (mapping_langs_tokenizer.hasMoreTokens())
				{
					String mapping_lang_element = mapping_langs_tokenizer.nextToken();
					CountryMappingElement  countryMappingElement = new CountryMappingElement();
					countryMappingElement.setshortName(mapping_lang_element);
					// j always equals v.size(), so this appends and keeps the config order.
					v.add(j, countryMappingElement);
					j++;
				}
				
				//add key as short language (en) mapped to a vector of short country elements
				if (v != null)
					mapping.put(token_short_langs, v);
			}
		} 
		catch (ConfigNotFoundException cne)
		{	
			AppAdminUtil.log(
			    "LanguageUtil.lanugateCountryMappings() Config not found Exception" + 
			    cne.getMessage());
		}
		
		return mapping;
	}
	
	/**
	 * This function reads the default.locale property
	 * from the config file and returns it as a Locale Object
	 * @param locale property file
	 * @return Locale object
	 */	
public static Locale defaultLocale(Properties localePropertyFile){
		
		Locale locale = null;
		// No exception is caught here; any failure reaches the caller.
		String strLocale = localePropertyFile.getProperty(DEFAULT_LOCALE);
		locale = LocaleFormat.parseLocale(strLocale); 
		return locale;
	}

	/**
	 * This function gets the supported locales from the ClusterspecificConfig.
	 * @return HashSet
	 */	
	public static HashSet<Locale> getSupportedLocales(){
		
		AppAdminUtil.log("LanguageUtil.getSupportedLocales() - start");
		
		String supportedLocales = null; 
		HashSet<Locale> locales = new HashSet<Locale>(20);
		try
		{		      
			
			// getSelectedLanguages returns "" rather than null on failure, which yields an empty
			// set.
			supportedLocales = getSelectedLanguages();
			
			 AppAdminUtil.log("LanguageUtil.getSupportedLocales() - supportedLocales:"+supportedLocales);
			
			if ( supportedLocales != null)
			{		
				StringTokenizer localeParser = new StringTokenizer(supportedLocales,",");				
				while (localeParser.hasMoreTokens())
				{
					
					locales.add(LocaleFormat.parseLocale(localeParser.nextToken()));
				}	
			}
			AppAdminUtil.log("LanguageUtil.getSupportedLocales() - locales(Hashset):"+locales);
		}
		catch (Exception e)
		{
			AppAdminUtil.log(
			"LanguageUtil.getSupportedLocales() - Exception occured:"+e.getMessage());
			e.printStackTrace();
			
		}
		
		
		LocaleFormat.parseLocale("df");
		return locales;
	
		
	}	
	
	/**
	 * This function gets the supported short languages from the languages properties file.
	 * @return ArrayList<String>
	 */	
			
	public static ArrayList<String> getShortLanguages()
	{
	
		AppAdminUtil.log("LanguageUtil.getShortLanguages - start");
		String short_langs = "";
		ArrayList<String> shortLanguagesList = new ArrayList<String>(20);
		try
		{
			
			// Any exception, not only a missing file, is logged and leaves the list empty.
			short_langs = AppAdminUtil.getProperty(LANGUAGE_PROP_FILE, SHORT_LANGUAGES);			
			//Parse the lanuages short lanuages String and fill Arraylist              
			StringTokenizer shortLanguages = new StringTokenizer(short_langs, ",");
			String token_short_lang = null;
			
			while (shortLanguages.hasMoreTokens())
			{
				
				token_short_lang = shortLanguages.nextToken();
				shortLanguagesList.add(token_short_lang);					
			}
			AppAdminUtil.log("LanguageUtil.getShortLanguages - shortLanguages"+shortLanguages);
		}
		catch (Exception cne)
		{	
			AppAdminUtil.log(
			    "LanguageUtil.getShortLanguages  - Exception occured:"+ cne.getMessage());
			 
			
		}
		
		
		return shortLanguagesList;	


	}

    /**
     * getSelectedLanguages method returns the selected languages
     * read from the IVR language setting of the cluster config
     * @return supportedLocales - languages seperated with coma
     */

    public static String getSelectedLanguages(){

    	AppAdminUtil.log("LanguageUtil.getSelectedLanguages() - start");

    	String supportedLocales = "";
    	try
    	{		      	    	
    		String lang = "";
    		
    		ClusterSpecificConfig csc = ClusterSpecificConfig.getClusterSpecificConfig();
    		String IVRLang = csc.getIVRLang();
    		StringTokenizer parser = new StringTokenizer(IVRLang,",");

    		while (parser.hasMoreTokens())
    		{ 
    			String element  = parser.nextToken();
    			int indexOfLang = element.indexOf('_');

    			// GD is tested first, so an element holding both markers takes the GD branch. A GD
    			// element keeps the text between its first and last underscore ("GD_en_US_1" gives
    			// "en_US"); a CS element keeps everything after its first underscore. An element
    			// with neither reappends the previous lang, or an empty entry if none matched yet.
    			if(element.indexOf("GD") != -1)
    				lang = element.substring(indexOfLang + 1, element.lastIndexOf("_"));
    			else if(element.indexOf("CS") != -1)
    				lang = element.substring(indexOfLang + 1);
    			
    			supportedLocales = supportedLocales.concat(lang+',');
    		}
    	    // Drops the trailing comma. With no elements the length is 0 and substring throws; the
    	    // catch then returns "".
    	    supportedLocales = supportedLocales.substring(0,supportedLocales.length() - 1);
    	    AppAdminUtil.log("LanguageUtil.getSelectedLanguages() suuportedLocales "+supportedLocales);	   		}
    	catch (Exception e)
    	{
    		AppAdminUtil.log("LanguageUtil.getSelectedLanguages() - Exception occured:"+e.getMessage());
			 e.printStackTrace();   		
    	}
    	return supportedLocales;
    }
    
	/**
	 * This method returns a string which contains Configured prompts
	 * Input prop: GD for getting engish configured prompts
	 *       prop: CS for getting configured chinese standard prompts
	 * @param prop
	 * @return
	 * @exception Exception if the ClusterSpecificConfig cannot be read
	 */
    
public static String getConfigProperties(String prop) throws Exception
    {
		AppAdminUtil.log("LanguageUtil.getConfigProperties() - start");
		
		String returnPropFromDB = "";
		ClusterSpecificConfig config = null;
		String ivrLangProp = "";		  
	    try 
	    {	     
	    	// Read the IVR language setting from the cluster config
	    	config = ClusterSpecificConfig.getClusterSpecificConfig();
	    	// A null config leaves ivrLangProp empty, so the result is "".
	    	if (config != null) 
	    		ivrLangProp = config.getIVRLang();
	    }
	    catch(Exception cne) 
	    {
	        AppAdminUtil.log("ClusterSpecificConfig config not found exception" 
	                + cne.getMessage());
	        // Logged and rethrown so the caller learns the cluster config could not be read.
	        throw cne;
	    }
	    
	    // Values of zero or one character are treated as having no entries.
	    if (ivrLangProp != null && ivrLangProp.length() > 1)
	    {
	    	StringTokenizer tokens = new StringTokenizer(ivrLangProp, ",");
			String tempProp ="";
			
			while (tokens.hasMoreTokens())
			{
				tempProp = tokens.nextToken();
				
				// Matches prop anywhere in the entry, not only as a prefix.
				if(tempProp.indexOf(prop) != -1)  
				{  
		        	if (returnPropFromDB.length() > 1)  
		        	{
		        		returnPropFromDB = returnPropFromDB + "," + tempProp;
		        	}
		        	else
		        	{
		        		returnPropFromDB = returnPropFromDB + tempProp;
		        	}          
			    }
			}		
	    }
	    
	    if (returnPropFromDB.length() > 1)  
    	{
	    	String codec = AppAdminUtil.getPromptCodec();
    		// Removes codec + prop + "_" from every matched entry: codec "c" with prop "GD" turns
    		// "cGD_en_US" into "en_US". replaceAll reads it as a regular expression, so
    		// metacharacters in the codec are not taken literally.
    		String replace = codec + prop + '_';
	    	AppAdminUtil.log("LanguageUtil.getConfigProperties()- prop" + returnPropFromDB );

    		returnPropFromDB = returnPropFromDB.replaceAll(replace, "");
	    	AppAdminUtil.log("LanguageUtil.getConfigProperties()- prop" + returnPropFromDB );
    	}

		return returnPropFromDB;

    }
    /**
     * getLanguageGroupDefault method returns hashMap of language and its group default
     * e.g english and its group default grammer as key value pair
     * @return languageGroupDefault - hashMap of language and group defaults
     */
    public static HashMap<String, String> getLanguageGroupDefault()
    {
		AppAdminUtil.log("LanguageUtil.getLanguageGroupDefault() - start");

    	HashMap<String, String> languageGroupDefault = new HashMap<String, String>(20);
    	String groupDefaults = null,groupDefault = null;
		try {
			// On failure groupDefaults stays null, and the StringTokenizer below then throws
			// NullPointerException to the caller if any short language exists.
			groupDefaults = getConfigProperties("GD");
		
		} catch (Exception e) {
			AppAdminUtil.log("LanguageUtil.getLanguageGroupDefault() - Exception occured "+e.getMessage());
		}
    	   int sz = LanguageUtil.getShortLanguages().size();
     for(int k = 0 ; k<sz; k++ )
     {
    	 // getShortLanguages rereads languages.properties on each call, here once per iteration.
    	 String language = LanguageUtil.getShortLanguages().get(k);
    	 // Reset so a language does not inherit the previous language's value.
    	 groupDefault = null;
     StringTokenizer groupDefaultTokens = new StringTokenizer(groupDefaults,",");
 		while (groupDefaultTokens.hasMoreTokens())
 		  {
 	
 			groupDefault = groupDefaultTokens.nextToken();
 			// Compares the first two characters of each entry with the short language; an entry
 			// shorter than two characters throws StringIndexOutOfBoundsException, and a short
 			// language of any other length never matches.
 			if (groupDefault.substring(0,2).equals(language))
 			{
 				break;
 			}
 			else
 				groupDefault = "";
 			
 		  }
 		AppAdminUtil.log("LanguageUtil.getLanguageGroupDefault() - language"+language+" GroupDefault"+groupDefault);
 		// Every short language gets a key: the first matching entry, "" when entries exist but
 		// none match, or null when there are none.
 		languageGroupDefault.put(language, groupDefault);
     }
 		return languageGroupDefault;
    
    }
    
}
