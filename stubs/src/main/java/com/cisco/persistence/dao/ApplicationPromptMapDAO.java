package com.cisco.persistence.dao;

/** Stand-in for the platform's application-prompt map DAO: the prompts each application uses (store kind "db.applicationPromptMap", keyed by application name). */
public class ApplicationPromptMapDAO {

    public void txDeleteByApplicationName(String applicationName) {
        Rows.table(Rows.APPLICATION_PROMPTS).remove(applicationName);
    }
}
