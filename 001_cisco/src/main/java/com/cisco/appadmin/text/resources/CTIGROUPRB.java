/*
 * Gives the base bundle one fixed table for two groups of pages. The cti and ctigroup keys hold
 * the call control group texts: success notices for add, update and delete, error texts for saving
 * the group and for each kind of device update, list and form labels, and buttons. The
 * jtapi.resync and resync keys hold the resync page's errors, label and buttons. The error keys at
 * the end report the database state that blocks a save, and menu labels the way back to the main
 * menu.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the call control group and data resync pages (JTAPICallControlGroupServlet: jtapi_call_control_group_list.jsp, jtapi_call_control_group_configure.jsp; JTAPIResyncServlet: jtapi_resync.jsp); each inner array of contents is a key followed by its display text.
 */
public final class CTIGROUPRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Every call yields the one table built when the class is initialised; the method is final in
    // a final class, so no subclass can supply another table.
    return contents;
  }

  /**
   * The three fetchresults status texts each hold a {0} slot for a CTI port, so a caller has to
   * format them with that value or the slot shows as written. error.invalid.DBstatus ends with a
   * colon and a space, and the two lowercase texts after it complete it: joined, the first reads
   * "The cluster database is not in a state to save changes: the publisher database is down."
   * redirectCSS.default and redirectCSS.redirecting are the two choices offered under the
   * redirectCSS label.
   */
  private static final Object[][] contents = {
      { "cti.add.success", "The call control group was added." },
      { "cti.update.success", "The call control group was updated." },
      { "cti.delete.success", "The call control group was deleted." },
      { "ctigroup.delete.trigger.error", "The triggers of the call control group could not be deleted." },
      { "ctigroup.error.axl", "Unified CM could not be reached over AXL." },
      { "ctigroup.error.creation", "The CTI ports could not be created on Unified CM." },
      { "ctigroup.error.device_name_prefix.invalid", "Enter a device name prefix." },
      { "ctigroup.error.genericwrite", "The call control group could not be saved." },
      { "ctigroup.error.groupid.greaterthanzero", "The group id must not be negative." },
      { "ctigroup.error.max_phone", "Unified CM allows no more phones." },
      { "ctigroup.error.startingnumber.invalid", "The starting directory number is not valid." },
      { "ctigroup.error.update.line", "A line could not be updated on Unified CM." },
      { "ctigroup.error.update.phone", "A CTI port could not be updated on Unified CM." },
      { "ctigroup.error.update.user", "The application user could not be updated on Unified CM." },
      { "ctigroup.error.write", "The call control group could not be written." },
      { "ctigroup.fetchresults.status.deletedctiport", "Deleted CTI port {0}" },
      { "ctigroup.fetchresults.status.deletedctiportexternally", "CTI port {0} was already deleted on Unified CM" },
      { "ctigroup.fetchresults.status.modifiedctiport", "Modified CTI port {0}" },
      { "ctigroup.label.inbound", "Inbound" },
      { "ctigroup.label.outbound", "Outbound" },
      { "jtapi.resync.error.invalidccm", "The Unified CM sign-in settings are not valid." },
      { "jtapi.resync.error.loginfailed", "Signing in to Unified CM failed." },
      { "jtapi.resync.label.sync", "Resync needed" },
      { "ctigroup.list.title", "Unified CM Telephony Call Control Groups" },
      { "ctigroup.configure.title", "Unified CM Telephony Call Control Group" },
      { "ctigroup.label.id", "Group ID" },
      { "ctigroup.label.description", "Description" },
      { "ctigroup.label.ports", "Number of CTI ports" },
      { "ctigroup.label.prefix", "Device name prefix" },
      { "ctigroup.label.startingDN", "Starting directory number" },
      { "ctigroup.label.type", "Group type" },
      { "ctigroup.label.devicepool", "Device pool" },
      { "ctigroup.label.css", "Calling search space" },
      { "ctigroup.label.location", "Location" },
      { "ctigroup.label.partition", "Partition" },
      { "ctigroup.label.redirectCSS", "Calling search space for redirect" },
      { "ctigroup.label.redirectCSS.default", "Default calling search space" },
      { "ctigroup.label.redirectCSS.redirecting", "Calling search space of the redirecting party" },
      { "ctigroup.label.mts", "Media termination support" },
      { "ctigroup.label.deleteTriggers", "Delete the triggers of the group too" },
      { "ctigroup.button.add", "Add new" },
      { "ctigroup.button.save", "Save" },
      { "ctigroup.button.delete", "Delete" },
      { "ctigroup.button.copy", "Copy" },
      { "ctigroup.button.reload", "Reload" },
      { "ctigroup.button.reloadall", "Reload all" },
      { "ctigroup.button.progress", "Show progress" },
      { "ctigroup.nocm", "No Unified CM is configured for the telephony provider." },
      { "resync.title", "Unified CM Telephony Data Resync" },
      { "resync.button.check", "Check" },
      { "resync.button.sync", "Resync" },
      { "resync.button.install", "Reinstall the JTAPI client" },
      { "resync.button.progress", "Show progress" },
      { "menu", "Main menu" },
      { "error.invalid.DBstatus", "The cluster database is not in a state to save changes: " },
      { "error.pubDB.down", "the publisher database is down." },
      { "error.subDB.invalid.status", "the subscriber database is not in a valid state." },
      { "error.cucmdb.status", "The Unified CM database could not be read." }
      };
}
