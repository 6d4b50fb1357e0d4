/*
 * Maps the reporting file restore page keys to English texts: a title, the two list states, an
 * error and three buttons.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the historical reporting file restore page (HrFileRestoreServlet,
 * hr_filerestore.jsp); each
 * inner array of contents is a key followed by its display text.
 */
public final class HrFileRestoreRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Seven rows. hrfilerestore.files and hrfilerestore.nofiles are the two alternatives for whether
   * backup files exist. The trailing comma adds no row.
   */
  private static final Object[][] contents = {
      { "hrfilerestore.title", "Historical Reporting File Restore" },
      { "hrfilerestore.files", "Backup files are waiting to be restored into the historical reporting database." },
      { "hrfilerestore.nofiles", "There are no backup files to restore." },
      { "hrfilerestore.error", "The nodes could not be asked for backup files." },
      { "hrfilerestore.button.restore", "Restore" },
      { "hrfilerestore.button.progress", "Show progress" },
      { "hrfilerestore.button.refresh", "Refresh" },
      };
}
