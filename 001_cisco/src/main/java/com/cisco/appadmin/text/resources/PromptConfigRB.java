/*
 * Supplies the error texts of prompt management: creating and listing prompt folders, checking
 * language folder names, reading prompt files and supported languages, and uploading files. The
 * one static array returned by getContents is all the state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Prompt management texts; each inner array of contents is a key followed by its display text.
 */
public final class PromptConfigRB extends ListResourceBundle {

  /**
   * Hands out the shared array itself, so changing an inner array changes the text for every later
   * reader.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The UserPrompt keys carry a long dotted prefix and the alreadyexitis spelling. Readers must
   * use these exact strings to find the texts.
   */
  private static final Object[][] contents = {
      { "com.cisco.prompt.UserPrompt.error.alreadyexitis", "The prompt folder already exists." },
      { "com.cisco.prompt.UserPrompt.error.createfolder", "The prompt folder could not be created." },
      { "com.cisco.prompt.UserPrompt.error.folderlist", "The prompt folders could not be listed." },
      { "com.cisco.prompt.UserPrompt.error.folderlistError", "An error occurred while listing the prompt folders." },
      { "com.cisco.prompt.UserPrompt.error.create.default.folders", "The default prompt folders could not be created." },
      { "com.cisco.prompt.UserPrompt.error.langValidation", "The language folder name may not hold special characters." },
      { "com.cisco.prompt.UserPrompt.error.readfilelist", "The prompt files could not be read." },
      { "com.cisco.prompt.UserPrompt.error.readlocale", "The supported languages could not be read." },
      { "upload.error.fileexception", "The file could not be uploaded to the repository." },
      { "upload.error.general", "An error occurred while uploading the file. Please check the log for details." },
      { "error.input.path", "The file name or path is not valid." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
