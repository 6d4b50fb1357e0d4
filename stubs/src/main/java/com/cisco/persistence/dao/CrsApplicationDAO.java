package com.cisco.persistence.dao;

import com.cisco.app.ApplicationConfig;
import com.cisco.persistence.entities.CrsApplicationEntity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's application DAO: the database rows of the applications (store kind "apps"). */
public class CrsApplicationDAO {

    public List<CrsApplicationEntity> readAllCrsApplication() {
        List<CrsApplicationEntity> applications = new ArrayList<>();
        for (Object row : Rows.all(Rows.APPS)) {
            ApplicationConfig app = (ApplicationConfig) row;
            applications.add(new CrsApplicationEntity(app.getId(), app.getName()));
        }
        return applications;
    }

    /** The name of the application with that id; null when there is none. */
    public String getApplicationName(int applicationId) {
        for (Object row : Rows.all(Rows.APPS)) {
            ApplicationConfig app = (ApplicationConfig) row;
            if (app.getId() == applicationId) {
                return app.getName();
            }
        }
        return null;
    }
}
