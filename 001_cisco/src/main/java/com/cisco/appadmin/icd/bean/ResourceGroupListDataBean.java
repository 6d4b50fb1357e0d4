/*
 * Wraps one raw list of resource groups; the constructor and the setter store the reference they
 * are given, and the getter returns that same list, so callers see each other's changes.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

public class ResourceGroupListDataBean implements DataBean {
   /**
    * Stays null until set through the constructor or setResourceGroups.
    */
   private ArrayList resourceGroups = null;

   public ResourceGroupListDataBean() {
   }

   public ResourceGroupListDataBean(ArrayList resourceGroups) {
      this.resourceGroups = resourceGroups;
   }

   public ArrayList getResourceGroups() {
      return this.resourceGroups;
   }

   public void setResourceGroups(ArrayList resourceGroups) {
      this.resourceGroups = resourceGroups;
   }
}
