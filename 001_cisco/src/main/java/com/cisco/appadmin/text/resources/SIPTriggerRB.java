/*
 * Supplies the fixed key-to-text table used by the SIP trigger list, the trigger form and the
 * configuration check page. It covers validation and save errors, titles, labels, yes and no
 * texts, and buttons. Callers look texts up by exact key, so renaming a key here means renaming it
 * wherever it is read.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the SIP trigger pages and the CME configuration check (SIPTriggerServlet, SIPValidateServlet); each inner array of contents is a key followed by its display text.
 */
public final class SIPTriggerRB extends ListResourceBundle {

  /**
   * Returns the shared static array rather than a copy, so any write into it would change the text
   * for every later caller.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * dupe_trigger_cme repeats, word for word, the entry of the same key in SIPProviderRB, but the
   * two are kept apart. Two delete errors separate a delete that failed outright from one that
   * removed the trigger but left its directory number behind. Keep both keys if delete handling
   * changes. siptrig.text.invalid is written in parentheses, so it reads as a note appended after
   * another value rather than a sentence.
   */
  private static final Object[][] contents = {
      { "sip.trigger.servlet.error.message", "Error occurred during this operation. Please check the logs for more details." },
      { "siptrig.error.InvalidDN", "The directory number is not valid: use digits only." },
      { "siptrig.error.genericwrite", "The trigger could not be saved. Please check the logs for more details." },
      { "siptrig.error.trigname", "A trigger with this directory number already exists." },
      { "siptrig.error.creation", "The directory number could not be created on the CallManager Express." },
      { "siptrig.error.deletetrigger", "The trigger could not be deleted." },
      { "siptrig.error.deletetriggerfromcm", "The trigger was deleted, but its directory number could not be removed from the CallManager Express." },
      { "dupe_trigger_cme", "This directory number already exists on the CallManager Express." },
      { "siptrig.list.title", "Unified CM Express Telephony Triggers" },
      { "siptrig.list.count", "trigger(s)" },
      { "siptrig.configure.title", "Unified CM Express Telephony Trigger" },
      { "siptrig.validate.title", "Unified CM Express Configuration Check" },
      { "siptrig.validate.button.check", "Check again" },
      { "siptrig.label.sessionserver", "Session server id:" },
      { "siptrig.label.dn", "Directory number" },
      { "siptrig.label.appname", "Application" },
      { "siptrig.label.maxsessions", "Maximum sessions" },
      { "siptrig.label.enabled", "Enabled" },
      { "siptrig.label.description", "Description" },
      { "siptrig.label.idletimeout", "Idle timeout (ms)" },
      { "siptrig.label.locale", "Language" },
      { "siptrig.label.ccg", "Call control group:" },
      { "siptrig.label.dialoggroups", "Override media termination, dialog group ids:" },
      { "siptrig.label.available", "available:" },
      { "siptrig.text.invalid", "(invalid on the CallManager Express)" },
      { "siptrig.text.yes", "Yes" },
      { "siptrig.text.no", "No" },
      { "siptrig.text.defaultlocale", "System default" },
      { "siptrig.button.add", "Add" },
      { "siptrig.button.update", "Update" },
      { "siptrig.button.copy", "Copy" },
      { "siptrig.button.reload", "Refresh" },
      { "siptrig.button.delete", "Delete" },
      { "siptrig.button.cancel", "Cancel" },
  };
}
