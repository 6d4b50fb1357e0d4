/*
 * Supplies the display texts for listing and editing speech synthesis providers and servers, and
 * for the default voice gender of each locale. The one static array returned by getContents is all
 * the state.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the MRCP TTS pages (TTSListServlet, TTSProviderServlet, TTSServerServlet); each inner array of contents is a key followed by its display text.
 */
public final class MrcpTTSRB extends ListResourceBundle {

  /**
   * Hands out the shared array itself; a caller changing an inner array changes the text for every
   * later reader.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The custom provider label asks for names separated by commas, a rule only the code reading
   * that field can keep. The three gender texts name the choices offered for a locale's default
   * gender. The default provider name ends with a space so appended text stays apart; 'MRCP TTS
   * Provider ' plus 1 reads 'MRCP TTS Provider 1'.
   */
  private static final Object[][] contents = {
      { "generic.error", "The request could not be completed. Check the log for details." },
      { "mrcptts.list.title.provider", "TTS Providers" },
      { "mrcptts.list.title.server", "TTS Servers" },
      { "mrcptts.list.title.locale", "Default Gender per Locale" },
      { "mrcptts.list.licenses", "Licensed TTS / IVR ports:" },
      { "mrcptts.provider.title", "TTS Provider Configuration" },
      { "mrcptts.server.title", "TTS Server Configuration" },
      { "mrcptts.provider.available", "Available providers:" },
      { "mrcptts.label.custom", "Custom provider names (comma-separated)" },
      { "mrcptts.label.name", "Name" },
      { "mrcptts.label.status", "Status" },
      { "mrcptts.label.port", "Port" },
      { "mrcptts.label.provider", "Provider" },
      { "mrcptts.label.locales", "Locales" },
      { "mrcptts.label.locale", "Locale" },
      { "mrcptts.label.genders", "Genders" },
      { "mrcptts.label.defgender", "Default Gender" },
      { "mrcptts.label.addlocale", "Other locale" },
      { "mrcptts.gender.male", "Male" },
      { "mrcptts.gender.female", "Female" },
      { "mrcptts.gender.neutral", "Neutral" },
      { "mrcptts.button.add", "Add New" },
      { "mrcptts.button.delete", "Delete" },
      { "mrcptts.button.save", "Save" },
      { "mrcptts.button.cancel", "Cancel" },
      { "mrcptts.button.addlocale", "Add Locale" },
      { "mrcptts.common.text.errorexists", "A configuration of that name already exists." },
      { "mrcptts.common.text.errorproviderinuse", "The provider is in use by a server and cannot be deleted." },
      { "mrcptts.provider.text.adderror", "The provider could not be added." },
      { "mrcptts.provider.text.defaultprovidername", "MRCP TTS Provider " },
  };
}
