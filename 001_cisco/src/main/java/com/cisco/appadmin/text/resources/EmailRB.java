/*
 * Maps the mail server page keys to six English texts; getContents returns the one static table.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Mail server page texts; each inner array of contents is a key followed by its display text.
 */
public final class EmailRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Six rows: a title, two field labels, two buttons and the message shown after an update.
   */
  private static final Object[][] contents = { { "email.title", "Mail Server Configuration" },
      { "email.label.server", "Mail server" }, { "email.label.from", "Mail address (From)" },
      { "email.button.update", "Update" }, { "email.button.cancel", "Cancel" },
      { "email.updated", "The mail server settings were updated." } };
}
