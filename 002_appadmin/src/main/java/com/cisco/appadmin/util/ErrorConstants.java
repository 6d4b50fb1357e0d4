package com.cisco.appadmin.util;

/**
 * Error constants shared by the controllers that implement it (app/ui/AppController). No
 * constant of it is read by the code yet: the error keys in use are spelled out where they are
 * used, so it declares none.
 */
public interface ErrorConstants {
}
