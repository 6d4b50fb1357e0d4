/*
 * Supplies the display texts for launching the real-time reporting client with its server, port,
 * user, time zone, licence and trace settings. The script editor launch page shares this table
 * through its editor keys.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the real-time reporting pages (RTRController: real_time_reporting_jnlp.jsp,
 * real_time_reporting.jsp); each
 * inner array of contents is a key followed by its display text.
 */
public final class ReportingRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Hands out the shared array itself; changing an inner array changes the text for every later
    // reader.
    return contents;
  }

  /**
   * Keys under rtr belong to the reporting pages and keys under editor to the script editor.
   */
  private static final Object[][] contents = {
      { "rtr.title", "Real-Time Reporting" },
      { "rtr.error.init", "The real-time reporting client could not be set up." },
      { "rtr.label.server", "Server" },
      { "rtr.label.rmiport", "RMI port" },
      { "rtr.label.user", "User" },
      { "rtr.label.timezone", "Time zone" },
      { "rtr.label.licenses", "Licensed" },
      { "rtr.label.icd", "Unified ICD" },
      { "rtr.label.outbound", "Outbound" },
      { "rtr.label.ivr", "Outbound IVR" },
      { "rtr.label.chat", "Chat" },
      { "rtr.label.icdstats", "ICD statistics shown" },
      { "rtr.label.trace", "Client trace (info, debug, core, EDBS)" },
      { "rtr.download", "Launch the real-time reporting client" },
      { "rtr.reporting", "Open the real-time reports" },
      { "editor.title", "Script Editor" },
      { "editor.jnlp", "Start the script editor from this browser." },
      { "editor.page", "Open the script editor page." },
      };
}
