/*
 * Carries trace configuration between a servlet and its page: a map of configuration values, a
 * sorted set of sub-facilities, a process id and a flag that marks a failed update.
 */
package com.cisco.appadmin.trace.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.HashMap;
import java.util.TreeSet;

public class TraceConfigDataBean implements DataBean
{
   private HashMap traceConfigVals = null;
   private TreeSet subFacility = null;
   private String processId = null;
   private boolean updateFailed = false;


    public void setTraceConfigVals(HashMap traceConfigVals){
      this.traceConfigVals = traceConfigVals;

    }

   public HashMap getTraceConfigVals(){
      return traceConfigVals;
   }

   public void setSubFacility(TreeSet subFacility){
     this.subFacility = subFacility;
   }

   public TreeSet getSubFacility(){
      return subFacility;
   }

   public void setProcessId(String processId){
     this.processId = processId;
   }

   public String getProcessId(){
     return processId;
   }

   public boolean hasUpdateFailed()
   {
     return updateFailed;
   }

   /**
    * The flag only ever goes from false to true, so a bean reused after one failed update keeps
    * reporting failure.
    */
   public void setUpdateFailed()
   {
     updateFailed = true;
   }
   
}
