/*
 * Creates the line for a CTI port as a retry/rollback command. It keeps the UUID that
 * CCMLineSOAPAdmin.addLine returns so getResult can hand it on and commandRollback can remove that
 * same line. Only the line DN, AAR group, partition, pickup group, voice mail profile and presence
 * group are filled in; unlike the route point command, no device, calling search space,
 * forward-busy or alerting name values are sent. A duplicate value maps to NoRetryException, and
 * other AXL errors or a null UUID map to RetryRollbackException.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.NoRetryException;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;

import java.util.Arrays;

public class AddLineCallBackCommandForCTIPort extends CallBackCommand 
{	
	private String lineDN = null;
	private JTAPICallControlGroupCCMDataBean ccmDataBean = null;
	private String pickupGroupPkid;
	private String presenceGroupName;
	private String voiceMailProfileName;
	
	/**
	 * Null until commandExecute stores the UUID that addLine returns.
	 */
	private String lineUUID = null;
	
	public AddLineCallBackCommandForCTIPort(final String lineDN, 
	                                        final JTAPICallControlGroupCCMDataBean ccmDataBean, 
	                                        final String pickupGroupPkid, 
	                                        final String presenceGroupName, 
	                                        final String voiceMailProfileName){
		this.lineDN = lineDN;
		this.ccmDataBean =ccmDataBean;
		this.pickupGroupPkid = pickupGroupPkid;
		this.presenceGroupName = presenceGroupName;
		this.voiceMailProfileName = voiceMailProfileName;
		
	}	
	
	public String getCommandName() {
		return "CreateLineOnCCM";
	}

	public void commandExecute() throws RetryRollbackException {
		try {
			CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
		
			// The AAR group and partition are read from ccmDataBean when the command runs, so the
			// bean must be non-null by then; every slot not taken from the fields is a fixed null
			// or false.
			lineUUID  = lineAdmin.addLine(lineDN, 
	                ccmDataBean.getAARGroup(), 
	                false, 
	                null, 
	                null, 
	                false, 
	                null, 
	                null,
	                false,
	                null, 
	                null, 
	                false, 
	                null, 
	                null, 
	                ccmDataBean.getPartition(), 
	                pickupGroupPkid, 
	                voiceMailProfileName, 
	                null, 
	                presenceGroupName);
						
		}catch (DuplicateValueAXLException dvae) {
            AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - Failed to create CTI Port = " + lineDN);
            AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - DuplicateValueAXLException is = " + Arrays.toString(dvae.getStackTrace()));
            // A duplicate value ends the attempt as NoRetryException instead of the
            // RetryRollbackException used for other AXL errors.
            throw new NoRetryException(dvae);
        }catch (AXLException e) {
            AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - Add Line AXL Exception is = " + Arrays.toString(e.getStackTrace()));
            throw new RetryRollbackException(e);
		}
	
		// A null UUID with no exception still counts as failure; here the exception is built from
		// the message string alone.
		if(lineUUID == null) {
            AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - ERROR - Line couldn't be created/updated.");
            throw new RetryRollbackException("ERROR - Line couldn't be created/updated.");
		}else {
		    AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - Line successful.");
		}
	}

	public boolean commandRollback() {
		CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
		boolean isLineRemoved = false;
		try{
			// removeLine is called with whatever lineUUID holds; an AXLException is printed and
			// swallowed, so rollback reports false rather than throwing.
			isLineRemoved = lineAdmin.removeLine(lineUUID);
		} catch (AXLException e) {
			e.printStackTrace();
		}
		if(isLineRemoved){
		    AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - Line deleted.");
		}
		else{
		    AppAdminUtil.log("AddLineCallBackCommandForCTIPort.commandExecute() - ERROR - Deleting the line.");
		}
		return isLineRemoved;
	}

    @Override
    public Object getResult() {
        return lineUUID;
    }

    /**
     * Ignores the previous command; the line DN and related values come from the constructor.
     */
    public void setPreviousCallBackCommand(CallBackCommand command) {
        // No Implementation required
        
    }

	


}
