/*
 * Supplies the fixed key-to-text table for the server list, server detail and server configuration
 * pages. It covers titles, field labels, buttons and the errors raised while updating or removing
 * a cluster node. Callers look texts up by exact key through getContents.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Server configuration page texts; each inner array of contents is a key followed by its display
 * text.
 */
public final class ServerConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * ctigroup.error.ccmloginfailed is also defined in ServerSetupRB, with different wording. Which
   * text appears depends on the bundle the caller opens, so changing one does not change the
   * other. The node-remove and telephony-user-remove texts end in a colon and a space, so whatever
   * is joined after them reads as their continuation.
   */
  private static final Object[][] contents = {
      { "server.title", "List Servers" },
      { "server.title.configure", "Server Configuration" },
      { "server.title.details", "Server Details" },
      { "server.label.id", "Node ID" },
      { "server.label.host", "Host name / IP address" },
      { "server.label.ipv6", "IPv6 address" },
      { "server.label.mac", "MAC address" },
      { "server.label.description", "Description" },
      { "server.label.status", "Status" },
      { "server.label.publisher", "Publisher" },
      { "server.label.deleted", "The server was removed." },
      { "server.label.notdeleted", "The server could not be removed." },
      { "server.label.restore", "Restore the publisher on this server?" },
      { "server.button.add", "Add a New Server" },
      { "server.button.update", "Update" },
      { "server.button.delete", "Delete" },
      { "server.button.continue", "Continue" },
      { "server.error.update", "The server could not be saved." },
      { "server.error.addtocluster", "The server has not been added to the cluster yet." },
      { "server.error.node", "The server is not a node of the cluster." },
      { "server.error.node.remove", "The node could not be removed from the cluster: " },
      { "server.error.clusternodes", "The cluster nodes could not be read." },
      { "server.error.delete.cucm", "The node's data could not be removed from Unified CM." },
      { "server.error.finesse.api", "Finesse could not be updated." },
      { "server.error.jtapi.remove", "The Unified CM telephony user could not be removed: " },
      { "server.error.CCG.remove", "The node's CTI ports could not be removed from the call control group." },
      { "server.error.ccmconfig.data.sync", "The Unified CM configuration could not be synchronized." },
      { "ctigroup.error.ccmloginfailed", "Signing in to Unified CM failed." } };
}
