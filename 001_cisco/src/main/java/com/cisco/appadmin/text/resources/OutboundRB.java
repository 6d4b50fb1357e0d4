/*
 * Supplies the display texts for the outbound pages: general settings, the SIP gateway, campaigns
 * and their dialer types, contact import by hand or on a schedule over SFTP or HTTPS, and area
 * codes. Titles and buttons sit under outbound, the texts the outbound code reports sit under
 * obss, and the database and configuration store errors have their own keys. The import connection
 * test errors are split by cause, for SFTP and for HTTPS separately. All state is the one static
 * array returned by getContents; nothing here validates or formats.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Outbound subsystem page texts (general settings, SIP gateway, campaigns, contact import, area
 * codes); each inner array of contents is a key followed by its display text.
 */
public final class OutboundRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Page code looks texts up by these keys, so renaming a key means renaming it where it is read
   * too.
   */
  private static final Object[][] contents = {
      { "outbound.title.general", "General Outbound Configuration" },
      { "outbound.title.gateway", "Outbound SIP Gateway Configuration" },
      { "outbound.title.campaigns", "Campaigns" },
      { "outbound.title.campaign", "Campaign Configuration" },
      { "outbound.title.campaigntype", "Campaign Type" },
      { "outbound.title.import", "Import Contacts" },
      { "outbound.title.importresults", "Import Contacts Results" },
      { "outbound.title.areacodes", "Area Codes" },
      { "outbound.title.areacode", "Area Code" },
      { "outbound.button.update", "Update" },
      { "outbound.button.add", "Add" },
      { "outbound.button.delete", "Delete" },
      { "outbound.button.cancel", "Cancel" },
      { "outbound.button.import", "Import" },
      { "obss.label.yes", "Yes" },
      { "obss.label.no", "No" },
      { "obss.text.selecttrigger", "Select a trigger" },
      { "obss.campaign", "Campaign" },
      { "obss.campaign.type.icd", "Agent Based" },
      { "obss.campaign.type.ivr", "IVR Based" },
      { "obss.campaign.dialer.directPreview", "Direct Preview" },
      { "obss.campaign.dialer.predictive", "Predictive" },
      { "obss.campaign.dialer.progressive", "Progressive" },
      { "obss.campaign.error.dedicatedports.license", "The dedicated ports exceed the licensed outbound IVR ports" },
      { "obss.campaign.error.dedicatedports.zero", "No outbound IVR ports are free to dedicate to this campaign." },
      { "obss.campaign.error.dedicatedports.range", "The dedicated ports must be between 0 and {0}." },
      { "obss.error.area.general", "The area code could not be saved or read." },
      { "obss.error.areacodenotfound", "The area code was not found." },
      { "obss.error.readareacode", "The area code could not be read." },
      { "obss.error.campaignRead", "The campaigns could not be read." },
      { "obss.error.readcamp", "The campaign could not be read." },
      { "obss.error.campname.duplicate", "A campaign of that name exists already. Enter another name." },
      { "obss.error.config", "The campaign could not be saved." },
      { "obss.error.csqassignedtocampaign", "A contact service queue assigned to a campaign cannot be removed from outbound." },
      { "obss.error.saveob", "The outbound settings could not be saved." },
      { "obss.error.portinuse", "Port {0} is in use. Choose another local port." },
      { "obss.error.savesipgateway", "The SIP gateway settings could not be saved." },
      { "obss.error.deletecontacts", "The contacts of the campaign could not be deleted." },
      { "obss.error.deletecontacts.campaignactive", "The campaign is running now: disable it or wait until it ends before deleting its contacts." },
      { "obss.error.import", "The contacts could not be imported." },
      { "obss.import.contacts.success", "Imported all contacts successfully." },
      { "obss.import.contacts.inprogress", "The contacts are being imported." },
      { "obss.import.errorinvalidcontact", "Some contacts are not valid and were not imported." },
      { "obss.import.concurrent.automatic.error", "An import of contacts for this campaign is running already. Try again later." },
      { "obss.import.automatic.success", "The automatic import settings were saved." },
      { "obss.import.automatic.error", "The automatic import settings could not be saved." },
      { "obss.import.automatic.testconnection.error.authfail", "The SFTP server refused the user name or password." },
      { "obss.import.automatic.testconnection.error.authfailrsa", "The SFTP server refused the RSA key." },
      { "obss.import.automatic.testconnection.error.sftpchannel", "No SFTP channel could be opened on the server." },
      { "obss.import.automatic.testconnection.error.incorrectdetails", "The SFTP server details are not correct." },
      { "obss.import.automatic.https.testconnection.cert.error", "The HTTPS server's certificate is not trusted." },
      { "obss.import.automatic.https.testconnection.unknown.host.error", "The HTTPS server's host is unknown." },
      { "obss.import.automatic.https.testconnection.connect.error", "The HTTPS server cannot be reached." },
      { "obss.import.automatic.https.testconnection.error.authfail", "The HTTPS server refused the user name or password." },
      { "obss.import.automatic.https.testconnection.error.notfound", "The file was not found on the HTTPS server." },
      { "obss.import.automatic.https.testconnection.other.error", "The HTTPS server could not be reached or refused the request." },
      { "obss.import.https.protocol.check", "The URL must begin with https://." },
      { "obss.success.genconfig.save", "The outbound settings were saved." },
      { "obss.success.gatewayconfig.save", "The SIP gateway settings were saved." },
      { "obss.success.config.save", "The campaign was saved." },
      { "obss.success.config.delete", "The campaign was deleted." },
      { "obss.success.areacode.save", "The area code was saved." },
      { "obss.success.areacode.delete", "The area code was deleted." },
      { "sql.error.general", "A database error occurred." },
      { "repos.error.general", "A configuration store error occurred." },
      { "publisherDB.down.error", "The publisher's database is not available." },
      { "subscriberDB.down.error", "The subscriber's database is not available." }
      };
}
