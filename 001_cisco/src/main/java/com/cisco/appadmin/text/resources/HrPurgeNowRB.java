/*
 * Supplies the English texts of the reporting purge now page from a single static table that
 * getContents returns, including one message for each purge type and state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the historical reporting purge now page (HrPurgeNowServlet, hr_purgenow.jsp);
 * the hrpurge.status.* keys are hrpurge.status.TYPE.STATE of the purge's status; each
 * inner array of contents is a key followed by its display text.
 */
public final class HrPurgeNowRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Twenty-four rows. The eight hrpurge.status rows cover two types, SCHEDULED and MANUAL, each in
   * four states: NOT_YET_RUN, RUNNING, COMPLETED and FAILED. For example, a failed manual purge
   * reads hrpurge.status.MANUAL.FAILED. Adding a state or type needs a row for every new
   * combination, or that key has no text. Every state but NOT_YET_RUN ends with the word started
   * and no full stop, and nodeinvalid ends with a colon, so these texts read whole only with text
   * appended after them.
   */
  private static final Object[][] contents = {
      { "hrpurgenow.title", "Historical Reporting Purge Now" },
      { "hrpurgenow.label.dbsize", "Historical database use (%)" },
      { "hrpurgenow.label.dbsizekb", "Historical database size (KB)" },
      { "hrpurgenow.label.maxdbsize", "Database size limit (MB)" },
      { "hrpurgenow.label.configdbsize", "Configuration database use (%)" },
      { "hrpurgenow.label.configdbsizekb", "Configuration database size (KB)" },
      { "hrpurgenow.label.months", "Keep data of the last months" },
      { "hrpurgenow.label.days", "and days" },
      { "hrpurgenow.label.runtime", "Purge run time (hours)" },
      { "hrpurgenow.button.purge", "Purge Now" },
      { "hrpurgenow.button.refresh", "Refresh" },
      { "hrpurgenow.running", "A purge is running." },
      { "hrpurgenow.nodeinvalid", "The historical datastore of this node is not the active one:" },
      { "hrpurge.getpurgestatus.errmsg", "The purge status could not be read." },
      { "hrpurge.startpurge.errmsg", "The purge could not be started: check the values entered." },
      { "hrpurge.startpurge.purgeinprogress.errmsg", "Another purge is in progress." },
      { "hrpurge.status.SCHEDULED.NOT_YET_RUN", "No purge has run yet." },
      { "hrpurge.status.SCHEDULED.RUNNING", "A scheduled purge is running, started" },
      { "hrpurge.status.SCHEDULED.COMPLETED", "The last scheduled purge completed; it started" },
      { "hrpurge.status.SCHEDULED.FAILED", "The last scheduled purge failed; it started" },
      { "hrpurge.status.MANUAL.NOT_YET_RUN", "No manual purge has run yet." },
      { "hrpurge.status.MANUAL.RUNNING", "A manual purge is running, started" },
      { "hrpurge.status.MANUAL.COMPLETED", "The last manual purge completed; it started" },
      { "hrpurge.status.MANUAL.FAILED", "The last manual purge failed; it started" },
      };
}
