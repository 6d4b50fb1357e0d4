/*
 * Supplies the display texts for changing the passwords of the wallboard, workforce, historical
 * reporting, call tracking and recording SFTP accounts. It also covers checking that the other
 * node holds the same passwords. The one static array returned by getContents is all the state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Password management page texts; each inner array of contents is a key followed by its display
 * text. Texts read through format take their arguments as {0}.
 */
public final class PasswordMgmtRB extends ListResourceBundle {

  /**
   * Hands out the shared array itself, so a caller changing an inner array changes it for every
   * later reader.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * checkfailed takes two arguments: the passwords as {0} and the place they differ as {1}.
   * alert.same ends with a colon so the account names follow it. The keep label tells the user
   * that a field left as **** keeps its password, a rule the update code must honour.
   */
  private static final Object[][] contents = {
      { "password.title", "Password Management" },
      { "password.label.wallboard", "WallBoard" },
      { "password.label.workforce", "WorkForce" },
      { "password.label.hr", "Historical Reporting" },
      { "password.label.sct", "System Call Tracking Tool" },
      { "password.label.recording", "Recording SFTP" },
      { "password.label.keep", "(leave **** to keep the current password)" },
      { "password.button.update", "Update" },
      { "password.button.check", "Check passwords on the other node" },
      { "password.label.updated", "The passwords were updated." },
      { "password.alert.same", "The new password is the current password for:" },
      { "password.alert.exist", "The new password was used recently for: {0}" },
      { "password.mgmt.updatefailed", "The passwords could not be updated" },
      { "password.mgmt.updatefailedonOS", "The passwords could not be updated on the operating system." },
      { "password.mgmt.updatefailedonCoresCuic", "The password could not be updated on the co-resident reporting server." },
      { "password.mgmt.updatefailedonStandAloneCuic", "The password could not be updated on the standalone reporting server." },
      { "password.mgmt.remoteerror", "The other node could not be reached." },
      { "password.mgmt.checkfailed", "The passwords of {0} differ on {1}." },
      { "password.mgmt.checkError", "The passwords could not be compared: {0}" },
      { "password.mgmt.checksuccess", "The passwords are the same on both nodes." } };
}
