package com.cisco.appadmin.language.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class contains the input Lanuages, countries and output (selected values)
 * The languages and countries map to the HashMap with Key as language / country and
 * Value as short name
 * selectedValues contains all the values that were selected in the GUI and HashMap
 * with key as language/country and value as short name
 * */

public class LanguageConfigDataBean implements DataBean {

	private HashMap lanugageList;
	private HashMap countriesList;
	private HashMap regionalNames;
	private HashMap dispNames;
	/**
	 * Always created here, so it is never null, unlike the lists passed to the two-argument
	 * constructor.
	 */
	private HashMap selectedValue = new HashMap();
	private int defaultKeyIndex;
	private boolean updateFailed = false;
	
	ArrayList languagelist;
	
	String selectedLanguage = "";

	/**
	 * Stays null until setDefLocale is called.
	 */
	private Locale defLocale = null;
	
	/**
	 * Constructor
	 */
	public LanguageConfigDataBean()
	{
		lanugageList = new HashMap();
		countriesList = new HashMap();
		languagelist = new ArrayList();
	}
	/**
	 * Constructor
	 * @param p_lanugageList HashMap
	 * @param p_countriesList HashMap
	 */
	public LanguageConfigDataBean(HashMap p_lanugageList, HashMap p_countriesList)
	{
		// Keeps the caller's maps by reference, so changes on either side are shared; null is
		// stored as given.
		lanugageList = p_lanugageList;
		countriesList = p_countriesList;
		languagelist =  new ArrayList();
	}
	
	public void setLanguages(ArrayList p_languagelist)
	{
		languagelist = p_languagelist;
	}

	public ArrayList getLanguages()
	{
		return languagelist;
	}

	/**
	 * Stores the selected values against a key
	 * @param key int identifying where the selected values will be stored
	 * @param selectedValues HashMap of selected values
	 */
	public void addselectedValues(int key, HashMap selectedValues)
	{
		// The int key is boxed to Integer; a second call with the same key replaces the earlier
		// map.
		selectedValue.put(key, selectedValues);
	}

	/**
	 *Returns the HashMap of laguages 
	 *@return A HashMap of laguages 
	 */
	public HashMap getlanugageList()
	{
		return lanugageList;
	}

	/**
	 *Returns the HashMap with countries 
	 *@return A HashMap of countries 
	 */
	public HashMap getcountriesList()
	{
		return countriesList;
	}
	
	public int getdefaultKeyIndex()
	{
		return defaultKeyIndex;
	}
	
	public String getSelectedLanguage()
	{
		return selectedLanguage;
	}
	
	public void setSelectedLanguage(String selVal)
	{
		selectedLanguage = selVal;
	}
	
	public boolean hasUpdateFailed(){
		return (updateFailed);
	}
	
	public void setUpdateFailed(){
		// One-way flag: nothing in this class clears it once set.
		updateFailed = true;
	}
	
	
	public Locale getDefLocale(){
		return (defLocale);
	}
	
	public void setDefLocale(Locale locale){
		defLocale = locale;
	}
	
}
