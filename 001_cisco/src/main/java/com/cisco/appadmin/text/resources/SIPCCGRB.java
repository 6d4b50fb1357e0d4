/*
 * Supplies the display texts of the page for one SIP call control group: its id, description,
 * channel count, licensed IVR ports and a link to the SIP telephony provider.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the SIP call control group page (SIPCallControlGroupServlet); each inner array of contents is a key followed by its display text.
 */
public final class SIPCCGRB extends ListResourceBundle {

  protected final Object[][] getContents() {
    return contents;
  }

  private static final Object[][] contents = {
      { "sip.ccg.title", "SIP Call Control Group" },
      { "sip.ccg.label.groupid", "Group ID" },
      { "sip.ccg.label.description", "Description" },
      { "sip.ccg.label.channels", "Number of channels" },
      { "sip.ccg.label.ivrports", "Licensed IVR ports" },
      { "sip.ccg.link.provider", "SIP telephony provider" },
  };
}
