/*
 * Deletes a CTI route point by device name through the AXL route point admin as a retryable
 * command. Both an AXLException and a false result from removeCTIRoutePointByName become
 * RetryRollbackException, the latter with the device name in its message. It takes nothing from a
 * previous command and its result is an empty string.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;

public class RemoveRPCallBackCommand extends CallBackCommand
{
   private String deviceToBeRemoved = null;

   public RemoveRPCallBackCommand(String deviceToBeRemoved)
   {
      this.deviceToBeRemoved = deviceToBeRemoved;
   }

   public String getCommandName()
   {
      return "RemoveRoutePoint";
   }

   public void commandExecute() throws RetryRollbackException
   {
      CCMCTIRoutePointSOAPAdmin rpAdmin = CCMCTIRoutePointSOAPAdmin
            .getHandle();
      boolean deleteResult;
      try
      {
         // The name given to the constructor is passed unchanged; it is not checked for null here.
         deleteResult = rpAdmin.removeCTIRoutePointByName(deviceToBeRemoved);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }
      if (deleteResult)
      {
         AppAdminUtil
               .log("RemoveRPCallBackCommand.commandExecute() -  CTI RP :"
                     + deviceToBeRemoved + " deleted.");
      }
      else
      {
         AppAdminUtil
               .log("RemoveRPCallBackCommand.commandExecute() -  Error deleting CTI RP :"
                     + deviceToBeRemoved);
         throw new RetryRollbackException(new Exception(
               "Error deleting CTI RP : " + deviceToBeRemoved));
      }
   }

   public Object getResult()
   {
      return "";
   }

   public boolean commandRollback()
   {
      // Returns true without recreating the route point.
      return true;
   }

   public void setPreviousCallBackCommand(CallBackCommand command)
   {
   }
}
