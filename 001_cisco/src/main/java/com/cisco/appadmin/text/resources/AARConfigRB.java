/*
 * Gives the base bundle a fixed table of import messages through getContents; nothing here builds
 * or changes a text at run time. Several texts are sentence fragments rather than full sentences.
 * The appid, appname and apptype texts begin in lowercase, and notlicensed ends with "of type", so
 * other words, such as the application's id, name or type, have to be joined before or after them
 * to make a readable message.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Application archive (AAR) import texts; each inner array of contents is a key followed by its display text.
 */
public final class AARConfigRB extends ListResourceBundle {

  /**
   * Returns the static table itself, not a copy, so every caller gets the same rows.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Each row holds exactly two elements, the key and then its text. generic.error has the same key
   * and text as in other bundles of this package, and each bundle answers that key from its own
   * table.
   */
  private static final Object[][] contents = {
      { "aar.error.appid.exists", "the application ID already exists." },
      { "aar.error.appname.exists", "the application name already exists." },
      { "aar.error.apptype.invalid", "is not a valid application type." },
      { "aar.error.appversion.invalid", "invalid Application-Version" },
      { "aar.error.invalidmaxsessions", "Maximum sessions must be a positive number." },
      { "aar.error.mainmanifest.missing", "The AAR file has no main manifest (META-INF/MANIFEST.MF)." },
      { "aar.error.manifestversion.invalid", "The Manifest-Version of the AAR file is not valid" },
      { "aar.error.notlicensed", "not licensed to create an application of type" },
      { "aar.error.read", "The AAR file could not be read." },
      { "aar.error.subsysversion.invalid", "invalid Subsystem-Version" },
      { "aar.error.validation", "An error occurred while validating the application." },
      { "aar.error.versionDiff", "The AAR file needs a newer product version than the one installed." },
      { "aar.error.write", "The application could not be written." },
      { "aar.msg.checklicense", "Please check the licences installed." },
      { "aar.msg.checkversion", "Please check the versions in the AAR manifests." },
      { "aar.reset.msg", "The archive holds class path files: restart the engine to load them." },
      { "aar.upload.success", "The AAR file was imported successfully." },
      { "arr.msg.checkapptype", "Please check the application types in the AAR manifests." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
