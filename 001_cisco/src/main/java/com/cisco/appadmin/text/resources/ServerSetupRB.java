package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Server setup texts (GenericController and the server setup pages); each inner array of contents
 * is a key followed by its display text.
 */
public final class ServerSetupRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The error page looks up the key the servlet put in errMessageKey here.
   */
  private static final Object[][] contents = {
      { "error.ccm.pub.down",
          "The publisher of the call control cluster cannot be reached over AXL. Try again when it is back." },
      { "error.ccm.pub.down.setup",
          "The publisher of the call control cluster cannot be reached over AXL. Setup continues when it is back." },
      { "error.ccm.db.down",
          "The database of the call control cluster cannot be reached over AXL. Try again when it is back." },
      { "error.ccm.db.down.setup",
          "The database of the call control cluster cannot be reached over AXL. Setup continues when it is back." },
      { "generic.error", "The request could not be completed. See the log for details." },
      { "generic.persistance.error", "The database could not complete the request. Try again later." }
      };
}
