/*
 * Maps the keys of the ICM VRU script list and general settings pages to English texts through one
 * static table handed out by getContents.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the ICM pages (ICMServlet / ICMController): VRU scripts and general settings; each inner array of contents is a key followed by its display text.
 */
public final class ICMRB extends ListResourceBundle {

  /**
   * Returns the static table itself rather than a copy, so every lookup reads the same rows.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Thirty-four rows: errors first, then the VRU script list and form, then the general settings
   * page. icm.error.invalidhost ends with the word host and no punctuation, so it reads as
   * complete only with other text after it. The trailing comma after icm.button.cancel adds no
   * row. The vru. keys and icm. keys share one table, so a new key must not reuse any name already
   * here.
   */
  private static final Object[][] contents = {
      { "icm.error.chkfailed", "The VRU connection port is not available." },
      { "icm.error.updatefailed", "The VRU connection port could not be changed." },
      { "icm.error.invalidhost", "The PG host cannot be reached: host" },
      { "vru.error.scriptid.unique", "A VRU script with this name already exists." },
      { "vru.error.scriptexpression.lexical", "The script is not a valid expression." },
      { "vru.general.write.error", "The ICM configuration could not be saved. Please check the logs for more details." },
      { "vru.list.title", "ICM VRU Scripts" },
      { "vru.list.count", "script(s)" },
      { "vru.configure.title", "ICM VRU Script" },
      { "vru.label.scriptid", "VRU script name" },
      { "vru.label.scriptname", "Script" },
      { "vru.button.add", "Add" },
      { "vru.button.delete", "Delete" },
      { "vru.button.reload", "Refresh" },
      { "vru.button.save", "Save" },
      { "vru.button.cancel", "Cancel" },
      { "icm.general.title", "ICM General Configuration" },
      { "icm.label.tcpport", "VRU connection port" },
      { "icm.label.svccontrol", "Service control" },
      { "icm.label.callvariables", "Expanded call variables" },
      { "icm.label.taskid", "Task ID" },
      { "icm.label.mediaid", "Media ID" },
      { "icm.label.lastredirect", "Last redirect address" },
      { "icm.label.arrivaltype", "Arrival type" },
      { "icm.label.sesshandled", "Session handled" },
      { "icm.label.scriptname", "Script name" },
      { "icm.label.configparam", "Configuration parameter" },
      { "icm.label.agentwhisper", "Agent whisper" },
      { "icm.label.pga", "PG host A" },
      { "icm.label.pgb", "PG host B" },
      { "icm.text.yes", "Yes" },
      { "icm.text.no", "No" },
      { "icm.button.update", "Update" },
      { "icm.button.cancel", "Cancel" },
  };
}
