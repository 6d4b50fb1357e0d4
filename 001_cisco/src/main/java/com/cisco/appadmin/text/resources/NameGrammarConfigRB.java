/*
 * Supplies the error texts of the name grammar generation page: reading or saving its schedule,
 * generating the grammars, and a general fallback.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Name grammar generation texts; each inner array of contents is a key followed by its display text.
 */
public final class NameGrammarConfigRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Holds four key and text pairs; getContents hands this array out unchanged.
   */
  private static final Object[][] contents = {
      { "namegrammargenerator.error.config", "The name grammar schedule could not be read." },
      { "namegrammargenerator.error.internal", "The name grammars could not be generated." },
      { "namegrammargenerator.error.save", "The name grammar schedule could not be saved." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
