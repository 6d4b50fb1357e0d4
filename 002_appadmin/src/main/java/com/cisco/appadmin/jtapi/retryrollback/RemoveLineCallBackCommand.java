/*
 * Deletes one line, by UUID, from the call manager through the AXL line admin as a retryable
 * command. Both the line UUID and the device name are fixed at construction, and the device name
 * appears only in log and exception text. An AXLException or a false return from removeLine is
 * reported as RetryRollbackException. Nothing is taken from a previous command.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMLineSOAPAdmin;

public class RemoveLineCallBackCommand extends CallBackCommand
{
   private String deviceToBeRemoved = null;

   private String lineUUID = null;

   public RemoveLineCallBackCommand(String deviceToBeRemoved, String lineUUID)
   {
      this.deviceToBeRemoved = deviceToBeRemoved;
      this.lineUUID = lineUUID;
   }

   public String getCommandName()
   {
      return "RemoveLineOnCCM";
   }

   public void commandExecute() throws RetryRollbackException
   {
      AppAdminUtil
            .log("RemoveLineCallBackCommand.commandExecute() -  Deleting line with uuid:"
                  + lineUUID);
      CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
      boolean isLineRemoved = false;

      try
      {
         // removeLine reports failure either by throwing AXLException, wrapped for retry, or by
         // returning false, which the else branch below turns into an exception.
         isLineRemoved = lineAdmin.removeLine(lineUUID);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }

      if (isLineRemoved)
      {
         AppAdminUtil
               .log("RemoveLineCallBackCommand.commandExecute() - Line deleted.");
         AppAdminUtil
               .log("RemoveLineCallBackCommand.commandExecute() - deleted CTI RP:"
                     + deviceToBeRemoved);
      }
      else
      {
         AppAdminUtil
               .log("RemoveLineCallBackCommand.commandExecute() - ERROR - Deleting the line.");
         AppAdminUtil
               .log("RemoveLineCallBackCommand.commandExecute() - Error deleting CTI RP:"
                     + deviceToBeRemoved);
         throw new RetryRollbackException(new Exception(
               "Deleting the line:" + lineUUID + " device:"
                     + deviceToBeRemoved));
      }
   }

   public Object getResult()
   {
      // Returns an empty string rather than null, as this command produces nothing for a following
      // step.
      return "";
   }

   public boolean commandRollback()
   {
      // Returns true without recreating the line.
      return true;
   }

   /**
    * Left empty: the UUID to delete comes from the constructor instead.
    */
   public void setPreviousCallBackCommand(CallBackCommand command)
   {
   }
}
