/*
 * Supplies the fixed key-to-text table for the SIP telephony provider page, covering error
 * messages, status texts, field labels, buttons and a link. getContents hands the whole table out.
 * Nothing is computed here: callers look texts up by exact key, so a key renamed here must be
 * renamed at every caller too.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the SIP telephony provider page (SIPProviderServlet); each inner array of contents is a key followed by its display text.
 */
public final class SIPProviderRB extends ListResourceBundle {

  /**
   * Returns the one static array itself, not a copy. Every caller shares that table, so a write
   * into any element would show for all of them.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The dupe_trigger_cme key has no sip.provider prefix and is also defined in SIPTriggerRB with
   * the same text. The two entries are separate, so editing one leaves the other as it is. The
   * maximum-session-servers text has the count 8 written into it and takes no argument. If that
   * limit changes, this text must be edited by hand to match.
   */
  private static final Object[][] contents = {
      { "sip.provider.servlet.error.message", "Error occurred while reading or writing the SIP provider configuration. Please check the logs for more details." },
      { "sip.provider.error.InvalidDN", "The outbound trigger directory number is not valid: use digits only." },
      { "sip.provider.error.genericwrite", "The outbound trigger could not be saved. Please check the logs for more details." },
      { "sip.provider.error.trigger.creation", "The outbound trigger directory number could not be created on the CallManager Express." },
      { "sip.provider.error.trigname", "A trigger with this directory number already exists." },
      { "dupe_trigger_cme", "This directory number already exists on the CallManager Express." },
      { "sip.provider.error.maxsessionservers", "The maximum count of 8 voice register session servers on the CallManager Express is reached." },
      { "sip.provider.error.novrg", "Voice register global is not configured on the CallManager Express." },
      { "sip.provider.error.mode", "Voice register global on the CallManager Express is not in mode cme." },
      { "sip.provider.text.mismatch", "The session server id on the CallManager Express did not match; a new session server was created with the stored id." },
      { "sip.provider.text.invalid", "The provider's session server was found invalid on the CallManager Express." },
      { "sip.provider.text.otdninvalid", "The outbound trigger directory number is invalid on the CallManager Express:" },
      { "sip.provider.text.updated", "The SIP provider configuration was updated." },
      { "sip.provider.title", "Unified CM Express Telephony Provider" },
      { "sip.provider.label.localport", "Local SIP port:" },
      { "sip.provider.label.remoteport", "Remote SIP port" },
      { "sip.provider.label.kainterval", "Keepalive interval (seconds)" },
      { "sip.provider.label.useragent", "User agent" },
      { "sip.provider.label.transport", "Transport" },
      { "sip.provider.label.ssid", "Session server id:" },
      { "sip.provider.label.otdn", "Outbound trigger directory number" },
      { "sip.provider.button.update", "Update" },
      { "sip.provider.button.cancel", "Cancel" },
      { "sip.provider.link.ccg", "SIP call control group" },
  };
}
