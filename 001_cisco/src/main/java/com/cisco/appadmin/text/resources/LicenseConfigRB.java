/*
 * Supplies the display texts for uploading, viewing and deleting licence files, and for showing
 * the IVR port, outbound, agent seat and recording counts those licences hold. The one static
 * array returned by getContents is all the state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Licence pages texts; each inner array of contents is a key followed by its display text. The
 * display labels are followed in the page by the count the licence holds.
 */
public final class LicenseConfigRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, so a change a caller makes to an inner array is seen
   * by every later reader.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Labels ending in ': ' have the count placed after them; for example, 'IVR Port(s): ' followed
   * by a count of 8 reads 'IVR Port(s): 8'. The two error texts report a licence set with no IVR
   * ports or no agent seats, and tell the user which kind to add. The file label names .lic and
   * .zip as the accepted upload types.
   */
  private static final Object[][] contents = {
      { "license.title", "License Information" },
      { "license.label.files", "License files" },
      { "license.label.display", "Display License(s)" },
      { "license.label.file", "License file (.lic or .zip)" },
      { "license.label.deleted", "The license file was deleted." },
      { "license.button.view", "View" },
      { "license.button.delete", "Delete" },
      { "license.button.add", "Add License(s)" },
      { "license.button.next", "Next" },
      { "license.error.portcount", "The licenses hold no IVR ports. Add a license with IVR ports to continue." },
      { "license.error.seatcount", "The licenses hold no agent seats. Add a license with seats to continue." },
      { "licensedisplay.label.ivrports", "IVR Port(s): " },
      { "licensedisplay.label.inbound", "Inbound" },
      { "licensedisplay.label.outbound", "Outbound" },
      { "licensedisplay.label.outboundforagent", "(for agent based campaigns)" },
      { "licensedisplay.label.outboundivrport", "Outbound IVR Port(s): " },
      { "licensedisplay.label.dedicatedoutboundivrport", "Dedicated Outbound IVR Port(s): " },
      { "licensedisplay.label.availableinboundivrport", "Available Inbound IVR Port(s): " },
      { "licensedisplay.label.outboundagentseat", "Outbound Agent Seat(s): " },
      { "licensedisplay.label.consumedagentseat", "Consumed Outbound Agent Seat(s): " },
      { "licensedisplay.label.recording", "Recording" },
      { "licensedisplay.label.recordingport", "Recording Port(s): " },
      { "licensedisplay.label.recordingdisplay", "The recording ports were changed by the new license." },
      { "licenseupload.message.outboundivr", "The outbound IVR ports were changed by the new license." } };
}
