package com.cisco.appadmin.mrcp.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.text.resources.LocaleData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MRCPUtil
{

    /**
     * Splits each entry on "_". For example "en_au_billabong_city" gives language "en", country
     * "au" and variant "billabong_city". The Locale constructor lowercases the language and
     * uppercases the country, so "en_CA" and "en_ca" become one entry. The variant keeps its case.
     * A null array or element throws NullPointerException.
     */
    public static Set getLocaleSetFromStringArray(String[] array)
    {
        Set set = new TreeSet();

        for (int i = 0; i < array.length; i++)
        {
            String[] sLocale = array[i].split("_");

            // A string made only of underscores, e.g. "_", splits to an empty array and is
            // skipped.
            if (0 < sLocale.length)
            {
                Locale locale = null;

                // if only one token, assume it's a language-only locale, e.g. fr
                if (1 == sLocale.length)
                {
                    locale = new Locale(sLocale[0]);
                }
                // two tokens, do normal locale, e.g. en_us
                else if (2 == sLocale.length)
                {
                    locale = new Locale(sLocale[0], sLocale[1]);
                }
                // more than two tokens, will do multiple-variant Locale
                // e.g.: en_us_blum_city
                else
                {
                    String variant = "";
                    for (int j = 2; j < sLocale.length; j++)
                    {
                        // Rejoins tokens from the third one on with "_", so a variant may itself
                        // contain underscores.
                        variant += j == 2 ? sLocale[j] : "_" + sLocale[j];
                    }
                    locale = new Locale(sLocale[0], sLocale[1], variant);
                }

                // wrap it with a comparable locale to use it in our
                // TreeSet
                ComparableLocale comparableLocale = new ComparableLocale(locale);

                // add it to the set if it's not in there
                if (!set.contains(comparableLocale))
                {
                    set.add(comparableLocale);
                }
            }
        }

        return set;
    }

    /**
     * Gets all available ISO Locales, sorted.
     * 
     */
    public static Set getAllISOLocales()
    {

        // sort them with a TreeSet using the comparable wrapper
        Set comparableLocales = new TreeSet();

        // need to get the country and language list, as well as creating the new locales
        String[] s = Locale.getISOLanguages();

        for (int i = 0; i < s.length; i++)
        {
            // An empty country gives a language-only locale, whose toString() is just the code,
            // e.g. "fr".
            Locale languageLocale = new Locale(s[i], "");
            comparableLocales.add(new ComparableLocale(languageLocale));
        }

        s = Locale.getISOCountries();

        for (int i = 0; i < s.length; i++)
        {
            // languages spoken in this country
            String[] l = LocaleData.getLanguagesForCountry(s[i]);

            for (int j = 0; j < l.length; j++)
            {
                Locale locale = new Locale(l[j], s[i]);
                comparableLocales.add(new ComparableLocale(locale));
            }
        }

        // add ar_WW
        comparableLocales.add(new ComparableLocale(Locale.forLanguageTag("ar-ww")));

        return comparableLocales;
    }

    /**
     * Utility to log arrays
     */
    public static String arrayToString(Object[] toLog)
    {
        // A null array gives "{}". A null element throws NullPointerException. For example
        // {"5","6"} gives "{5, 6}".
        StringBuffer s = new StringBuffer("{");

        if (null != toLog)
        {

            for (int i = 0; i < toLog.length; i++)
            {

                if (0 != i)
                    s.append(", ");

                s.append(toLog[i].toString());
            }
        }

        s.append("}");

        return s.toString();
    }

    /**
     * Utility to log a collection's contents
     */
    public static String collectionToString(Collection toLog)
    {
        // Element order is the collection's own iteration order. A null collection gives "{}".
        int i = 0;
        StringBuffer s = new StringBuffer("{");

        if (null != toLog)
        {

            Iterator it = toLog.iterator();
            while (it.hasNext())
            {

                if (0 != i)
                    s.append(", ");

                s.append(it.next().toString());

                i++;
            }
        }

        s.append("}");

        return s.toString();
    }

    /**
     * Utility to log a map's contents
     */
    public static String mapToString(Map toLog)
    {
        // Keys should be Strings. The value is fetched with key.toString(), so other key types may
        // print "null".
        int i = 0;
        StringBuffer s = new StringBuffer("{");

        if (null != toLog)
        {

            Iterator it = toLog.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next().toString();

                Object val = toLog.get(key);
                String sVal = null;

                if (null == val)
                {
                    sVal = "null";
                }
                else
                {
                    // Only String[] values are expanded. Other arrays print their default
                    // Object.toString().
                    if (val instanceof String[])
                    {
                        sVal = arrayToString((String[])val);
                    }
                    else
                    {
                        sVal = val.toString();
                    }
                }

                if (0 != i)
                    s.append(", ");

                s.append(key).append("=").append(sVal);

                i++;
            }
        }

        s.append("}");

        return s.toString();
    }

    /**
     * Checks if a set of Strings is contained in another set.
     * 
     * @param subSet the set containing items that may be in the superset
     * @param superSet the set containing the specified items
     * @return true if all items in subSet are in superSet, false otherwise
     */
    public static boolean isArrayInArray(String[] subSet, String[] superSet)
    {
        // Returns true if either array is null or subSet is empty. Order and duplicates do not
        // matter. For example {a,c,b} in {a,b,c,d} is true and {a,b,e} is false. A null element in
        // subSet throws NullPointerException.
        boolean bIsArrayInArray = true;

        // to start out, will assume it is true, less work this way as opposed to organizing a validity check
        if ((null != subSet) && (null != superSet))
        {

            // get all items in subset
            for (int i = 0; (i < subSet.length) && bIsArrayInArray == true; i++)
            {
                // The outer loop stops at the first item without a match.
                bIsArrayInArray = false; // will be overwritten if we get a match

                // check set for current item
                for (int j = 0; j < superSet.length; j++)
                {
                    String cmp = subSet[i];

                    if (cmp.equals(superSet[j]))
                    {
                        bIsArrayInArray = true;
                        break;
                    }
                }
            }
        }

        return bIsArrayInArray;
    }

/*
     * ==============================
     * Unit Test Code
     * ==============================
     */
    public static class UnitTest
    {
        /**
         * These tests only print results and assert nothing. Check their output by eye.
         */
        private static void testGetLocaleSetFromStringArray()
        {
            System.out.println("Testing testGetLocaleSetFromStringArray()...");
            // "en_CA" and "en_ca" normalize to the same locale, so four entries are printed, not
            // five.
            String[] array = { "en_us", "en_CA", "en_ca", "fr_ca", "en_au_billabong_city" };
            Set set = MRCPUtil.getLocaleSetFromStringArray(array);
            Iterator it = set.iterator();
            while (it.hasNext())
            {
                ComparableLocale locale = (ComparableLocale)it.next();
                System.out.println(locale.toString() + "=" + locale.getDisplayName());
            }
        }

        private static void testCollectionToString()
        {
            Set set = new TreeSet();
            set.add("a");
            set.add("b");
            set.add("c");

            System.out.println("Testing collectionToString() with valid Collection...");
            System.out.println(MRCPUtil.collectionToString(set));
            System.out.println("Testing collectionToString() with null...");
            System.out.println(MRCPUtil.collectionToString(null));
        }

        private static void testMapToString()
        {
            Map map = new HashMap();
            map.put("a", "1");
            map.put("b", "2");
            map.put("c", Integer.valueOf(3));
            map.put("f", new String[] { "5", "6", "7", "8" });

            System.out.println("Testing mapToString() with valid map...");
            System.out.println(MRCPUtil.mapToString(map));
            System.out.println("Testing mapToString() with null...");
            System.out.println(MRCPUtil.mapToString(null));
        }

        private static void testIsArrayInArray()
        {
            System.out.println("Testing isArrayInArray()...");
            testIsArrayInArrayHelper(new String[] { "a", "b" }, new String[] { "a", "b", "c", "d" });

            testIsArrayInArrayHelper(new String[] { "a", "b", "e" }, new String[] { "a", "b", "c", "d" });

            testIsArrayInArrayHelper(new String[] { "a", "c", "b" }, new String[] { "a", "b", "c", "d" });

            testIsArrayInArrayHelper(null, new String[] { "" });
            testIsArrayInArrayHelper(new String[] { "" }, null);
        }

        private static void testIsArrayInArrayHelper(String[] subSet, String[] superSet)
        {
            System.out.println(arrayToString(subSet) + "\tin\t" + arrayToString(superSet) + "=" +
                    isArrayInArray(subSet, superSet));
        }

        public static void main(String[] args)
        {
            testGetLocaleSetFromStringArray();
            testCollectionToString();
            testMapToString();
            testIsArrayInArray();
        }
    }
    
    /*
     * Get All UCCX  Servers from cluster Service api
     * 
     * @return HashMap<Id, ComputerName>
     * 
     */
     public static HashMap<Integer, String> getAllUCCXServers() throws Exception {
    	 // Keyed by node ID. A null node list gives an empty map, and a repeated ID keeps the last
    	 // name.
    	 HashMap<Integer, String> allServers = new HashMap<Integer, String>(0);
        ArrayList<Node> allNodes = AppAdminUtil.getClusterNodes();
        if (allNodes != null) {
        	for (Node node : allNodes) {
            	allServers.put(node.getId(),node.getComputerName());
            }         
         }
    	
        return allServers;
    }
    
    
     /*
      * Get Selected UCCX  Servers from cluster Service api
      * 
      * @return HashMap<Id, ComputerName>
      * 
      */
     public static HashMap<Integer, String> getSelectedUCCXServers(Set<Integer> selIds) throws Exception {
    	 // LinkedHashMap keeps the iteration order of selIds and is still returned as a HashMap. A
    	 // null selIds gives an empty map. IDs that match no node are left out.
    	 LinkedHashMap<Integer, String> selectedServers = new LinkedHashMap<Integer, String>(1);
    	 ArrayList<Node> allNodes = AppAdminUtil.getClusterNodes();         
          
        if (selIds != null) {
        	for (Integer id : selIds) {
        		for (Node node : allNodes) {
        			// Compared as int values. The first node with the ID wins.
        			if (node.getId() == id.intValue()) {
        				selectedServers.put(node.getId(),node.getComputerName());
        				AppAdminUtil.log("ASRServerServlet.getSelectedUCCXServers(): " + "selected Servers are:" + node.getComputerName());
        		  		break;
        			}
        		}
            }    
         }
    	
        return selectedServers;
    }
}
