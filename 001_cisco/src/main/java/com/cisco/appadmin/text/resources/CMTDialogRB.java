/*
 * Gives the base bundle a fixed table of dialog group error texts: one per failure kind (CE, GEx,
 * IOE, classNFE), plus texts for a write failure, a duplicate id, a bad description and
 * generic.error.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Media dialog group texts; each inner array of contents is a key followed by its display text.
 */
public final class CMTDialogRB extends ListResourceBundle {

  /**
   * Returns the static table itself, not a copy; being final, it cannot be overridden.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * invaliddescription covers both an empty description and one that holds special characters, so
   * the text does not say which check failed.
   */
  private static final Object[][] contents = {
      { "cmtdialog.error.CE", "A configuration error occurred." },
      { "cmtdialog.error.GEx", "An error occurred while reading or writing the dialog group." },
      { "cmtdialog.error.IOE", "An input/output error occurred while reading the dialog group." },
      { "cmtdialog.error.classNFE", "The dialog group configuration class was not found." },
      { "cmtdialog.error.genericwrite", "The dialog group could not be written." },
      { "cmtdialog.error.groupid", "A dialog group with this ID already exists." },
      { "cmtdialog.error.invaliddescription", "The description may not be empty or hold special characters." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
