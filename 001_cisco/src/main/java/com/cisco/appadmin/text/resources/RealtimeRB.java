/*
 * Supplies the display texts of the page that turns on writing of real-time snapshot data. The
 * page also picks which summaries are written, sets the interval, and names the wallboard server
 * and its account.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the real-time snapshot (wallboard) data writing page (RtSnapshotServlet,
 * rt_data_writing_config.jsp); each
 * inner array of contents is a key followed by its display text.
 */
public final class RealtimeRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Hands out the shared array itself; a caller changing an inner array changes it for all later
    // readers.
    return contents;
  }

  /**
   * The interval label names seconds as the unit of that field.
   */
  private static final Object[][] contents = {
      { "realtime.title", "Real-Time Snapshot Configuration" },
      { "realtime.label.enable", "Write real-time snapshot data" },
      { "realtime.label.csq", "Contact service queue summary" },
      { "realtime.label.summary", "Application and system summary" },
      { "realtime.label.interval", "Data writing interval (seconds)" },
      { "realtime.label.wbhost", "Wallboard server" },
      { "realtime.label.wbuser", "Wallboard user" },
      { "realtime.label.wbpwd", "Wallboard password" },
      { "realtime.button.update", "Update" },
      { "realtime.button.cancel", "Cancel" },
      { "realtime.status.saved", "The real-time snapshot configuration was saved." },
      { "realtime.status.error", "The real-time snapshot configuration could not be read or saved." },
      };
}
