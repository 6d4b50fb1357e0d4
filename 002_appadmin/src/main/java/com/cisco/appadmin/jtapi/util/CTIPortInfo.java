/*
 * Keeps one shared, lazily created set of the directory numbers used by CTI ports across all JTAPI
 * call control groups. Creating the instance reads whether the setup is node specific and which
 * cluster node ids exist, and then init fills the set from each group's channel device names,
 * either per node or for all nodes. Each device name is reduced to the text after its last
 * underscore before it is stored, and removePort applies the same reduction. getNextAvailablePort
 * reserves the next free number by counting upward from a given DN and adding the result to the
 * set.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class keeps track of all CTI ports associated with JTAPI call control
 * group.
 */
public final class CTIPortInfo implements JTAPICallConstants
{
   /**
    * Wrapped as a synchronized set so that addPort and portDNInUse, which are not synchronized
    * methods, still read and update it under the set's own lock.
    */
   private Set ports = Collections.synchronizedSet(new HashSet());

   /**
    * Cluster node ids gathered by the constructor; init reads them only when isNodeSpecific is
    * true.
    */
   ArrayList<Integer> nodeList = new ArrayList<Integer>(0);

   /**
    * Stays false if the constructor's lookup throws before it is assigned.
    */
   boolean isNodeSpecific = false;

   private static CTIPortInfo instance = null;

   /**
    * The last underscore separates the prefix from the number, e.g. "CTIP_1000" gives "1000"; a
    * name with no underscore gives lastIndexOf -1, so the whole name is returned.
    */
   private static String getPortDN(String deviceName)
   {
      if (deviceName == null)
         throw new IllegalArgumentException("invalid null deviceName");

      int index = deviceName.lastIndexOf('_');
      return deviceName.substring(index + 1);
   }

   /**
    * When the numeric part of startingDN is shorter than startingDN itself, only that numeric text
    * is replaced by portDN and the rest is kept; otherwise portDN is returned unchanged.
    */
   private static String getDirectoryNumber(String portDN, String startingDN)
   {
      if (portDN == null)
         throw new IllegalArgumentException("invalid null portDN");

      if (startingDN == null)
         throw new IllegalArgumentException("invalud null startingDN");

      String numericDN = JTAPICallControlGroupUtil
            .getNumericPartFromCtiPort(startingDN);
      if (startingDN.length() != numericDN.length())
      { // startingDN = '+XXX...'
         StringBuffer buf = new StringBuffer(startingDN);
         // indexOf finds the first occurrence of the numeric text, and the replacement is made
         // there.
         int index = buf.indexOf(numericDN);
         buf.replace(index, index + numericDN.length(), portDN);
         return buf.toString();
      }
      return portDN;
   }

   /**
    * Returns the shared CTIPortInfo, creating it on first use.
    */
   public static synchronized CTIPortInfo getInstance()
   {
      if (instance == null)
      {
         instance = new CTIPortInfo();
      }
      return instance;
   }

   /**
    * Rebuilds the set on each call; it is synchronized on the instance, like removePort and
    * getNextAvailablePort.
    */
   synchronized void init()
   {
      String startingDN = null;
      JTAPICallControlGroupConfig cfg = null;
      String ctiports = null;
      try
      {
         Config[] groups = JTAPICallControlGroupConfig
               .getAllJTAPICallControlGroups();
         // Cleared only after the group list has been read, so a failure in that read keeps the
         // old contents, while a failure later on leaves the set partly refilled.
         ports.clear();

         for (int ii = 0; ii < groups.length; ii++)
         {
            cfg = (JTAPICallControlGroupConfig) groups[ii];
            // In node-specific mode each group is read once per node id, using that node's
            // starting DN and device names; a DN repeated across nodes is stored only once.
            if (isNodeSpecific)
            {
               for (Integer nodeId : nodeList)
               {
                  startingDN = cfg.getStartingDN(nodeId.intValue());
                  // A node with no device names is treated as an empty list instead of failing.
                  ctiports = (cfg.getChannelDeviceNames(nodeId) == null) ? ""
                        : cfg.getChannelDeviceNames(nodeId);
                  StringTokenizer tokens = new StringTokenizer(ctiports, ",");
                  while (tokens.hasMoreTokens())
                  {
                     String deviceName = tokens.nextToken();
                     addPort(deviceName, startingDN);
                  }
               }
            }
            else
            {
               AppAdminUtil.log("CTIPortInfo.init() - cfg: " + cfg);
               startingDN = cfg.getStartingDN();
               AppAdminUtil.log("CTIPortInfo.init() - startingDN: "
                     + startingDN);
               ctiports = cfg.getAllChannelDeviceNames();
               AppAdminUtil.log("CTIPortInfo.init() - ctiports: " + ctiports);
               StringTokenizer tokens = new StringTokenizer(ctiports, ",");
               while (tokens.hasMoreTokens())
               {
                  String deviceName = tokens.nextToken();
                  AppAdminUtil.log("CTIPortInfo.init() - deviceName: "
                        + deviceName);
                  addPort(deviceName, startingDN);
               }
            }
         }
      }
      catch (ConfigNotFoundException cnfe)
      {
         AppAdminUtil.log("CTIPortInfo.init(): JTAPI Call Control Group EMPTY");
      }
      catch (ConfigException ce)
      {
         AppAdminUtil.log("CTIPortInfo.init(): ", ce);
      }
      catch (IOException ioe)
      {
         AppAdminUtil.log("CTIPortInfo.init(): ", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
         AppAdminUtil.log("CTIPortInfo.init(): ", cnfe);
      }
   }

   /**
    * Constructs a CTIPortInfo which keeps track of all ports associated with
    * all the JTAPI call control groups configured.
    */
   private CTIPortInfo()
   {
      try
      {

         // Both lookups share one try block, so if getClusterNodes throws after the flag was read
         // as true, nodeList stays empty and init adds no ports.
         isNodeSpecific = AppAdminUtil.isNodeSpecific();
         AppAdminUtil
               .log("CTIPortInfo constructor: Is Node :" + isNodeSpecific);
         ArrayList<Node> clusterNodes = AppAdminUtil.getClusterNodes();
         for (Node node : clusterNodes)
         {
            nodeList.add(node.getId());
         }
      }
      catch (Exception ex)
      {
         AppAdminUtil.log(
               "CTIPortInfo constructor: Exception getting Node Specific Info",
               ex);
      }

      // Runs even after a failed lookup, so the set is filled from whatever settings were
      // obtained.
      init();
   }

   /**
    * startingDN must be non-null, though only deviceName decides the stored DN; adding a DN that
    * is already present returns false and is only logged.
    */
   public void addPort(String deviceName, String startingDN)
   {
      if (deviceName == null)
         throw new IllegalArgumentException("invalid null deviceName");

      if (startingDN == null)
         throw new IllegalArgumentException("invalid null startingDN");

      String portDN = getPortDN(deviceName);
      boolean added = ports.add(portDN);
      if (added == true)
      {
         AppAdminUtil.log("CTIPortInfo.addPort() - DN added " + portDN);
      }
      else
      {
         AppAdminUtil.log("CTIPortInfo.addPort() - DN not existed" + portDN);
      }
   }

   public synchronized void removePort(String deviceName)
   {
      if (deviceName == null)
         throw new IllegalArgumentException("invalid null portDN");
      // Uses the same underscore rule as addPort, so callers pass the full device name, not the
      // DN.
      String portDN = getPortDN(deviceName);
      boolean removed = ports.remove(portDN);

      if (removed == true)
      {
         AppAdminUtil.log("CTIPortInfo.removePort() - removed port " + portDN);
      }
      else
      {
         AppAdminUtil.log("CTIPortInfo.removePort() - port didn't exist "
               + portDN);
      }
   }

   /**
    * Takes a bare DN, unlike addPort and removePort, which take device names.
    */
   public boolean portDNInUse(String portDN)
   {
      if (portDN == null)
         throw new IllegalArgumentException("invalid null portDN");
      return ports.contains(portDN);
   }

   public String toString()
   {
      Iterator iterator = ports.iterator();
      StringBuffer buf = new StringBuffer();
      while (iterator.hasNext())
      {
         buf.append(iterator.next()).append(',');
      }
      return "CTIPortInfo: " + "ports[" + buf.toString() + "]";
   }

   /**
    * Counts up from portDN while the number is taken, keeping a leading '+'; e.g. with "1000" and
    * "1001" in use, "1000" becomes "1002", and "+1000" steps to "+1001". The DN found is added
    * before returning, so a later call will not hand it out again. portDN must be digits,
    * optionally after '+', or BigInteger throws NumberFormatException.
    */
   public synchronized String getNextAvailablePort(String deviceNamePrefix, String portDN)
   {
      while (ports.contains(portDN))
         portDN = (portDN.startsWith(String.valueOf('+'))) ? '+'
               + (new BigInteger(portDN.substring(1)).add(BigInteger.ONE))
                     .toString() : (new BigInteger(portDN)
                     .add(BigInteger.ONE)).toString();

      ports.add(portDN);
      return portDN;
   }
}
