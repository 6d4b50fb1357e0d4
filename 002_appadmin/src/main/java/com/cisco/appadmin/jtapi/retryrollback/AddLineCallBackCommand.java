/*
 * Wraps creation of one route point line as a retry/rollback command. commandExecute calls
 * CCMLineSOAPAdmin.addLine with values held from the constructor and from the
 * JTAPITriggerCCMDataBean, then stores the returned line UUID. getResult hands that UUID back, and
 * commandRollback removes the line by it. A duplicate value is raised as NoRetryException, while
 * any other AXL failure or a null UUID is raised as RetryRollbackException.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.NoRetryException;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;

import java.util.Arrays;

public class AddLineCallBackCommand extends CallBackCommand {
	
	private String routePoint;
	private boolean forwardBusyVM;
	private JTAPITriggerCCMDataBean ccmBean;
	private String deviceName;
	private String pickupGroupPkid;
	private String voiceMailProfileName;
	private String presenceGroupName;
	/**
	 * Null until commandExecute succeeds; it is both the result and the key commandRollback
	 * removes by.
	 */
	private String lineUUID = null;
	
	public AddLineCallBackCommand(String routePoint, boolean forwardBusyVM, JTAPITriggerCCMDataBean ccmBean, 
			String deviceName, String pickupGroupPkid, String voiceMailProfileName,	
			String presenceGroupName) {
		this.routePoint = routePoint;
		this.forwardBusyVM = forwardBusyVM;
		this.ccmBean = ccmBean;
		this.deviceName = deviceName;
		this.pickupGroupPkid = pickupGroupPkid;
		this.voiceMailProfileName = voiceMailProfileName;
		this.presenceGroupName = presenceGroupName;
	}	

	public String getCommandName() {
	    
	    return "CreateLineOnCCM";
	}

	public void commandExecute() throws RetryRollbackException{
		try {
			CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
			
			// routePoint is passed first; the forward-busy destination and CSS, calling search
			// space, partition and alerting name are read from ccmBean at call time, so the bean
			// must be non-null and populated before execution; the other slots are fixed null or
			// false.
			lineUUID  = lineAdmin.addLine(routePoint, 
	                null, 
	                false, 
	                null, 
	                null, 
	                forwardBusyVM, 
	                ccmBean.getForwardBusyDestination(), 
	                ccmBean.getForwardBusyCSS(), 
	                false, 
	                null, 
	                null, 
	                false, 
	                deviceName, 
	                ccmBean.getCallingSearchSpace(), 
	                ccmBean.getPartition(), 
	                pickupGroupPkid, 
	                voiceMailProfileName, 
	                ccmBean.getAlertingNameAscii(), 
	                presenceGroupName);

			
		}catch (DuplicateValueAXLException dvae) {
            AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - Failed to create Route Point = " + routePoint);
            AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - DuplicateValueAXLException is = " + Arrays.toString(dvae.getStackTrace()));
            // A duplicate is raised as NoRetryException rather than the RetryRollbackException
            // used for other AXL errors.
            throw new NoRetryException(dvae);
        }catch (AXLException e) {
            AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - Add Line AXL Exception is = " + Arrays.toString(e.getStackTrace()));
            throw new RetryRollbackException(e);
	    }
		
		// addLine returning null without throwing is treated like an AXL failure.
		if(lineUUID == null) {
		    AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - ERROR - Line couldn't be created/updated.");
		    throw new RetryRollbackException(new Exception("ERROR - Line couldn't be created/updated."));
		}else {
		    AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - Line successful.");
		}
	}

	public boolean commandRollback(){
		CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
		boolean isLineRemoved = false;
		try{
			// An AXLException here is printed and swallowed, so the method returns false instead
			// of throwing.
			isLineRemoved = lineAdmin.removeLine(lineUUID);
		} catch (AXLException e) {
			e.printStackTrace();
		}
		if(isLineRemoved){
		    AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - Line deleted.");
		}
		else{
		    AppAdminUtil.log("AddLineCallBackCommand.commandExecute() - ERROR - Deleting the line.");
		}
		return isLineRemoved;
	}

    @Override
    public Object getResult() {
        return lineUUID;
    }

    /**
     * The previous command is ignored; every input arrives through the constructor.
     */
    public void setPreviousCallBackCommand(CallBackCommand command) {
        // No Implementation required.
    }

}
