/*
 * Supplies the fixed key-to-text table for script folder, script file and upload errors.
 * getContents returns it whole, and callers look each message up by its exact key.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Script management texts; each inner array of contents is a key followed by its display text.
 */
public final class ScriptConfigRB extends ListResourceBundle {

  /**
   * Returns the static array itself, so every caller reads and shares the same table.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Keys are matched exactly, including alreadyexitis as it is spelled. Correcting the spelling
   * here alone would break every lookup of it. generic.error appears with identical text in
   * SpokenNameUploadRB, and the two entries are edited separately.
   */
  private static final Object[][] contents = {
      { "com.cisco.script.UserScript.error.alreadyexitis", "The script folder already exists." },
      { "com.cisco.script.UserScript.error.createfolder", "The script folder could not be created." },
      { "com.cisco.script.UserScript.error.folderlist", "The script folders could not be listed." },
      { "com.cisco.script.UserScript.error.folderlistError", "An error occurred while listing the script folders." },
      { "com.cisco.script.UserScript.error.create.default.folders", "The default script folders could not be created." },
      { "com.cisco.script.UserScript.error.langValidation", "The language folder name may not hold special characters." },
      { "com.cisco.script.UserScript.error.readfilelist", "The script files could not be read." },
      { "com.cisco.script.UserScript.error.readlocale", "The supported languages could not be read." },
      { "upload.error.fileexception", "The file could not be uploaded to the repository." },
      { "upload.error.general", "An error occurred while uploading the file. Please check the log for details." },
      { "error.input.path", "The file name or path is not valid." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
