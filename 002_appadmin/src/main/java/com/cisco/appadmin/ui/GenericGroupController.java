/*
 * Base for group controllers that reads groups through JTAPICallControlGroupUtil and keeps the
 * latest group list and single group in two fields. The same utility also handles the reload,
 * delete, existence and write calls. readGroupList and readGroup fill the fields that getGroupList
 * and getGroupData return, so each getter yields null until its read method has run on this
 * instance. The class also reads the IVR port count from the cluster license. A static helper
 * removes a group id from each contact application trigger that lists it under the dialog channel
 * class.
 */
package com.cisco.appadmin.ui;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.contact.ContactApplicationTriggerConfig;
import com.cisco.crs.cmt.CMTDialogChannel;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * GenericGroupController is a base controller for all group controllers.
 *
 */

public abstract class GenericGroupController extends AppAdminController {
    public final static int NEW = 0;
    public final static int UPDATE = 1;
    public final static int ADDLOCALE = 2;

    /**
     * Fully qualified name of the dialog channel class. deleteFromContactApplicationTriggerConfig
     * turns it back into a Class with Class.forName, so the name must resolve or a
     * ClassNotFoundException reaches the caller.
     */
    public final static String CHANNEL_CLASS  = CMTDialogChannel.ChannelClass.getName();
    public final static String IVR_PORTS="IVR_PORTS";

    private ArrayList GroupList = null;
    private GroupConfig groupConfig = null;

    public GenericGroupController() {
        super();
    }

    public GenericGroupController(HttpServletRequest req, HttpServletResponse res) {
        super(req, res);
    }

    /**
     * GetGroupList returns an ArrayList of GroupConfig objects.
     *
     * @return GroupList - ArrayList of GroupConfig objects.
     */
    public ArrayList getGroupList() {
        return (GroupList);
    }

    /**
     * GetGroupData returns a GroupConfig object.
     *
     * @return groupConfig - the GroupConfig object last read.
     */
    public GroupConfig getGroupData() {
        return (groupConfig);
    }
    
    protected void readGroupList(String cl, String gt) {
        GroupList = JTAPICallControlGroupUtil.readGroupList(cl, gt);
    }
    
    protected void readGroup(String cl, int gid) {
        groupConfig = JTAPICallControlGroupUtil.readGroup(cl, gid);
    }
    
    protected void reloadGroup(String clazz, int grpId) throws Exception {
        JTAPICallControlGroupUtil.reloadGroup(clazz, grpId);
    }
    
    protected void reloadAllGroups(String clazz, String type) throws Exception {
        JTAPICallControlGroupUtil.reloadAllGroups(clazz, type);
    }
    
    protected void deleteGroup(String cl, int gid) throws Exception {
        JTAPICallControlGroupUtil.deleteGroup(cl, gid);
    }
    
    protected boolean checkGroupExists(String cl, int gid) {
        return JTAPICallControlGroupUtil.checkGroupExists(cl, gid);
    }
    
    /**
     * Passes its arguments through unchanged and always adds false and -1 as the last two
     * arguments; the boolean result is whatever the utility returns.
     */
    protected boolean writeGroup(String cl, String gt, int id, String desc, int noc, 
            Hashtable list, int upd_stat) {
        return JTAPICallControlGroupUtil.writeGroup(cl, gt, id, desc, noc, list, upd_stat, 
                false, -1);
    }
    
    protected int getNextAvailGroupId(String channelClass) {
        return JTAPICallControlGroupUtil.getNextAvailGroupId(channelClass);
    }
    
    /**
     * Get No of License IVR Ports
     * 
     * @return maxIVROutSessions Max No of IVR Ports for the cluster
     */
    public int getNoOfIVRLicensePorts() {

        int maxIVROutSessions = 0;
        License lic =
                Cluster.getCluster().getLicense();
        // The count comes straight from the cluster license under the IVR_PORTS key, and it always
        // replaces the initial zero.
        maxIVROutSessions = lic.get(IVR_PORTS);
        return maxIVROutSessions;
    }
    
    /**
     * Deletes the groupid list from all ApplicationTriggerConfig instances
     *
     * @param groupid
     * @throws Exception
     */
    public static void deleteFromContactApplicationTriggerConfig(int groupid)
                                                         throws Exception {

        // Starts as an empty array, so when getAllAppTriggers throws ConfigNotFoundException the
        // loop below runs zero times and the method returns without error.
        Config[] triggerListAll = {};
        try {
            triggerListAll =
                    ApplicationTriggerConfig.getAllAppTriggers();

        } catch (ConfigNotFoundException ce) {
            // Just log in case no triggers are found
            AppAdminUtil.log("deleteFromContactApplicationTriggerConfig - No triggers associated with this group ID " +
                             groupid);
        }
        int size = triggerListAll.length;
        ContactApplicationTriggerConfig trigger;
        boolean removeCG = false;
        for (int count = 0; count < size; count++) {
            // Each returned trigger is cast, so every entry must be a
            // ContactApplicationTriggerConfig or a ClassCastException leaves the method.
            trigger =
                    (ContactApplicationTriggerConfig)triggerListAll[count]; // typecast

            if (trigger.containsContactGroup(Class.forName(CHANNEL_CLASS),
                                             groupid)) {
                //Remove the Group id from the Trigger config list
                removeCG =
                        trigger.removeContactGroup(Class.forName(CHANNEL_CLASS),
                                                   groupid);
                // replace runs only for triggers that contained the group, so the others are not
                // rewritten. Any exception it throws ends the loop and reaches the caller, leaving
                // later triggers unchanged.
                trigger.replace();
            }
        }
    }
}
