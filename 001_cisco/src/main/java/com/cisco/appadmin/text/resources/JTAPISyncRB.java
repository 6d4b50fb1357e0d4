/*
 * Maps the keys of the telephony data check and resync pages to English texts: AXL and database
 * errors, per-user failure reasons, call control group results and the labels of the result
 * tables. All of it lives in one static table that getContents returns, with no other state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the telephony data check and resync pages (JTAPISyncServlet: jtapi_sync_configure.jsp, jtapi_sync_results.jsp); each inner array of contents is a key followed by its display text.
 */
public final class JTAPISyncRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Returns the one static table each time; since callers share it, editing the returned rows
    // would change the texts for all of them.
    return contents;
  }

  /**
   * Fifty-nine rows. The four jtapi.ccg.missing and jtapi.ccg.created texts have numbered slots:
   * {1} names the node and {0} the ports or lines, so the node is the second argument though it is
   * read first. With java.text.MessageFormat, a first argument of 101, 102 and a second argument
   * of N1 turn jtapi.ccg.missing.ports into CTI ports missing on node N1: 101, 102. The
   * error.user.* reasons start in lower case and error.prefix ends with a space.
   * error.invalid.DBstatus ends with a colon and space, and the lower-case error.pubDB.down and
   * error.subDB.invalid.status follow it. These read as parts of joined sentences, so their
   * spacing must be kept.
   */
  private static final Object[][] contents = {
      { "error.AXL.authentication", "AXL authentication failed." },
      { "error.AXL.readonly", "The AXL user may only read." },
      { "error.AXL.throttling", "Unified CM is throttling AXL requests." },
      { "error.AXL.timeout", "The AXL request timed out." },
      { "error.axl.down", "The AXL service is down on every Unified CM node." },
      { "error.generic", "The operation failed." },
      { "error.prefix", "Error: " },
      { "error.user.assoc.device.not.found", "an associated device was not found" },
      { "error.user.create.failed", "the user could not be created" },
      { "error.user.cti.role.update.failed", "the CTI role could not be updated" },
      { "error.user.device.assoc.failed", "the devices could not be associated" },
      { "error.user.device.not.assoc", "devices are not associated" },
      { "error.user.not.found", "user not found" },
      { "jtapi.ccg.empty", "No call control group is configured." },
      { "jtapi.ccg.missing.ports", "CTI ports missing on node {1}: {0}" },
      { "jtapi.ccg.missing.lines", "Lines missing on node {1}: {0}" },
      { "jtapi.ccg.created.ports", "CTI ports created on node {1}: {0}" },
      { "jtapi.ccg.created.lines", "Lines created on node {1}: {0}" },
      { "jtapi.result.aar", "AAR group" },
      { "jtapi.result.alerting.ascii", "ASCII alerting name" },
      { "jtapi.result.call.pickup.group", "Call pickup group" },
      { "jtapi.result.ccmdata", "Unified CM data" },
      { "jtapi.result.css", "Calling search space" },
      { "jtapi.result.description", "Description" },
      { "jtapi.result.device.association", "Device association -- " },
      { "jtapi.result.devicepool", "Device pool" },
      { "jtapi.result.display", "Display" },
      { "jtapi.result.ext.phnum.mask", "External phone number mask" },
      { "jtapi.result.location", "Location" },
      { "jtapi.result.mismatch", "Mismatch" },
      { "jtapi.result.mrglist", "Media resource group list" },
      { "jtapi.result.multiple.devicepools.found", "Several device pools found" },
      { "jtapi.result.multiple.devicepools.merged", "Several device pools merged" },
      { "jtapi.result.network.moh", "Network hold audio source" },
      { "jtapi.result.ok", "OK" },
      { "jtapi.result.presence.group", "Presence group" },
      { "jtapi.result.route.partition", "Route partition" },
      { "jtapi.result.user.moh", "User hold audio source" },
      { "jtapi.result.vmprofile", "Voice mail profile" },
      { "jtapi.sync.ccg", "Call control groups" },
      { "jtapi.sync.ccg.allinsync", "All CTI ports are in sync." },
      { "jtapi.sync.ccg.header", "Call control group" },
      { "jtapi.sync.ccg.result.header", "Call control groups" },
      { "jtapi.sync.check", "Check" },
      { "jtapi.sync.components", "Components" },
      { "jtapi.sync.operation", "Operation" },
      { "jtapi.sync.resync", "Resync" },
      { "jtapi.sync.trigger", "Triggers" },
      { "jtapi.sync.user", "Users" },
      { "jtapi.sync.user.result.header", "Application users" },
      { "jtapi.user.result.created", "created" },
      { "jtapi.sync.title", "Unified CM Telephony Data Check and Resync" },
      { "jtapi.sync.results", "Results" },
      { "jtapi.sync.start", "Start" },
      { "jtapi.sync.menu", "Main menu" },
      { "error.invalid.DBstatus", "The cluster database is not in a state to save changes: " },
      { "error.pubDB.down", "the publisher database is down." },
      { "error.subDB.invalid.status", "the subscriber database is not in a valid state." },
      { "error.cucmdb.status", "The Unified CM database could not be read." }
      };
}
