/*
 * Supplies the fixed key-to-text table for the server setup flow. It covers component activation
 * and deactivation errors, datastore publisher errors, errors from joining a first node, and the
 * titles, labels, statuses, buttons, results and links of the setup pages.
 * ctigroup.error.ccmloginfailed also exists in ServerConfigRB with different wording, and each
 * bundle keeps its own. The components label writes its separator into the text literally. The
 * secure RTP failure text ends in a semicolon rather than a full stop. The new-publisher label
 * offers NONE as a value alongside a node id.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Server setup texts (GenericController and the server setup pages); each inner array of contents
 * is a key followed by its display text.
 */
public final class ServerSetupRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Because the caller gets the one static table, a write into it would change these texts for
    // every later lookup in the JVM. Nothing in this class prevents such a write.
    return contents;
  }

  /**
   * GenericController reads no text; the error page takes the error keys from MainMenuRB. The
   * other keys are read by ServerSetupServlet and its pages.
   */
  private static final Object[][] contents = {
      { "control.error.activatecomponents", "The components could not be activated." },
      { "control.error.activatingengine.cmtCallControlGroup",
          "The engine was activated, but its default Unified CM Telephony call control group could not be created." },
      { "control.error.activatingengine.sipcallcontrolgroup",
          "The engine was activated, but its default SIP call control group could not be created." },
      { "control.error.clusternodes", "The nodes and components of the cluster could not be read." },
      { "control.error.deactivatecomponents", "The components could not be deactivated." },
      { "control.error.jtapiinfocreation", "The telephony provider information could not be created." },
      { "ctigroup.error.ccmloginfailed", "The Unified CM refused the sign-in of the telephony user." },
      { "ctigroup.error.update.user", "The telephony user could not be updated on the Unified CM." },
      { "dscontrol.error", "The datastore publisher could not be activated." },
      { "serversetup.error.axl_ctipg_failure", "The CTI ports of this node could not be created on the Unified CM." },
      { "serversetup.mismatchprimary.error", "The publisher of the datastore does not match the database." },
      { "serversetup.subscriberlist.error", "The subscribers of the datastore could not be read." },
      { "setup.addtocluster.error.createports", "The CTI ports of this node could not be created." },
      { "setup.error.connectionrefused", "The primary node refused the connection." },
      { "setup.error.timeout", "The connection to the primary node timed out." },
      { "setup.error.usernotfound", "The primary node does not know that user name and password." },
      { "setup.srtp.enable.failed", "Secure RTP could not be enabled on this node;" },
      { "sql.error.general", "A database error occurred." },
      { "serversetup.title.activation", "Component Activation" },
      { "serversetup.title.publisher", "Publisher Activation" },
      { "serversetup.title.results", "Setup Results" },
      { "serversetup.title.serverresults", "Server Setup Results" },
      { "serversetup.title.error", "Server Setup Error" },
      { "serversetup.title.updatetool", "Run the Update Tool" },
      { "serversetup.title.addcluster", "Add this Node to a Cluster" },
      { "serversetup.label.node", "Node" },
      { "serversetup.label.nodeid", "Node id" },
      { "serversetup.label.component", "Component" },
      { "serversetup.label.components", "Components (separated by ^&^)" },
      { "serversetup.label.status", "Status" },
      { "serversetup.label.ccmuser", "Unified CM user" },
      { "serversetup.label.ccmpassword", "Unified CM password" },
      { "serversetup.label.datastore", "Datastore" },
      { "serversetup.label.publisher", "Publisher" },
      { "serversetup.label.subscribers", "Subscribers" },
      { "serversetup.label.newpublisher", "New publisher (node id or NONE)" },
      { "serversetup.label.none", "None" },
      { "serversetup.label.primaryhost", "Host name or IP address of the first node" },
      { "serversetup.label.port", "Port" },
      { "serversetup.label.username", "User name" },
      { "serversetup.label.password", "Password" },
      { "serversetup.label.deploymenttype", "Deployment type" },
      { "serversetup.status.activated", "Activated" },
      { "serversetup.status.deactivated", "Deactivated" },
      { "serversetup.button.activate", "Activate" },
      { "serversetup.button.deactivate", "Deactivate" },
      { "serversetup.button.next", "Next" },
      { "serversetup.results.done", "Setup is complete." },
      { "serversetup.results.failed", "Setup did not complete. Review the steps below." },
      { "serversetup.updatetool.text", "The datastores activated on the node are deactivated before the update tool runs." },
      { "serversetup.wait.text", "Go back to the first step of server setup." },
      { "serversetup.link.activation", "Component activation" },
      { "serversetup.link.main", "Return to the main menu" }
      };
}
