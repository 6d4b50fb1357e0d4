/*
 * Supplies the fixed key-to-text table for adding a trigger in two steps. The type selection page
 * offers the trigger.type entries and shows trigger.error.type when no type is chosen. The forward
 * page then explains the next step and offers a continue button and a return link.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Texts of the trigger type pages (TriggerController: triggerSelect.jsp, TriggerForward.jsp); each
 * inner array of contents is a key followed by its display text.
 */
public final class TriggerRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * The trigger.type.* texts name the trigger types that triggerSelect.jsp offers.
   */
  private static final Object[][] contents = {
      { "trigger.title", "Add a New Trigger" },
      { "trigger.label.type", "Trigger Type" },
      { "trigger.type.jtapi", "Telephony (JTAPI) Trigger" },
      { "trigger.type.http", "HTTP Trigger" },
      { "trigger.type.sip", "SIP Trigger" },
      { "trigger.button.next", "Next" },
      { "trigger.forward.text", "Continue to the page that adds a trigger of the chosen type." },
      { "trigger.button.continue", "Continue" },
      { "trigger.error.type", "Choose a trigger type." },
      { "trigger.return", "Return to the main menu" }
      };
}
