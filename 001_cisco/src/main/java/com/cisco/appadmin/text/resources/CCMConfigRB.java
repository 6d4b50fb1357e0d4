/*
 * Supplies one fixed table of call control texts in two groups. The axl entries cover the
 * server-choice prompt, the sign-in failure prompt, the timeout notice and the cluster-change
 * prompt, with their labels and buttons. The ccmconfig entries cover the setup page's labels,
 * sections, buttons, results and errors. The four Secure RTP failures share one opening and differ
 * only in the reason after the colon, one key per failure kind. ccmconfig.axlerror and
 * ccmconfig.servers.toenable end with a colon and read as headings, which a caller follows with
 * the failure detail or a list of hosts.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Call control configuration texts (AXLErrorHandler and its AXL error pages, CallManagerConfigServlet
 * and its pages); each inner array of contents is a key followed by its display text.
 */
public final class CCMConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Every call yields the one table built when the class is initialised, so all callers see
    // identical keys and texts. Because the method is final, and its class is final too, it cannot
    // be overridden to supply another table.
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
      { "axl.back", "Back" },
      // CallManagerConfigServlet and its pages
      { "ccmconfig.CCMAuthenticationConfig.updateFailed", "The Unified CM settings could not be saved." },
      { "ccmconfig.CCMSRTPConfig.updateFailed.ConfigError", "Secure RTP could not be configured: configuration error." },
      { "ccmconfig.CCMSRTPConfig.updateFailed.axlError", "Secure RTP could not be configured: AXL error." },
      { "ccmconfig.CCMSRTPConfig.updateFailed.internalServerError", "Secure RTP could not be configured: internal server error." },
      { "ccmconfig.CCMSRTPConfig.updateFailed.publisherNotAvailableError",
          "Secure RTP could not be configured: the Unified CM publisher is not available." },
      { "ccmconfig.axl.ccmhost", "The Unified CM refused the AXL user name or password." },
      { "ccmconfig.ccmhost.sslhandshake", "The secure connection to the Unified CM could not be set up." },
      { "ccmconfig.error.authentication", "The Unified CM could not be reached with the settings given." },
      { "ccmconfig.gen.exception.ccmhost", "The Unified CM could not be reached." },
      { "ccmconfig.service.ccmhost", "The AXL service is not running on the Unified CM." },
      { "ccmconfig.timeout.ccmhost", "The Unified CM did not answer in time." },
      { "ccmconfig.unkown.ccmhost", "No Unified CM answers at that host." },
      { "ccmconfig.setup.title", "Unified CM Configuration" },
      { "ccmconfig.title", "Call Control Configuration" },
      { "ccmconfig.label.host", "Unified CM host names or IP addresses (comma-separated)" },
      { "ccmconfig.label.hosts", "Unified CM hosts (comma-separated)" },
      { "ccmconfig.label.username", "User name" },
      { "ccmconfig.label.userprefix", "User prefix" },
      { "ccmconfig.label.useexisting", "Use the existing user" },
      { "ccmconfig.label.checkaxl", "Check that AXL runs on these hosts" },
      { "ccmconfig.label.confirmed", "AXL activation confirmed" },
      { "ccmconfig.label.enableservers", "Activate AXL on the hosts where it is off" },
      { "ccmconfig.section.axl", "AXL service provider" },
      { "ccmconfig.section.jtapi", "Unified CM Telephony subsystem (JTAPI provider)" },
      { "ccmconfig.section.rmcm", "Resource manager (RmCM provider)" },
      { "ccmconfig.axlerror", "The AXL request failed:" },
      { "ccmconfig.error.axlauthentication", "The AXL user name or password is not valid." },
      { "ccmconfig.error.updateconfig", "The configuration could not be updated: check the Unified CM hosts." },
      { "ccmconfig.error.jtapi", "The JTAPI provider could not be updated." },
      { "ccmconfig.error.rmcm", "The RmCM provider could not be updated." },
      { "ccmconfig.jtapi.updated", "The JTAPI provider was updated." },
      { "ccmconfig.servers.toenable", "AXL is not running on these hosts:" },
      { "ccmconfig.button.next", "Next" },
      { "ccmconfig.section.changecluster", "Change the Unified CM cluster" },
      { "ccmconfig.changecluster.same", "That Unified CM is in the cluster already configured: nothing was changed." },
      { "ccmconfig.button.changecluster", "Change cluster" },
      { "ccmconfig.button.update", "Update" }
      };
}
