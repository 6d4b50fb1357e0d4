package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Call control configuration texts (AXLErrorHandler and its AXL error pages); each inner array of
 * contents is a key followed by its display text.
 */
public final class CCMConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The texts of the AXL error pages; the error page takes the error keys from MainMenuRB.
   */
  private static final Object[][] contents = {
      { "axl.serverpopup.title", "AXL service not reachable" },
      { "axl.serverpopup.text",
          "The AXL service could not be reached on the configured server. Choose the servers to use for AXL." },
      { "axl.label.current", "Configured AXL server" },
      { "axl.label.cluster", "Servers in the cluster" },
      { "axl.label.selected", "AXL servers to use (comma-separated)" },
      { "axl.label.available", "Other servers of the cluster (comma-separated)" },
      { "axl.authentication.title", "AXL authentication failed" },
      { "axl.authentication.text", "The AXL server refused the user name or password. Enter the AXL credentials." },
      { "axl.label.username", "AXL user name" },
      { "axl.label.password", "AXL password" },
      { "axl.timeout.title", "AXL request timed out" },
      { "axl.timeout.text", "The AXL server did not answer in time. Try again later." },
      { "axl.changecluster.title", "Change the call control cluster" },
      { "axl.changecluster.text",
          "The AXL service is not active on the new server. Activate it there and change the cluster?" },
      { "axl.label.server", "Server" },
      { "axl.button.submit", "Submit" },
      { "axl.button.activate", "Activate and change" },
      { "axl.button.noactivate", "Change without activating" },
      { "axl.back", "Back" }
      };
}
