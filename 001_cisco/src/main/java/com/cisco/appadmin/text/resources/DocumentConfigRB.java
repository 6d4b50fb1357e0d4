/*
 * Maps the message keys of the document folder and upload screens to English texts; getContents is
 * the only method and always hands back the one static contents table.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Document management texts; each inner array of contents is a key followed by its display text.
 */
public final class DocumentConfigRB extends ListResourceBundle {

  /**
   * Returns the same static array on every call, so any write into it would change the texts of
   * every later lookup.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Twelve rows; the last four keys and their wording match GrammarConfigRB row for row, so a
   * change to one of these shared texts needs making in both tables to keep the two screens alike.
   */
  private static final Object[][] contents = {
      { "com.cisco.doc.UserDocument.error.alreadyexitis", "The document folder already exists." },
      { "com.cisco.doc.UserDocument.error.createfolder", "The document folder could not be created." },
      { "com.cisco.doc.UserDocument.error.folderlist", "The document folders could not be listed." },
      { "com.cisco.doc.UserDocument.error.folderlistError", "An error occurred while listing the document folders." },
      { "com.cisco.doc.UserDocument.error.create.default.folders", "The default document folders could not be created." },
      { "com.cisco.doc.UserDocument.error.langValidation", "The language folder name may not hold special characters." },
      { "com.cisco.doc.UserDocument.error.readfilelist", "The document files could not be read." },
      { "com.cisco.doc.UserDocument.error.readlocale", "The supported languages could not be read." },
      { "upload.error.fileexception", "The file could not be uploaded to the repository." },
      { "upload.error.general", "An error occurred while uploading the file. Please check the log for details." },
      { "error.input.path", "The file name or path is not valid." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
