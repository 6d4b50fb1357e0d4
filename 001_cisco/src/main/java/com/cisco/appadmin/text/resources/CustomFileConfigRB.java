/*
 * Gives the base bundle a fixed table of custom file configuration errors: a failed send to every
 * server, failed creation of the default folder, a failed repository read, a folder that is not
 * found, a failed update on some servers, and generic.error.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Custom file configuration texts; each inner array of contents is a key followed by its display text.
 */
public final class CustomFileConfigRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * updatefailure ends with a colon, so the names of the servers that failed can follow it.
   */
  private static final Object[][] contents = {
      { "customfileconfig.error.clusterupdate", "The custom file configuration could not be sent to every server." },
      { "customfileconfig.error.create.default.folders", "The default class path folder could not be created." },
      { "customfileconfig.error.documentrepository", "The document repository could not be read." },
      { "customfileconfig.error.foldernotfound", "The class path folder was not found in the document repository." },
      { "customfileconfig.error.updatefailure", "The custom file configuration could not be updated on these servers:" },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
