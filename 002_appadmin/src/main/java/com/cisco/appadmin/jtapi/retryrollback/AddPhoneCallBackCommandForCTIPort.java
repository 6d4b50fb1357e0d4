/*
 * Creates a CTI port device as a retry/rollback command by calling CCMPhoneSOAPAdmin.addPhone. It
 * passes fixed device type strings and the caller's name, device pool, description and line UUID.
 * Media, search space, location and display values are read from the
 * JTAPICallControlGroupCCMDataBean. The returned port UUID is kept for getResult, and
 * commandRollback removes nothing.
 */
package com.cisco.appadmin.jtapi.retryrollback;

import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;

import java.util.Arrays;

public class AddPhoneCallBackCommandForCTIPort extends CallBackCommand {	
	private String ctiPortName;
	private String ctiPortUUID = null;
	private String devicePoolName;
	private String description= null;
	/**
	 * Supplied by the caller and passed unchanged to addPhone.
	 */
	private String lineUUID = null;
	private int nodeId;
	private JTAPICallControlGroupCCMDataBean ccmDataBean;
	
	public AddPhoneCallBackCommandForCTIPort(JTAPICallControlGroupCCMDataBean ccmDataBean, 
			String ctiPortName, 
	        String devicePoolName,
	        int nodeId,
	        String description,
	        String lineUUID){
	    this.ccmDataBean = ccmDataBean;
	    this.ctiPortName = ctiPortName;
	    this.devicePoolName = devicePoolName;
	    this.nodeId = nodeId;
	    this.description = description;
	    this.lineUUID = lineUUID;
	}
	
	
	public String getCommandName() {	    
	    return "CreateCTIPort";
	}

	public void commandExecute() throws RetryRollbackException {
	    AppAdminUtil.log("AddPhoneCallBackCommandForCTIPort.commandExecute() - Adding a new CTI Port Point.");
		CCMPhoneSOAPAdmin  phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
		try {
			// The description gets a hyphen and the node id appended, with null treated as empty:
			// description Sales and nodeId 2 give Sales-2, while null and 2 give -2.
			ctiPortUUID = phoneAdmin.addPhone(ctiPortName, 
					"CTI Port", 
					(description == null ? "" : description) + '-' +  nodeId, 
					"CTI Port", 
					"Phone", 
					"SCCP", 
					"User", 
					devicePoolName, 
					"0", 
					ccmDataBean.getNetWorkHoldASSrcId(), 
					ccmDataBean.getUserHoldASSrcId(), 
					ccmDataBean.getMediaResourceGL(), 
					ccmDataBean.getCallingSearchSpace(), 
					ccmDataBean.getLocation(), 
					ccmDataBean.getAARGroup(), 
					lineUUID, 
					ccmDataBean.getExternalPhNumMask(), 
					ccmDataBean.getDisplay(), 
					ccmDataBean.getExternalPhNumMask(), 
					"4", 
					"2", 
					false);
		} catch (AXLException e) {
            AppAdminUtil.log("AddPhoneCallBackCommandForCTIPort.commandExecute() - Create RP - AXL Exception is = " + Arrays.toString(e.getStackTrace()));
            // Every AXLException caught here becomes RetryRollbackException; this command raises
            // no NoRetryException.
            throw new RetryRollbackException(e);		   
		}
		AppAdminUtil.log("AddPhoneCallBackCommandForCTIPort.commandExecute() - CTI RP created with UUID:" + ctiPortUUID);
	}

    @Override
    public Object getResult() {
        return ctiPortUUID;
    }

    /**
     * Rollback makes no AXL call and always returns true.
     */
    public boolean commandRollback() {
        return true;
    }

    /**
     * The previous command is ignored; the line UUID arrives through the constructor instead.
     */
    public void setPreviousCallBackCommand(CallBackCommand command) {
        // No Implementation required        
    }

}
