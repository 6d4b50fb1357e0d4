/*
 * Supplies the display texts for the pages that manage telephony triggers: a directory number, its
 * application, session limits and the CTI route point settings on the call control cluster. The
 * whole table is one static array handed out by getContents, with no other state or logic. Keys
 * under jtapitrig name errors, titles, field labels and buttons. The error keys at the end report
 * the state of the cluster database.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the Unified CM trigger pages (JTAPITriggerServlet: jtapi_trigger_list.jsp, jtapi_trigger_configure.jsp); each inner array of contents is a key followed by its display text.
 */
public final class JTAPITriggerRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Callers receive this very array, so changing an inner array's text changes it for every
    // later reader in the process. Only the final field is fixed, not its elements.
    return contents;
  }

  /**
   * Each entry pairs a String key with its String text. error.invalid.DBstatus ends with a colon
   * and a space, and the two texts after it start in lower case, so they read as its continuation.
   * For example: 'The cluster database is not in a state to save changes: the publisher database
   * is down.' The idle timeout label names milliseconds as the unit of that field.
   */
  private static final Object[][] contents = {
      { "jtapitrig.error.InvalidDN", "The directory number is not valid." },
      { "jtapitrig.error.creation", "The CTI route point could not be created on Unified CM." },
      { "jtapitrig.error.ctirpexists", "A CTI route point with that directory number already exists on Unified CM." },
      { "jtapitrig.error.deletetrigger", "The trigger could not be deleted." },
      { "jtapitrig.error.deletetriggerfromcm", "The CTI route point could not be deleted on Unified CM." },
      { "jtapitrig.error.devicenameexists", "A device of that name already exists on Unified CM." },
      { "jtapitrig.error.genericwrite", "The trigger could not be saved." },
      { "jtapitrig.error.trigname", "A trigger with that directory number already exists." },
      { "jtapitrig.error.update", "The CTI route point could not be updated on Unified CM." },
      { "jtapitrig.error.update.user", "The application user could not be updated on Unified CM." },
      { "jtapitrig.list.title", "Unified CM Telephony Triggers" },
      { "jtapitrig.configure.title", "Unified CM Telephony Trigger" },
      { "jtapitrig.label.dn", "Directory number" },
      { "jtapitrig.label.app", "Application" },
      { "jtapitrig.label.enabled", "Enabled" },
      { "jtapitrig.label.maxsessions", "Maximum sessions" },
      { "jtapitrig.label.idleTimeout", "Idle timeout (ms)" },
      { "jtapitrig.label.locale", "Language" },
      { "jtapitrig.label.ccg", "Call control group" },
      { "jtapitrig.label.dg", "Dialog group" },
      { "jtapitrig.label.deviceName", "Device name" },
      { "jtapitrig.label.description", "Description" },
      { "jtapitrig.label.devicepool", "Device pool" },
      { "jtapitrig.label.css", "Calling search space" },
      { "jtapitrig.label.location", "Location" },
      { "jtapitrig.label.partition", "Partition" },
      { "jtapitrig.button.add", "Add new" },
      { "jtapitrig.button.save", "Save" },
      { "jtapitrig.button.delete", "Delete" },
      { "jtapitrig.button.copy", "Copy" },
      { "jtapitrig.menu", "Main menu" },
      { "error.invalid.DBstatus", "The cluster database is not in a state to save changes: " },
      { "error.pubDB.down", "the publisher database is down." },
      { "error.subDB.invalid.status", "the subscriber database is not in a valid state." },
      { "error.cucmdb.status", "The Unified CM database could not be read." }
      };
}
