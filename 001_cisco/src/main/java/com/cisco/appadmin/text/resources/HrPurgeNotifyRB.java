/*
 * Holds the English labels, buttons and outcome messages of the reporting purge schedule page in
 * one static table returned by getContents.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the historical reporting purge schedule page (HrPurgeNotifyServlet,
 * hr_purgenotify.jsp); each
 * inner array of contents is a key followed by its display text.
 */
public final class HrPurgeNotifyRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Twelve rows. The labels carry each field's unit or form in brackets, such as (%), (MB) and
   * (H:MM), and the months label states that -1 means not set. Any change to those field units or
   * to that value must be matched here. The single error text covers both reading and saving.
   */
  private static final Object[][] contents = {
      { "hrpurgenotify.title", "Historical Reporting Purge Schedule" },
      { "hrpurgenotify.label.maxdbsize", "Purge when the database is this full (%)" },
      { "hrpurgenotify.label.days", "Number of oldest days purged then" },
      { "hrpurgenotify.label.dbsizemb", "Database size limit (MB)" },
      { "hrpurgenotify.label.schtime", "Daily purge time (H:MM)" },
      { "hrpurgenotify.label.months", "Months of data kept by the daily purge (-1: not set)" },
      { "hrpurgenotify.label.runduration", "Purge run time (hours)" },
      { "hrpurgenotify.label.maxextents", "Maximum extents threshold (%)" },
      { "hrpurgenotify.button.update", "Update" },
      { "hrpurgenotify.button.cancel", "Cancel" },
      { "hrpurgenotify.success", "The purge schedule was saved." },
      { "hrpurgenotify.error", "The purge schedule could not be read or saved: check the values entered." },
      };
}
