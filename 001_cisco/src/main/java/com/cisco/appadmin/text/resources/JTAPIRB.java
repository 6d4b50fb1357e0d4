/*
 * Provides English texts for the telephony provider page and its advanced client settings page
 * from a single static table that getContents returns. The class keeps no state of its own.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the telephony provider and advanced settings pages (JTAPIServlet: jtapi_configure.jsp; JTAPAdvancedSettingServlet: jtapi_advanced_settings.jsp); each inner array of contents is a key followed by its display text.
 */
public final class JTAPIRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // No copy is made, so the rows are built once when the class loads and shared by every caller.
    return contents;
  }

  /**
   * Twenty-five rows. The four jtapi.error rows end in GEx, classNFE, IOE and CE, the same
   * suffixes that ICDRB uses for its rmjtapi.error rows, with matching wording. Each jtapi.adv
   * timing label states its unit, and only routeSelectTimeout is in milliseconds rather than
   * seconds. A change of unit in a setting must be matched in its label.
   */
  private static final Object[][] contents = {
      { "jtapi.error.GEx", "The telephony provider configuration could not be read." },
      { "jtapi.error.classNFE", "The telephony provider configuration class was not found." },
      { "jtapi.error.IOE", "The telephony provider configuration could not be read (I/O error)." },
      { "jtapi.error.CE", "The telephony provider is not configured." },
      { "jtapi.alert.fileabsent", "The JTAPI client settings file was not found." },
      { "jtapi.alert.savesetting", "The JTAPI client settings could not be saved." },
      { "jtapi.title", "Unified CM Telephony Provider" },
      { "jtapi.label.primary", "Primary Unified CM" },
      { "jtapi.label.secondary", "Secondary Unified CM" },
      { "jtapi.label.user", "User ID" },
      { "jtapi.link.groups", "Call control groups" },
      { "jtapi.adv.title", "Unified CM Telephony Client Advanced Settings" },
      { "jtapi.adv.periodicWakeup", "Periodic wakeup enabled" },
      { "jtapi.adv.periodicWakeupInterval", "Periodic wakeup interval (seconds)" },
      { "jtapi.adv.queueStats", "Queue statistics enabled" },
      { "jtapi.adv.queueSizeThreshold", "Queue size threshold" },
      { "jtapi.adv.ctiReqTimeout", "CTI request timeout (seconds)" },
      { "jtapi.adv.providerOpenReqTimeout", "Provider open request timeout (seconds)" },
      { "jtapi.adv.providerRetryInterval", "Provider retry interval (seconds)" },
      { "jtapi.adv.serverHeartbeatInterval", "Server heartbeat interval (seconds)" },
      { "jtapi.adv.routeSelectTimeout", "Route select timeout (milliseconds)" },
      { "jtapi.adv.postConditionTimeout", "Post condition timeout (seconds)" },
      { "jtapi.adv.useProgressAsDisconnect", "Use progress as disconnect causes" },
      { "jtapi.button.update", "Update" },
      { "jtapi.menu", "Main menu" }
      };
}
