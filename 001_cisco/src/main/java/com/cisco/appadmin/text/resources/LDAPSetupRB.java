/*
 * Supplies the display texts for managing which users hold the administrator, supervisor,
 * historical reporting and agent roles. It also covers viewing and creating users, and the
 * first-run setup that creates the console's first administrator. All state is the one static
 * array returned by getContents; nothing here checks input or makes changes. The entries fall into
 * two groups: those the controller reads for errors and role rules, and those the pages show as
 * titles, labels, buttons and links.
 */
package com.cisco.appadmin.text.resources;

import com.cisco.util.ListResourceBundle;

/**
 * User management and user setup texts (LDAPSetupController and its pages); each inner array of
 * contents is a key followed by its display text.
 */
public final class LDAPSetupRB extends ListResourceBundle {

  /**
   * Returns the shared static array itself, not a copy.
   */
  protected final Object[][] getContents() {
    // Hands out the shared array, so any change a caller makes to an inner array is seen by every
    // later reader. No entry is copied or checked on the way.
    return contents;
  }

  /**
   * Several labels state input rules that only the code reading the form enforces. The search
   * field takes * as a wildcard, the role form separates ids with ;, and the password and PIN
   * fields ask for at least 5 characters; change the text and that code together. The
   * capabiltyupdate key keeps its spelling, since readers look it up by that exact string. Its
   * text ends with a colon and a space so that the list of users that failed follows it.
   */
  private static final Object[][] contents = {
      // read by LDAPSetupController
      { "ldapsetup.button.delete", "Delete" },
      { "ldapsetup.capabiltyupdate.cuicpermissions.error",
          "The roles were saved, but the reporting permissions of these users could not be updated: " },
      { "ldapsetup.error.dberror", "The users could not be saved in the database." },
      { "ldapsetup.error.generic", "The user operation could not be done." },
      { "ldapsetup.error.user", "The user directory could not be read or written." },
      { "ldapsetup.initialize.usermaintenance.completed", "User setup is complete." },
      { "userconfiguration.alert.agentCap", "The agent role cannot be removed from a user who supervises a team." },
      { "userconfiguration.duplicate.error", "A user with that id exists already." },
      { "userconfiguration.label.capability", "Roles" },
      { "userconfiguration.label.firstname", "First name" },
      { "userconfiguration.label.lastname", "Last name" },
      { "userconfiguration.label.userid", "User id" },
      { "usermaintenance.error.saveDB", "The roles could not be saved in the database." },
      { "usermaintenance.error.supervisors", "Cannot remove Supervisor role: the user is the primary supervisor of a team." },
      // pages
      { "ldapsetup.title", "User Management" },
      { "ldapsetup.admin.cap", "Administrators" },
      { "ldapsetup.super.cap", "Supervisors" },
      { "ldapsetup.hist.cap", "Historical reporting" },
      { "ldapsetup.agent.cap", "Agents" },
      { "ldapsetup.label.search", "User ids matching (* for any characters)" },
      { "ldapsetup.label.holders", "Users with this role:" },
      { "ldapsetup.label.others", "Users without this role" },
      { "ldapsetup.label.users", "Users who are to have this role (ids separated by ;)" },
      { "ldapsetup.label.reports", "Reports:" },
      { "ldapsetup.field.firstName", "First name" },
      { "ldapsetup.field.lastName", "Last name" },
      { "ldapsetup.field.name_Dialing", "Dialable name" },
      { "ldapsetup.field.primaryExtn", "Primary extension" },
      { "ldapsetup.field.agentExtn", "Agent extension" },
      { "ldapsetup.field.email", "E-mail" },
      { "ldapsetup.field.title", "Title" },
      { "ldapsetup.field.managerId", "Manager" },
      { "ldapsetup.field.dept", "Department" },
      { "ldapsetup.field.Password", "Password (at least 5 characters)" },
      { "ldapsetup.field.PIN", "PIN (at least 5 characters)" },
      { "ldapsetup.button.search", "Search" },
      { "ldapsetup.button.update", "Update" },
      { "ldapsetup.button.finish", "Finish setup" },
      { "ldapsetup.button.create", "Create" },
      { "ldapsetup.details.title", "User" },
      { "ldapsetup.create.title", "New User" },
      { "ldapsetup.cme.title", "User Setup" },
      { "ldapsetup.cme.text", "Create the first administrator of the console." },
      { "ldapsetup.results.title", "User Roles Changed" },
      { "ldapsetup.results.changed", "Your own roles were changed; sign in again for them to take effect." },
      { "ldapsetup.results.onlyadmin", "You are the only administrator: your administrator role was kept." },
      { "ldapsetup.updated.title", "Users Updated" },
      { "ldapsetup.updated.text", "The Unified CM cluster changed and the users were updated. Sign in again." },
      { "ldapsetup.wait.title", "Please wait" },
      { "ldapsetup.wait.text", "Continue" },
      { "ldapsetup.link.create", "Create a user" },
      { "ldapsetup.link.users", "User management" },
      { "ldapsetup.link.logout", "Sign in again" },
      { "ldapsetup.link.main", "Return to the main menu" }
      };
}
