/*
 * Gives the base bundle a fixed table for the stand-alone reporting server page: the title, the
 * field labels, the save button and confirmation, and the error texts. The errors differ by where
 * the check stopped: datasource not found, user name or password refused, server not reachable, an
 * unknown check failure, configuration database not reachable, and failure to save or read the
 * settings.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Stand-alone reporting server (CUIC) configuration page texts; each inner array of contents is a
 * key followed by its display text.
 */
public final class CuicRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The four label keys line up with the four fields of the page's data bean: host name,
   * datasource, user name and password.
   */
  private static final Object[][] contents = {
      { "sa.cuic.config.title", "Standalone Reporting Configuration" },
      { "sa.cuic.config.label.host", "Reporting server host name" },
      { "sa.cuic.config.label.datasource", "Datasource name" },
      { "sa.cuic.config.label.username", "User name" },
      { "sa.cuic.config.label.password", "Password" },
      { "sa.cuic.config.button.save", "Save" },
      { "sa.cuic.config.save", "The standalone reporting configuration was saved." },
      { "sa.cuic.config.datasourceerror", "The datasource was not found on the reporting server." },
      { "sa.cuic.config.authenticationerror", "The reporting server refused the user name or password." },
      { "sa.cuic.config.connectivityerror", "The reporting server could not be reached." },
      { "sa.cuic.config.unknownerror", "The reporting server could not be checked." },
      { "sa.cuic.config.databaseerror", "The configuration database could not be reached." },
      { "sa.cuic.config.saveerror", "The standalone reporting configuration could not be saved." },
      { "sa.cuic.config.readerror", "The standalone reporting configuration could not be read." } };
}
