/*
 * Holds the English texts of the contact-center administration pages in one static table. First
 * come the error and result messages the servlets report, then the page titles, then the wizard
 * pages. getContents returns that table, the class keeps no other state, and nothing depends on
 * the order of calls.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * Contact-center pages texts (ICDServlet, RmCmProviderServlet, ICDUtil and the icd_*.jsp pages);
 * each inner array of contents is a key followed by its display text.
 */
public final class ICDRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Because the same static array is returned each time, the rows exist once per class load and
    // no call allocates; writing into the result would alter every later lookup.
    return contents;
  }

  /**
   * The three naming validation messages, for skills, resource groups and teams, list the same
   * forbidden characters character for character, so the lists need editing together to stay
   * alike. In the source the backslash is written twice and the double quote carries a backslash
   * in front, so the user sees a single backslash and a single quote. wizard.addresource.host ends
   * in a colon and wizard.addresource.nohost starts in lower case, so the pair reads as one line
   * when the second follows the first. The two esd.error.esdname.unique rows differ only in their
   * closing advice.
   */
  private static final Object[][] contents = {
      // errors and messages of the servlets
      { "sql.error.general", "A database error occurred." },
      { "sql.error.supidmissing", "The primary supervisor could not be read for the teams: " },
      { "repos.error.general", "The configuration could not be read." },
      { "user.error.general", "A user directory error occurred." },
      { "userIO.error.general", "The user directory could not be reached." },
      { "publisherDB.down.error", "The publisher database is not available." },
      { "subscriberDB.down.error", "The subscriber database is not available." },
      { "skill.error.read", "The skills could not be read." },
      { "skill.error.save", "The skill could not be saved." },
      { "skill.error.delete", "The skill could not be deleted." },
      { "skill.error.skillname.skillValidation", "A skill name may not contain any of & ( ) @ \\ { } : \" ' , ? / * + < > | %" },
      { "skill.error.skillname.unique", "A skill of that name exists already." },
      { "csd.error.read", "The contact service queue could not be read." },
      { "csd.error.save", "The contact service queue could not be saved." },
      { "csd.error.delete", "The contact service queue could not be deleted." },
      { "esd.error.esdname.unique", "A contact service queue of that name exists already." },
      { "esd.error.esdname.unique.nextpage", "A contact service queue of that name exists already; choose another name." },
      { "esd.dropdownmenu.resourcepool.notselected", "<None>" },
      { "esd.dropdownmenu.resourceselection.longestavailable", "Longest Available" },
      { "resource.error.list", "The resources could not be read." },
      { "resource.error.readresource", "The resource could not be read." },
      { "resource.error.readresource.license.error", "The resource could not be read: the system is in licence enforcement." },
      { "resource.error.save", "The resource could not be saved." },
      { "resource.error.delete", "The resources could not be deleted." },
      { "resource.success.save", "The resource was saved." },
      { "resource.success.delete", "The inactive resources were deleted." },
      { "resource.sync.blocked", "The resources could not be synchronized: no licence." },
      { "deviceandprofiles.sync.failed", "The devices and profiles of the application user could not be synchronized." },
      { "delrsrc.error.delresource", "The inactive resources could not be deleted." },
      { "resgrp.error.read", "The resource group could not be read." },
      { "resgrp.error.save", "The resource group could not be saved." },
      { "resgrp.error.delete", "The resource group could not be deleted." },
      { "resgrp.error.resgrp.resgrpValidation", "A resource group name may not contain any of & ( ) @ \\ { } : \" ' , ? / * + < > | %" },
      { "rg.error.rgname.unique", "A resource group of that name exists already." },
      { "abr.label.read.failed", "The agent settings could not be read." },
      { "abr.label.update.failed", "The agent settings could not be saved." },
      { "team.error.readteams", "The teams could not be read." },
      { "team.error.readteam", "The team could not be read." },
      { "team.error.save", "The team could not be saved." },
      { "team.error.delete", "The team could not be deleted." },
      { "team.error.teamname.teamnameValidation", "A team name may not contain any of & ( ) @ \\ { } : \" ' , ? / * + < > | %" },
      { "team.error.teamname.unique", "A team of that name exists already." },
      { "rmjtapi.error.classNFE", "The RmCm provider configuration could not be loaded." },
      { "rmjtapi.error.IOE", "The RmCm provider configuration could not be read." },
      { "rmjtapi.error.CE", "The RmCm provider is not configured." },
      { "rmjtapi.error.GEx", "The RmCm provider could not be shown." },
      // page titles
      { "icd.title.skills", "Skills" },
      { "icd.title.skill", "Skill" },
      { "icd.title.skilldelete", "Skill in use" },
      { "icd.title.skillreport", "Skill report" },
      { "icd.title.csqs", "Contact Service Queues" },
      { "icd.title.csq", "Contact Service Queue" },
      { "icd.title.csqresources", "Contact Service Queue resources" },
      { "icd.title.csqreport", "Contact Service Queue report" },
      { "icd.title.resources", "Resources" },
      { "icd.title.resource", "Resource" },
      { "icd.title.resourcereport", "Resource report" },
      { "icd.title.inactive", "Inactive agents" },
      { "icd.title.rgs", "Resource Groups" },
      { "icd.title.rg", "Resource Group" },
      { "icd.title.rgreport", "Resource Group report" },
      { "icd.title.rgdelete", "Resource Group in use" },
      { "icd.title.bulkskill", "Assign Skills" },
      { "icd.title.abr", "Agent Based Routing Settings" },
      { "icd.title.teams", "Teams" },
      { "icd.title.team", "Team" },
      { "icd.title.teamreport", "Team report" },
      { "icd.title.rmjtapi", "RmCm Provider" },
      // WizardServlet pages
      { "wizard.app.title", "Application Wizard" },
      { "wizard.app.text", "The wizard creates an application step by step: its script, then its trigger." },
      { "wizard.icd.title", "RmCm Wizard" },
      { "wizard.icd.text", "The wizard sets up the contact center step by step. Steps" },
      { "wizard.icd.skill", "Create skills" },
      { "wizard.icd.rg", "Create resource groups" },
      { "wizard.icd.addresource", "Add agents" },
      { "wizard.icd.supervisor", "Choose supervisors" },
      { "wizard.addresource.title", "Add Agents" },
      { "wizard.addresource.text", "Agents are users of the Unified CM with an extension. Add them there, then give them the agent role here." },
      { "wizard.addresource.host", "Unified CM:" },
      { "wizard.addresource.nohost", "none is configured" },
      { "wizard.button.next", "Next" },
      { "wizard.link.main", "Return to the main menu" }
  };
}
