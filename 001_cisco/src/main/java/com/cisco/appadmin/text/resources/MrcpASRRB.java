/*
 * Supplies the display texts for listing and editing speech recognition providers, servers and
 * dialog groups. It also holds the errors raised when names clash or when an item in use is
 * deleted. The one static array returned by getContents is all the state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the MRCP ASR pages (ASRListServlet, ASRProviderServlet, ASRServerServlet, ASRGroupServlet); each inner array of contents is a key followed by its display text.
 */
public final class MrcpASRRB extends ListResourceBundle {

  /**
   * Hands out the shared array itself, so a change a caller makes to an inner array is seen by
   * every later reader.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The two default name texts end with a space so that text placed after them stays apart; if 2
   * is appended, 'MRCP ASR Group ' reads 'MRCP ASR Group 2'. generic.error here is this bundle's
   * own copy, and its wording differs from the copies in other bundles. The comma after the last
   * entry is allowed by Java and adds no entry.
   */
  private static final Object[][] contents = {
      { "generic.error", "The request could not be completed. Check the log for details." },
      { "mrcpasr.list.title.provider", "ASR Providers" },
      { "mrcpasr.list.title.server", "ASR Servers" },
      { "mrcpasr.list.title.group", "ASR Dialog Groups" },
      { "mrcpasr.list.licenses", "Licensed ASR / IVR ports:" },
      { "mrcpasr.provider.title", "ASR Provider Configuration" },
      { "mrcpasr.server.title", "ASR Server Configuration" },
      { "mrcpasr.group.title", "ASR Dialog Group Configuration" },
      { "mrcpasr.label.name", "Name" },
      { "mrcpasr.label.numlicenses", "Number of Licenses" },
      { "mrcpasr.label.status", "Status" },
      { "mrcpasr.label.variant", "Grammar Variant" },
      { "mrcpasr.label.port", "Port" },
      { "mrcpasr.label.provider", "Provider" },
      { "mrcpasr.label.locales", "Locales" },
      { "mrcpasr.label.addlocale", "Other locale" },
      { "mrcpasr.label.id", "Group ID" },
      { "mrcpasr.label.description", "Description" },
      { "mrcpasr.label.channels", "Number of Sessions" },
      { "mrcpasr.button.add", "Add New" },
      { "mrcpasr.button.delete", "Delete" },
      { "mrcpasr.button.save", "Save" },
      { "mrcpasr.button.cancel", "Cancel" },
      { "mrcpasr.button.addlocale", "Add Locale" },
      { "mrcpasr.common.text.errorexists", "A configuration of that name already exists." },
      { "mrcpasr.common.text.errorproviderinuse", "The provider is in use by a server or dialog group and cannot be deleted." },
      { "mrcpasr.common.text.errorserverinuse", "The server is in use by a dialog group and cannot be deleted." },
      { "mrcpasr.group.text.defaultgroupname", "MRCP ASR Group " },
      { "mrcpasr.provider.text.defaultprovidername", "MRCP ASR Provider " },
      { "mrcpasr.group.text.errornoserverforlanguages", "No ASR server serves the chosen locales." },
  };
}
