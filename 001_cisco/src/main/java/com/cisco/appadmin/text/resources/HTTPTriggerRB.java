/*
 * Maps the three HTTP trigger error keys to English texts held in one static table.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * HTTP trigger texts; each inner array of contents is a key followed by its display text.
 */
public final class HTTPTriggerRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Three rows; generic.error repeats the wording used in DocumentConfigRB and GrammarConfigRB.
   */
  private static final Object[][] contents = {
      { "httptrig.error.genericwrite", "The HTTP trigger could not be written." },
      { "httptrig.error.trigname", "An HTTP trigger with this URL already exists." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
