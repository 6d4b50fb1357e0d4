/*
 * Maps the grammar folder and upload messages to English texts through one static table returned
 * by getContents.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Grammar management texts; each inner array of contents is a key followed by its display text.
 */
public final class GrammarConfigRB extends ListResourceBundle {

  /**
   * Returns the same static array on every call rather than building a new one, so the rows are
   * created once with the class.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Twelve rows laid out like DocumentConfigRB. Eight UserGrammar error keys come first, then four
   * keys whose texts are identical to those in DocumentConfigRB, so shared wording changes belong
   * in both tables.
   */
  private static final Object[][] contents = {
      { "com.cisco.grammar.UserGrammar.error.alreadyexitis", "The grammar folder already exists." },
      { "com.cisco.grammar.UserGrammar.error.createfolder", "The grammar folder could not be created." },
      { "com.cisco.grammar.UserGrammar.error.folderlist", "The grammar folders could not be listed." },
      { "com.cisco.grammar.UserGrammar.error.folderlistError", "An error occurred while listing the grammar folders." },
      { "com.cisco.grammar.UserGrammar.error.create.default.folders", "The default grammar folders could not be created." },
      { "com.cisco.grammar.UserGrammar.error.langValidation", "The language folder name may not hold special characters." },
      { "com.cisco.grammar.UserGrammar.error.readfilelist", "The grammar files could not be read." },
      { "com.cisco.grammar.UserGrammar.error.readlocale", "The supported languages could not be read." },
      { "upload.error.fileexception", "The file could not be uploaded to the repository." },
      { "upload.error.general", "An error occurred while uploading the file. Please check the log for details." },
      { "error.input.path", "The file name or path is not valid." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
