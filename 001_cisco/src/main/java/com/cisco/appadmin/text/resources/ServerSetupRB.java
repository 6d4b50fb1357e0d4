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
   * GenericController reads no text; the error page takes the error keys from MainMenuRB.
   */
  private static final Object[][] contents = {};
}
