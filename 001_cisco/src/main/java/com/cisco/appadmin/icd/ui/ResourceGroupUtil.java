/*
 * Reads the resource groups from the web config into a map from the ID as a string to the group
 * name, and passes option-list formatting on to ICDUtil.
 */
package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;

import java.util.Enumeration;
import java.util.HashMap;

public class ResourceGroupUtil {
   /**
    * Returns null, not an empty map, when the enumeration is null. Entries with a null name or a
    * negative ID are skipped; for example, ID 7 named "Sales" becomes "7" -> "Sales". A repeated
    * ID keeps the last name read.
    */
   public static HashMap readAllAsMap(LDAPIAQWebConfig iaqWebConfig) {
      LDAPIAQWebConfig.GenericEnumeration allRGEnum = iaqWebConfig.getAllRGEnum();
      if (allRGEnum == null) {
         return null;
      } else {
         HashMap map = new HashMap();

         // The enumeration is used through a cast to Enumeration; if the returned object is not
         // one, this throws ClassCastException.
         while(((Enumeration)allRGEnum).hasMoreElements()) {
            GenericIAQData rg = (GenericIAQData)((Enumeration)allRGEnum).nextElement();
            if (rg != null) {
               String value = rg.getDescName();
               int key = rg.getID();
               if (value != null && key >= 0) {
                  map.put(String.valueOf(key), value);
               }
            }
         }

         return map;
      }
   }

   /**
    * A direct pass-through to ICDUtil.constructResourceGroup with the same arguments.
    */
   public static String formatAsOptionList(int currentID, String currentName, HashMap rgMap, ResourceBundle resourceBundle) {
      return ICDUtil.constructResourceGroup(currentID, currentName, rgMap, resourceBundle);
   }
}
