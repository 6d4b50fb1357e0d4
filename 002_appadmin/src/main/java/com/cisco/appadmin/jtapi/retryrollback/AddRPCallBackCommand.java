/*
 * Creates a CTI route point on the call manager through the AXL route point admin, as one step in
 * a chain of retryable commands. The line UUID it attaches comes from the result of the command
 * handed to setPreviousCallBackCommand, so that call has to come before commandExecute. The new
 * route point's UUID is then offered to later steps through getResult. An AXL failure or a null
 * UUID is turned into a RetryRollbackException.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;

import java.util.Arrays;

public class AddRPCallBackCommand extends CallBackCommand
{
   /**
    * Filled only by setPreviousCallBackCommand; if commandExecute runs first, null is passed to
    * addCTIRoutePoint.
    */
   private String lineUUID = null;

   /**
    * Null until a successful commandExecute, so getResult returns null before that or after a
    * failure.
    */
   private String routePointUUID = null;

   private JTAPITriggerCCMDataBean ccmBean = null;

   private String deviceName;

   public AddRPCallBackCommand(JTAPITriggerCCMDataBean ccmBean,
         String deviceName)
   {
      this.ccmBean = ccmBean;
      this.deviceName = deviceName;
   }

   public String getCommandName()
   {
      return "CreateRoutePoint";
   }

   public void commandExecute() throws RetryRollbackException
   {
      AppAdminUtil
            .log("AddRPCallBackCommand.commandExecute() - Adding a new CTI Route Point.");
      CCMCTIRoutePointSOAPAdmin rpAdmin = CCMCTIRoutePointSOAPAdmin
            .getHandle();
      try
      {
         // Description, device pool, location, calling search space and display come from the
         // bean; the external number mask is read for two of the arguments.
         routePointUUID = rpAdmin.addCTIRoutePoint(deviceName, ccmBean
               .getDescription(), ccmBean.getDevicePool(), ccmBean
               .getLocation(), lineUUID, ccmBean.getCallingSearchSpace(),
               ccmBean.getExternalPhNumMask(), ccmBean.getDisplay(), ccmBean
                     .getExternalPhNumMask(), "10000",
               "10000");
      }
      catch (AXLException e)
      {
         AppAdminUtil
               .log("AddRPCallBackCommand.commandExecute() - Create RP - AXL Exception is = "
                     + Arrays.toString(e.getStackTrace()));
         throw new RetryRollbackException(e);
      }
      // A null return counts as failure just like an exception, so a run that completes without
      // throwing always leaves a UUID for getResult.
      if (routePointUUID == null)
      {
         AppAdminUtil
               .log("AddRPCallBackCommand.commandExecute() - ERROR creating a CTI RP.");
         throw new RetryRollbackException(new Exception(
               "ERROR creating a CTI RP."));
      }
      else
      {
         AppAdminUtil
               .log("AddRPCallBackCommand.commandExecute() - CTI RP created with UUID:"
                     + routePointUUID);
      }
   }

   public Object getResult()
   {
      return routePointUUID;
   }

   public boolean commandRollback()
   {
      // Returns true without removing the route point.
      return true;
   }

   public void setPreviousCallBackCommand(CallBackCommand command)
   {
      // Casts the previous command's result to String; a result of another type raises
      // ClassCastException.
      lineUUID = (String) command.getResult();
   }
}
