/*
 * Supplies the fixed key-to-text table for uploading a spoken name as a WAV file. It holds upload
 * errors and a results block that shows file name, file size and user id.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Spoken name upload texts; each inner array of contents is a key followed by its display text.
 */
public final class SpokenNameUploadRB extends ListResourceBundle {

  /**
   * Returns the static array itself, shared by all callers.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The file name, file size and user id texts each hold one {0} placeholder and so expect exactly
   * one argument. generic.error is duplicated with the same text in ScriptConfigRB.
   */
  private static final Object[][] contents = {
      { "spokenname.error.incompatible.wavefile", "The WAV file does not match the codec of the system." },
      { "spokenname.error.upload", "The spoken name could not be uploaded." },
      { "spokenname.error.validfile", "Please choose a valid .wav file." },
      { "spokenname.upload.filename", "File name: {0}" },
      { "spokenname.upload.filesize", "File size: {0} bytes" },
      { "spokenname.upload.results", "The spoken name was uploaded." },
      { "spokenname.upload.userid", "User ID: {0}" },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
