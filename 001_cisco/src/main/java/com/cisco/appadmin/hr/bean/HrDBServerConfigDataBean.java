/*
 * Collects HDSNode entries in a map keyed by node ID, together with an error message resource ID
 * and a flag, and converts the set of node IDs to and from a comma-separated string.
 */
package com.cisco.appadmin.hr.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.hr.util.HDSNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class HrDBServerConfigDataBean implements DataBean {
    private String errMsgResID = "";
    private HashMap<Integer, HDSNode> hdsNodes;
    private static final String NODE_IDS_DELIMITER = ",";
    boolean cuicEnabled = false;
    
    
    public HrDBServerConfigDataBean() {
        hdsNodes = new HashMap<Integer, HDSNode>();
    }
    
    public String getErrMsgResID() {
        return errMsgResID;
    }
    
    public void setErrMsgResID(String errMsgResID) {
        this.errMsgResID = errMsgResID;
    }
    
    /**
     * Joins the map keys with commas, adding the delimiter only before the second and later IDs;
     * order follows HashMap iteration rather than insertion, and an empty map gives "".
     */
    public String getHdsNodeIDs() {
        String hdsNodeIDs = "";
        
        Iterator<Integer> setIter = hdsNodes.keySet().iterator();
        
        while (setIter.hasNext()) {
            if (hdsNodeIDs.length() > 0) {
                hdsNodeIDs += NODE_IDS_DELIMITER;
            }
            hdsNodeIDs += setIter.next().toString();
        }
        
        return hdsNodeIDs;
    }
    
    /**
     * Splits a list back into ID strings without parsing them; StringTokenizer skips empty tokens,
     * so "3,,5" yields "3" and "5".
     */
    public static Vector<String> getHdsNodeIDs(String nodeIDsList) {
        StringTokenizer st = new StringTokenizer(nodeIDsList, NODE_IDS_DELIMITER);
        Vector<String> nodeIDs = new Vector<String>(st.countTokens());
        
        while (st.hasMoreTokens()) {
            nodeIDs.add(st.nextToken());
        }
        
        return nodeIDs;
    }
    
    public HashMap<Integer, HDSNode> getHdsNodes() {
        return hdsNodes;
    }
    
    public void AddHdsNode(String serverName, int nodeID, int maxHrClientConns, int maxHrClientConnsLimit, int minHrClientConnsLimit, boolean dbAvailable) {
        // The node ID is both the map key and part of the stored node, so adding a node with an
        // existing ID replaces the earlier one.
        hdsNodes.put(new Integer(nodeID), new HDSNode(serverName, nodeID, maxHrClientConns, maxHrClientConnsLimit, minHrClientConnsLimit, dbAvailable));
    }
    
    public boolean isCuicEnabled() {
		return cuicEnabled;
	}

	public void setCuicEnabled(boolean cuicEnabled) {
		this.cuicEnabled = cuicEnabled;
	}

}
