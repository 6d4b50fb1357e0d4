package com.cisco.config.axl;

/**
 * Stand-in for the AXL error of an add that would repeat a unique value (a device name, a
 * directory number in its partition, a user id, a row of a unique index).
 */
public class DuplicateValueAXLException extends AXLException {

    public DuplicateValueAXLException(String message) {
        super(message);
    }
}
