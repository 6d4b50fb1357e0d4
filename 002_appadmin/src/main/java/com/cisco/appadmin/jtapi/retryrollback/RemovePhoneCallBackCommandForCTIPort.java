/*
 * Deletes a CTI port device by name through the AXL phone admin and returns its directory number
 * UUID from getResult, so a following command can delete the line. The phone record is fetched
 * first and wrapped in AXLPhone to read that UUID, and only then is the phone removed. A missing
 * phone, a false removal or any AXLException all surface as RetryRollbackException.
 * setPreviousCallBackCommand takes nothing.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.util.XMLUtil;

import org.w3c.dom.Element;

public class RemovePhoneCallBackCommandForCTIPort extends CallBackCommand
{

   private String ctiPortDeviceName = null;

   /**
    * Set during commandExecute before the removal call, so it already holds the UUID even when
    * that removal then fails.
    */
   private String dnUUID = null;

   public RemovePhoneCallBackCommandForCTIPort(String ctiPortDeviceName)
   {
      this.ctiPortDeviceName = ctiPortDeviceName;
   }

   public String getCommandName()
   {
      return "RemovePhoneByName";
   }

   public void commandExecute() throws RetryRollbackException
   {
      AppAdminUtil
            .log("JTAPICallControlGroupUtil.removeCTIPortByName() -- ctiPortDeviceName :"
                  + ctiPortDeviceName);
      CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
      Element phoneXML;
      try
      {
         phoneXML = phoneAdmin.getPhoneByName(ctiPortDeviceName);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }

      AppAdminUtil
            .log("JTAPICallControlGroupUtil.removeCTIPortByName() ---- CTI Port XML ----"
                  + phoneXML);
      // A null lookup means no phone by this name was found; this throws before any removal and
      // leaves dnUUID unset.
      if (phoneXML == null)
      {
         AppAdminUtil
               .log("JTAPICallControlGroupUtil.removeCTIPortByName() - can't find CTI Port. Might have been deleted externally.");
         throw new RetryRollbackException(
               "Can't find CTI Port. Might have been deleted externally.");
      }
      else
      {
         AppAdminUtil.log(XMLUtil.convertToString(phoneXML));
      }

      AXLPhone axlPhone = new AXLPhone(phoneXML);
      // Taken from the record fetched above, before the phone is deleted; getResult hands this
      // value to the next command.
      dnUUID = axlPhone.getDirectoryNumberUUID();

      AppAdminUtil
            .log("JTAPICallControlGroupUtil.removeCTIPortByName() -- dnUUID :"
                  + dnUUID);
      boolean result;
      try
      {
         result = phoneAdmin.removePhoneByName(ctiPortDeviceName);
      }
      catch (AXLException e)
      {
         throw new RetryRollbackException(e);
      }
      // A false return is sent for retry the same way as an exception, with dnUUID already filled.
      if (!result)
      {
         throw new RetryRollbackException(
               "Remove phone by name failed. Sending for retry");
      }
   }

   public Object getResult()
   {
      // Null until commandExecute gets past the phone lookup.
      return dnUUID;
   }

   public boolean commandRollback()
   {
      // Returns true without recreating the phone.
      return true;
   }

   public void setPreviousCallBackCommand(CallBackCommand command)
   {
   }
}
