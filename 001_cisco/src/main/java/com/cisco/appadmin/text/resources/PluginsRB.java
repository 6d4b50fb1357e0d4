/*
 * Supplies the English texts of the supervisor and plug-ins pages from one static table returned
 * by getContents. Supervisor keys cover the title, help and return links, the CSQ table headers
 * and the agent columns, while plug-in keys mostly pair a label with a description. Rows are not
 * grouped by prefix: appsupervisor.rmon.agent.no sits last, after every plugins row.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Plug-ins page texts (plugins.*) and supervisor page texts, stored as key and display text pairs.
 */
public final class PluginsRB extends ListResourceBundle {

  /**
   * Returns the same static array on every call, so every lookup sees the same rows.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Each row holds two elements, key first and text second; for example plugins.sdk.label pairs
   * with plugins.sdk.description, the editor also has a title, and the Web Start editor has its
   * own jnlp pair.
   */
  private static final Object[][] contents = {
      { "appsupervisor.title", "Cisco Unified CCX Supervisor" },
      { "appsupervisor.help", "Help" }, { "appsupervisor.return_to_main", "Return to main page" },
      { "appsupervisor.rmon.csq.tableheader.id", "Id" },
      { "appsupervisor.rmon.csq.tableheader.name", "Name" },
      { "appsupervisor.rmon.csq.tableheader.eventqueue", "Contact Queuing Criteria" },
      { "appsupervisor.rmon.csq.tableheader.resourceselection", "Resource Pool Selection Model" },
      { "appsupervisor.rmon.csq.tableheader.resourcepool", "Resource Pool" },
      { "appsupervisor.rmon.agent.name", "Name" },
      { "appsupervisor.rmon.agent.icd_extension", "ICD Extension" },
      { "appsupervisor.rmon.agent.logged_in", "Logged In" },
      { "appsupervisor.rmon.agent.yes", "Yes" },
      { "plugins.title", "Plug-ins" },
      { "plugins.editor.title", "Script Editor Plug-in" },
      { "plugins.editor.label", "Script Editor" },
      { "plugins.editor.description", "Installs the script editor on this computer." },
      { "plugins.editor.jnlp.label", "Script Editor (Web Start)" },
      { "plugins.editor.jnlp.description", "Starts the script editor from this browser." },
      { "plugins.sdk.label", "Software Development Kit" },
      { "plugins.sdk.description", "Installs the kit for writing custom steps." },
      { "plugins.RTMT.windows.label", "Real-Time Monitoring Tool for Windows" },
      { "plugins.RTMT.windows.description", "Installs the real-time monitoring tool on a Windows computer." },
      { "plugins.RTR.label", "Real-Time Reporting" },
      { "plugins.RTR.description", "Opens the real-time reports." },
      { "appsupervisor.rmon.agent.no", "No" } };
}
