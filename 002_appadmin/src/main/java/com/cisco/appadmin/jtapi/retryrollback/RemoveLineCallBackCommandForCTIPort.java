/*
 * Deletes the directory-number line of a CTI port and, on success, drops the port from the shared
 * CTIPortInfo set. It holds no line UUID of its own: setPreviousCallBackCommand copies it from the
 * previous command's result, such as the UUID returned by RemovePhoneCallBackCommandForCTIPort, so
 * that call must come before commandExecute. A missing UUID or a false removal ends in
 * NoRetryException. AXL errors while reading or removing the line become RetryRollbackException.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.jtapi.util.CTIPortInfo;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.NoRetryException;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMLineSOAPAdmin;

import org.w3c.dom.Element;

public class RemoveLineCallBackCommandForCTIPort extends CallBackCommand
{

   private String ctiPortDeviceName = null;

   /**
    * Null until setPreviousCallBackCommand receives a non-null command, and also null if that
    * command's result was null.
    */
   private String dnUUID = null;

   public RemoveLineCallBackCommandForCTIPort(String ctiPortDeviceName)
   {
      this.ctiPortDeviceName = ctiPortDeviceName;
   }

   public String getCommandName()
   {
      return "RemoveLineForCTIPort";
   }

   public void commandExecute() throws RetryRollbackException
   {
      AppAdminUtil
            .log("JTAPICallControlGroupUtil.removeCTIPortByName() - CTI Port deleted.");
      // Without a UUID there is no line to delete, so this throws NoRetryException instead of the
      // RetryRollbackException used for AXL errors below.
      if (dnUUID == null)
      {
         AppAdminUtil
               .log("JTAPICallControlGroupUtil.removeCTIPortByName() - dnUUID is null. line is not associated to the phone");
         throw new NoRetryException(
               "dnUUID is null. line is not associated to the phone");
      }

      CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
      Element lineXML;
      try
      {
         // The line is read before removal; whether it was found, not its content, decides below
         // whether the cached port entry is dropped.
         lineXML = lineAdmin.getLine(dnUUID);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }
      boolean result;
      try
      {
         result = lineAdmin.removeLine(dnUUID);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }
      if (result)
      {
         AppAdminUtil
               .log("JTAPICallControlGroupUtil.removeCTIPortByName() - Line deteled.");
         // When getLine returned null, the port stays in CTIPortInfo even though removeLine
         // reported success.
         if (lineXML != null)
         {
            CTIPortInfo cpInfo = CTIPortInfo.getInstance();
            // CTIPortInfo turns the device name into a DN by taking the text after its last
            // underscore, so the full device name is passed here.
            cpInfo.removePort(ctiPortDeviceName);
         }
      }
      else
      {
         AppAdminUtil
               .log("JTAPICallControlGroupUtil.removeCTIPortByName() - ERROR - Deleting the line.");
         throw new NoRetryException("ERROR - Deleting the line.");
      }
   }

   public Object getResult()
   {
      return "";
   }

   public boolean commandRollback()
   {
      return true;
   }

   public void setPreviousCallBackCommand(CallBackCommand command)
   {
      // A null command leaves dnUUID unchanged, so commandExecute then fails unless a UUID was
      // already set.
      if (command != null)
      {
         dnUUID = (String) command.getResult();
      }
   }
}
