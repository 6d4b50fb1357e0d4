package com.cisco.wf.admin.cloudconnect.service;

import com.cisco.standin.Store;

import java.util.Map;
import java.util.UUID;

import javax.persistence.NoResultException;

/**
 * Stand-in for the platform's deployment information: the deployment's id (made once, at the
 * first read) and the name an administrator gives it, in {@code Store.kind("cloudconnect")}.
 */
public enum DeploymentInfoService {

    INSTANCE;

    public String getDeploymentId() {
        Map<Object, Object> record = Store.kind("cloudconnect");
        synchronized (record) {
            Object id = record.get("deploymentId");
            if (id == null) {
                id = UUID.randomUUID().toString();
                record.put("deploymentId", id);
            }
            return (String) id;
        }
    }

    /** The name given; NoResultException when none was given. */
    public String getDeploymentName() {
        Object name = Store.kind("cloudconnect").get("deploymentName");
        if (name == null) {
            throw new NoResultException("No deployment name");
        }
        return (String) name;
    }

    public void persistDeploymentName(String name) {
        Store.kind("cloudconnect").put("deploymentName", name);
    }
}
