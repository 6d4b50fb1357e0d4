/*
 * Gives the base bundle a fixed table for the express call control setup page: field labels, the
 * validate option, one text for a refused sign-in and one for an unreachable host, the save
 * confirmation and two buttons.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Unified CM Express configuration texts (CMEConfigServlet and its page); each inner array of
 * contents is a key followed by its display text.
 */
public final class CMEConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * cme.config.servlet.error.message covers both a failed read and a failed save, so the text
   * alone does not tell which of the two happened.
   */
  private static final Object[][] contents = {
      { "cme.config.servlet.error.message", "The Unified CM Express configuration could not be read or saved." },
      { "cme.title", "Unified CM Express Configuration" },
      { "cme.label.host", "Unified CM Express host name or IP address" },
      { "cme.label.username", "AXL user name" },
      { "cme.label.password", "AXL password" },
      { "cme.label.validate", "Validate the AXL user on the Unified CM Express" },
      { "cme.error.authentication", "The Unified CM Express refused the AXL user name or password." },
      { "cme.error.host", "No Unified CM Express answers at that host." },
      { "cme.saved", "The Unified CM Express configuration is saved." },
      { "cme.button.update", "Update" },
      { "cme.button.next", "Next" }
      };
}
