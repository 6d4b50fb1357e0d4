/*
 * Supplies the fixed key-to-text table for the language information page. Its only entries are
 * that page's title, labels and buttons.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Trace configuration and language pages texts (the language page names this bundle); each inner
 * array of contents is a key followed by its display text.
 */
public final class TraceConfigRB extends ListResourceBundle {

  /**
   * Returns the static array itself rather than a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Keys carry the language prefix and are matched exactly by callers.
   */
  private static final Object[][] contents = {
      // language page
      { "language.title", "Language Information" },
      { "language.label.language", "Language" },
      { "language.label.country", "Country" },
      { "language.label.installed", "Installed" },
      { "language.label.groupdefault", "Group default" },
      { "language.label.default", "System default language" },
      { "language.button.show", "Show" },
      { "language.button.update", "Update" } };
}
