/*
 * Gives the base bundle a fixed table of application-management texts: name prompts, error texts
 * for failures while reading or saving an application, duplicate id and name errors, labels and
 * list options. The app.error.cfgvar entries hold one input prompt per configuration variable
 * type. Several types share a text: bigint, integer and long all read "Enter a whole number", and
 * double and float both read "Enter a number", so the type cannot be told from the text alone. The
 * app.sim.var entries give the display names of six variable kinds.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Application management texts; each inner array of contents is a key followed by its display text.
 */
public final class AppRB extends ListResourceBundle {

  /**
   * Returns the static table itself, not a copy, so every caller gets the same rows; being final,
   * it cannot be overridden.
   */
  protected final Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key and then its text. app.label.enabled.yes and app.label.enabled.no turn a
   * flag into Yes or No. The four expression errors follow one pattern, one per kind of
   * expression: document, grammar, prompt and script.
   */
  private static final Object[][] contents = {
      { "app.enter.document.name", "Enter a document name" },
      { "app.enter.grammar.name", "Enter a grammar name" },
      { "app.enter.name", "Enter a name" },
      { "app.enter.prompt.invalidprompt", "The prompt is not valid" },
      { "app.error.CE", "A configuration error occurred." },
      { "app.error.E", "An error occurred while saving the application." },
      { "app.error.GEx", "An error occurred while reading or writing the application configuration." },
      { "app.error.IOE", "An input/output error occurred while reading the application configuration." },
      { "app.error.classNFE", "The application configuration class was not found." },
      { "app.error.cfgvar.bigdec", "Enter a decimal number" },
      { "app.error.cfgvar.bigint", "Enter a whole number" },
      { "app.error.cfgvar.boolean", "Enter true or false" },
      { "app.error.cfgvar.char", "Enter a single character" },
      { "app.error.cfgvar.currency", "Enter a currency code" },
      { "app.error.cfgvar.date", "Enter a date" },
      { "app.error.cfgvar.double", "Enter a number" },
      { "app.error.cfgvar.float", "Enter a number" },
      { "app.error.cfgvar.integer", "Enter a whole number" },
      { "app.error.cfgvar.locale", "Enter a locale such as en_US" },
      { "app.error.cfgvar.long", "Enter a whole number" },
      { "app.error.cfgvar.string", "Enter a text" },
      { "app.error.cfgvar.timezone", "Enter a time zone" },
      { "app.error.docexpression", "The document expression is not valid." },
      { "app.error.grammarexpression", "The grammar expression is not valid." },
      { "app.error.promptexpression", "The prompt expression is not valid." },
      { "app.error.scriptexpression", "The script expression is not valid." },
      { "app.error.id.duplicate", "An application with this ID already exists." },
      { "app.error.name.duplicate", "An application with this name already exists." },
      { "app.label.enabled.no", "No" },
      { "app.label.enabled.yes", "Yes" },
      { "app.no.selection", "No selection" },
      { "app.show.documents", "Show documents" },
      { "app.show.grammars", "Show grammars" },
      { "app.show.prompts", "Show prompts" },
      { "app.sim.var.bool", "Boolean" },
      { "app.sim.var.fileprompt", "File prompt" },
      { "app.sim.var.int", "Integer" },
      { "app.sim.var.string", "String" },
      { "app.sim.var.sysprompt", "System prompt" },
      { "app.sim.var.userprompt", "User prompt" },
      { "generic.persistance.error", "The configuration could not be saved. Please check the database." },
      { "generic.error", "An error occurred. Please check the log for details." }
      };
}
