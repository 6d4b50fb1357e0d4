package com.cisco.manager;

/** Stand-in for the platform node manager's component contract. */
public interface Startable {

    void start(StartableController controller, String[] args) throws ManagerException;
}
