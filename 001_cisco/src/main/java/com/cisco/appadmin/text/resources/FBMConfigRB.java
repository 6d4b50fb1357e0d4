/*
 * Supplies the default chat messages, one for each chat stage from welcome through rating, by
 * returning a single static key-text table.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Default texts of the Facebook Messenger channel (read through java.util.ResourceBundle by
 * MessageBundle); each inner array of contents is a key followed by its text.
 */
public final class FBMConfigRB extends ListResourceBundle {

  /**
   * Returns the static table itself, so a caller writing into it would change the defaults for all
   * later readers.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Eleven rows. Every key but two follows fbm.default.NAME.msg. The two postChatRating rows end
   * in offerMessage and completedMessage instead, so those two must be looked up by their full
   * names.
   */
  private static final Object[][] contents = {
      { "fbm.default.welcome.msg", "Welcome! Choose what you need help with." },
      { "fbm.default.waitforagent.msg", "Please wait while we connect you to an agent." },
      { "fbm.default.jointimeout.msg", "All our agents are busy. Please try again later." },
      { "fbm.default.ended.msg", "The chat has ended. Thank you for contacting us." },
      { "fbm.default.ps.caption.msg", "What can we help you with?" },
      { "fbm.default.unsupportedcontent.msg", "This kind of message is not supported." },
      { "fbm.default.unknownerror.msg", "The chat ended because of an error. Please try again." },
      { "fbm.default.agentunavailable.msg", "The agent is no longer available. The chat has ended." },
      { "fbm.default.inactivity.msg", "The chat ended because there was no activity." },
      { "fbm.default.postChatRating.offerMessage", "Please rate your chat with us." },
      { "fbm.default.postChatRating.completedMessage", "Thank you for your rating." } };
}
