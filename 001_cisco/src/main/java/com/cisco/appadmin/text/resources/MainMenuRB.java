/*
 * Supplies the display texts for the main menu and its licence, backup, address change, JTAPI and
 * version warnings. It also covers the version details page and the shared error and access pages.
 * Besides texts, the table holds two file paths built from the product home, so the backup warning
 * finds its history and device files here too. All state is the one static array returned by
 * getContents. For example, the grace period warning formatted with 12 reads 'You have 12 days
 * remaining.'
 */
package com.cisco.appadmin.text.resources;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.util.ListResourceBundle;

import java.io.File;

/**
 * Main menu texts (MainMenuController and its pages, and the shared error pages); each inner array
 * of contents is a key followed by its display text.
 */
public final class MainMenuRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Returns the array built once at class initialization. The two path entries are computed then
    // by calling AppAdminUtil.getPath() and joining it with the platform separator, drf and the
    // file name. If getPath() returns P on a system whose separator is /, backup.history.path is
    // P/drf/backup_history.xml and device.xml.path is P/drf/backup_devices.xml. A later change to
    // what getPath() returns is not seen by these entries. An exception thrown by getPath() at
    // that moment makes the class fail to initialize. Callers share the array, so changing an
    // inner array changes it for all.
    return contents;
  }

  /**
   * Texts read with format() take {0}, {1} ... and must not hold a single quote. The two backup
   * paths are files under the product home, read by the backup warning of the main menu.
   */
  private static final Object[][] contents = {
      { "mainmenu.title", "Administration" },
      { "mainmenu.user", "Signed in as" },
      { "mainmenu.logout", "Log out" },
      { "mainmenu.versiondetails", "Version details" },
      { "mainmenu.help", "Help" },
      { "mainmenu.return", "Return to the main menu" },
      { "mainmenu.license.graceperiod",
          "WARNING: This system uses a license with a grace period of 30 days. You have {0} days remaining. "
              + "When the grace period ends, the system stops working. Upload a valid license before then." },
      { "mainmenu.license.expiry", "License expiry" },
      { "no.backup.device", "No backup device is configured. Configure a backup device and schedule a backup." },
      { "no.successful.backup", "No backup has succeeded in the last 24 hours." },
      { "mainmenu.error.general", "The setup state of this server could not be read. Try again later." },
      { "mainmenu.ip.change", "The IP address of this server changed from {0} to {1}." },
      { "mainmenu.hostname.change", "The host name of this server changed from {0} to {1}." },
      { "mainmenu.ip.hostname.change", "The host name and IP address of this server changed from {0} to {1}." },
      { "mainmenu.jtapi.inconsistent.warning",
          "The JTAPI client versions of the cluster nodes do not match. Reinstall the JTAPI client." },
      { "mainmenu.jtapi.failtocheck", "The JTAPI client versions of the cluster nodes could not be checked." },
      { "mainmenu.warning.versions.different", "The software versions of the cluster nodes differ:" },
      { "ovf.error.mismatch",
          "This virtual machine does not match a supported virtual machine template. "
              + "Deploy the server again from a supported template." },
      { "version.title", "Version details" },
      { "version.label.name", "Component" },
      { "version.label.version", "Version" },
      { "version.label.modified", "Last modified" },
      { "version.label.size", "Size (bytes)" },
      { "version.error", "The version details could not be read." },
      { "version.unavailable", "Unavailable" },
      { "backup.history.path", AppAdminUtil.getPath() + File.separator + "drf" + File.separator + "backup_history.xml" },
      { "device.xml.path", AppAdminUtil.getPath() + File.separator + "drf" + File.separator + "backup_devices.xml" },
      { "error.title", "Error" },
      { "error.ccm.pub.down",
          "The publisher of the call control cluster cannot be reached over AXL. Try again when it is back." },
      { "error.ccm.pub.down.setup",
          "The publisher of the call control cluster cannot be reached over AXL. Setup continues when it is back." },
      { "error.ccm.db.down",
          "The database of the call control cluster cannot be reached over AXL. Try again when it is back." },
      { "error.ccm.db.down.setup",
          "The database of the call control cluster cannot be reached over AXL. Setup continues when it is back." },
      { "generic.error", "The request could not be completed. See the log for details." },
      { "generic.persistance.error", "The database could not complete the request. Try again later." },
      { "access.error.title", "Access denied" },
      { "access.error.text", "You do not have the rights to open this page." },
      { "forbidden.title", "Request refused" },
      { "forbidden.text", "The request was refused." },
      { "setup.error.title", "Setup error" },
      { "setup.error.text", "Setup could not continue." }
      };
}
