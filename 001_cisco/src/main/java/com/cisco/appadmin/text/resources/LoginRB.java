/*
 * Supplies the English texts of the authentication page as a fixed table of key and value rows
 * returned from getContents. One value, banner.gif, is an image file name rather than display
 * text.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

public final class LoginRB extends ListResourceBundle {

  /**
   * Returns the same static array on every call.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  private static final Object[][] contents = { { "appadmin.title", "Authentication" },
      { "appadmin.banner", "banner.gif" }, { "login.header", "Authentication" },
      { "login.label.login", "User Identification" }, { "login.label.password", "Password" },
      { "login.button.submit", "Log On" }, { "login.button.cancel", "Cancel" },
      { "login.error.header", "Unauthorized" },
      {
          "login.error.description",
          "Please try again. You failed to authenticate yourself with the AppAdmin while requesting a document that requires authentication. Please use the browser's back button to "
              + "go back to the login page." },
      { "login.note", "indicates required item" },
      { "login.bookmark.note", "Note: please bookmark this page only after successfully logging in." },
      { "login.popup.note", "The Cisco Unified CCX Admin website uses pop-up windows. If you have pop-up blocker software installed, configure it to " +
            "enable pop-ups for this site." }
      };
}
