/*
 * Supplies the fixed key-to-text table for the system parameters page. It holds buttons and status
 * lines, read and save errors, per-field validation messages and secure RTP outcomes. Range
 * messages carry their bounds as placeholders, for example {0} and {1}, so changing a range means
 * changing the arguments the caller passes, not the text. Two port messages instead write the
 * range 1 to 65535 into the text itself. The RMI port range message takes four arguments, {0} to
 * {3}, for two separate allowed ranges.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * System parameters page texts; each inner array of contents is a key followed by its display
 * text. Texts read through MessageFormat take their arguments as {0}, {1}, ...
 */
public final class SystemParams extends ListResourceBundle {

  /**
   * Returns the shared static array directly, so every caller sees the same entries.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * For texts passed through MessageFormat, arguments 5 and 10 turn
   * sysparams.error.maxsteps.maxsize into "The number of script steps must be between 5 and 10." A
   * literal apostrophe in such a text would have to be doubled, because a single quote starts a
   * quoted section in MessageFormat. The proxy texts pair each field with the one it needs: host
   * needs port, port needs host, user name needs a SOCKS host and a password, and password needs a
   * user name. Each pairing is its own key.
   */
  private static final Object[][] contents = {
      { "sysparams.title", "System Parameters" },
      { "sysparams.button.update", "Update" },
      { "sysparams.button.reset", "Load Default" },
      { "sysparams.button.next", "Next" },
      { "sysparams.label.wait", "Saving the system parameters, please wait." },
      { "sysparams.label.continue", "Continue" },
      { "sysparams.error.read", "The system parameters could not be read." },
      { "sysparams.error.save", "The system parameters could not be saved." },
      { "sysparams.error.codec.update", "The codec could not be updated." },
      { "sysparams.error.mrcp.update", "The MRCP version could not be updated." },
      { "sysparams.error.swvalue.update", "The sliding window value could not be updated." },
      { "sysparams.status.rmiport", "The RMI port could not be changed on every node." },
      { "sysparams.error.customizedlanguage.specialchrs", "A customizable locale may not contain {0}." },
      { "sysparams.error.defcurrency.specialchrs", "The default currency may not contain {0}." },
      { "sysparams.error.invalid.codec", "The codec is not valid." },
      { "sysparams.error.invalid.ttsprovider", "The TTS provider must be one of {0}." },
      { "sysparams.error.userprompts.override.systemprompts", "Choose whether user prompts override system prompts." },
      { "sysparams.error.maxsteps", "The number of script steps must be a number." },
      { "sysparams.error.maxsteps.maxsize", "The number of script steps must be between {0} and {1}." },
      { "sysparams.error.tasks.maxsize", "The number of additional tasks must be between {0} and {1}." },
      { "sysparams.error.session", "The session timeout must be a number." },
      { "sysparams.error.session.maxsize", "The session timeout must be between {0} and {1}." },
      { "sysparams.error.obseats", "The number of outbound seats must be a number." },
      { "sysparams.error.obseats.maxlimit", "The number of outbound seats may not exceed {0}." },
      { "sysparams.error.agentstate.after.rna", "Choose the agent state after ring no answer." },
      { "sysparams.error.agentstate.notready.when.busyon.nonacdline", "Choose whether agents go Not Ready when busy on a non-ACD line." },
      { "sysparams.error.persistent.connection", "Choose whether connections are encrypted." },
      { "sysparams.error.agentstate.acd.sharedline.status", "Choose the agent device selection." },
      { "sysparams.error.rmiportvalue", "The RMI port must be a number." },
      { "sysparams.error.rmiport.maxsize", "The RMI port must be between {0} and {1} or between {2} and {3}." },
      { "sysparams.error.tcpmaxerror", "The RmCm TCP port must be between 1 and 65535." },
      { "sysparams.error.mltcpmaxerror", "The master listener TCP port must be between 1 and 65535." },
      { "sysparams.error.proxyhost", "The {0} proxy host name may not be empty while email uses it." },
      { "sysparams.error.invalidhostname", "The proxy host name is not valid." },
      { "sysparams.error.invalidport", "The proxy port must be between 1 and 65535." },
      { "sysparams.error.hostwithoutport", "Enter a port for the proxy host." },
      { "sysparams.error.portwithouthost", "Enter a host for the proxy port." },
      { "sysparams.error.usernamewithouthost", "Enter a SOCKS proxy host for the user name." },
      { "sysparams.error.usernamewithoutpassword", "Enter a password for the SOCKS proxy user name." },
      { "sysparams.error.passwordwithoutusername", "Enter a user name for the SOCKS proxy password." },
      { "systemparams.engine.restart.status.msg", "The system parameters were saved. Restart the engine for some changes to take effect." },
      { "systemparams.securertp.enable.config.failed.status", "Secure RTP could not be enabled." },
      { "systemparams.securertp.disable.config.failed.status", "Secure RTP could not be disabled." },
      { "systemparams.securertp.cucm.mixedmode.disable.status", "Secure RTP needs the Unified CM cluster in mixed mode." },
      { "systemparams.securertp.error.status", "Secure RTP could not be configured." },
      { "systemparams.securertp.axl.error", "Unified CM refused the AXL request {0}." },
      { "systemparams.securertp.cucm.notfound.error", "Unified CM {0} could not be reached." },
      { "systemparams.securertp.cucm.publisher.notfound.error", "The Unified CM publisher {0} could not be reached." },
      { "systemparams.securertp.internalserver.error", "An internal error stopped the secure RTP change." },
      { "systemparams.appuser.sync.error.msg", "The application users could not be synchronized." } };
}
