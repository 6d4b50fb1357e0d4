/*
 * Holds the English texts of the data source and JDBC driver screens as key-text pairs in one
 * static table. getContents returns that table unchanged, and it is the only method of the class.
 * Nothing in the class holds state or needs calls in any order.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the database subsystem pages (EDBSController, EDBSDriverServlet: datasource_list.jsp,
 * datasource_configure.jsp, edbs_parameters.jsp, db_driver_list.jsp, db_driver_configure.jsp); each inner array of contents is a key followed by its display text.
 */
public final class EDBSRB extends ListResourceBundle {

  /**
   * Hands back the static table itself on each call, not a copy, so every caller reads the same
   * rows.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Fifty rows in page order: titles, data source labels, buttons, data source errors, then driver
   * texts. The trailing comma after the last row adds no empty row. Some keys begin ebds. and
   * others edbs., so a caller must use each key exactly as spelled here. Some rows are fragments
   * that read only when joined to other text, so their spacing and punctuation must be kept:
   * edbs.reading.datasource has a space at both ends, and unsupported.version starts with a colon.
   * generic.error has other wording here than the same key in DocumentConfigRB.
   */
  private static final Object[][] contents = {
      { "generic.error", "The request could not be completed. Check the log for details." },
      { "edbs.list.title", "Data Sources" },
      { "edbs.configure.title", "Data Source Configuration" },
      { "edbs.params.title", "Database Subsystem Parameters" },
      { "edbs.label.datasource", "Data Source Name" },
      { "edbs.label.username", "User Name" },
      { "edbs.label.password", "Password" },
      { "edbs.label.maxconnections", "Maximum Connections" },
      { "edbs.label.driver", "Driver" },
      { "edbs.label.jdbcurl", "JDBC URL" },
      { "edbs.label.usetls", "Connection Type" },
      { "edbs.label.tls", "TLS" },
      { "edbs.label.nontls", "Non-TLS" },
      { "edbs.label.retry", "Retry Connect Interval (ms)" },
      { "edbs.label.attempts", "Number of Attempts" },
      { "edbs.label.timeout", "Login Timeout (s)" },
      { "edbs.label.sqlstate", "SQL States" },
      { "edbs.button.add", "Add New" },
      { "edbs.button.delete", "Delete" },
      { "edbs.button.reload", "Reload All" },
      { "edbs.button.save", "Update" },
      { "edbs.button.cancel", "Cancel" },
      { "edbs.classnotfound.error", "The data source configuration could not be read: class not found." },
      { "ebds.import.io.error", "The data source configuration could not be read." },
      { "ebds.config.error", "The data source configuration is not available." },
      { "edbs.schema.error", "The data source configuration schema was not found." },
      { "ebds.refresh.classnotfound.error", "No data source class was given to reload." },
      { "ebds.create.io.error", "The data source could not be saved." },
      { "ebds.config.create.error", "The data source could not be saved or deleted." },
      { "edbs.error.datasource", "A data source of that name already exists." },
      { "edbs.error.dsconnection", "The connection to the data source could not be opened; the data source was saved." },
      { "edbs.error.params.readError", "The database subsystem parameters could not be read." },
      { "edbs.reading.datasource", " while reading data source " },
      { "edbs.testconn.success", "Connection successful." },
      { "edbs.testconn.failed", "Connection failed." },
      { "driver.list.title", "JDBC Drivers" },
      { "driver.configure.title", "Upload a JDBC Driver" },
      { "driver.label.file", "Driver Jar File" },
      { "driver.button.add", "Upload New Driver" },
      { "driver.button.choose", "Choose" },
      { "driver.button.upload", "Upload" },
      { "driver.list.error", "The driver list could not be read" },
      { "driver.exists.error", "A driver of that class is already uploaded." },
      { "driver.validate.error", "The jar does not hold that driver" },
      { "unsupported.version", ": the driver needs a newer Java version." },
      { "driver.upload.repos.error", "The driver jar could not be stored in the repository." },
      { "driver.upload.config.error", "The driver could not be configured." },
      { "driver.referenced.error", "The driver is used by a data source and cannot be deleted." },
      { "driver.delete.error", "The driver could not be deleted" },
      { "driver.generic.error", "The driver request could not be completed." },
  };
}
