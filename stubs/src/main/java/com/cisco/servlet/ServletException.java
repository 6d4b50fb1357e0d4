package com.cisco.servlet;

/** Stand-in for the platform's servlet exception: a javax.servlet.ServletException of its own. */
public class ServletException extends javax.servlet.ServletException {

    public ServletException(String message) {
        super(message);
    }
}
