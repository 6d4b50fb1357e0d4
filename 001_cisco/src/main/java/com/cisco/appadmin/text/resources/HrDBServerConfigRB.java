/*
 * Provides the English texts of the reporting database connections page from one static table.
 * getContents returns that table as is, and no state or call order is involved.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the historical reporting database connections page (HrDBServerConfigServlet,
 * hr_dbserver_config.jsp); the hrdbserverconfig.error.* keys end in the error the servlet records; each
 * inner array of contents is a key followed by its display text.
 */
public final class HrDBServerConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * After the general messages come six hrdbserverconfig.error.* rows. The first four have keys
   * with spaces and capitals, such as hrdbserverconfig.error.HRConfig class not found. Such a key
   * matches only when the recorded error text after the prefix is the same character for
   * character. Changing that error text in the servlet therefore needs the key here changed too.
   * The last two error keys use ordinary dotted names.
   */
  private static final Object[][] contents = {
      { "hrdbserverconfig.title", "Historical Reporting Database Connections" },
      { "hrdbserverconfig.label.server", "Server" },
      { "hrdbserverconfig.label.maxconn", "Maximum database connections" },
      { "hrdbserverconfig.label.limit", "Allowed range" },
      { "hrdbserverconfig.button.update", "Update" },
      { "hrdbserverconfig.button.cancel", "Cancel" },
      { "hrdbserverconfig.none", "No Historical Datastore node is in the cluster." },
      { "link.apphrdb.readfailed.generic", "The database connection settings could not be read." },
      { "update.dbconnections.inprogress", "The database connection settings are being updated." },
      { "update.dbconnections.success", "The database connection settings were updated." },
      { "hrdbserverconfig.error.IO Error occured during object import", "A node's connection setting could not be written." },
      { "hrdbserverconfig.error.Config Error Occured", "A node's connection setting was refused." },
      { "hrdbserverconfig.error.HRConfig class not found", "A node had no connection setting yet; one was created with the value entered." },
      { "hrdbserverconfig.error.Exception while updating config object", "A node's connection setting could not be created." },
      { "hrdbserverconfig.error.maxDbConn.update.failed", "The reporting data source could not be resized." },
      { "hrdbserverconfig.error.link.apphrdb.failed.generic", "The database connection settings could not be updated: enter a number for each node." },
      };
}
