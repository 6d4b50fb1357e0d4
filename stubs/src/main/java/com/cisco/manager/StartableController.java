package com.cisco.manager;

/** Stand-in for the node manager's handle that it gives a component it starts ({@link Startable}). */
public interface StartableController {
}
