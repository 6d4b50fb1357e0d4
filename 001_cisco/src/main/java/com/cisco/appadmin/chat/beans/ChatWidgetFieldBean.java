/*
 * Declares an empty class with only the implicit default constructor.
 */
package com.cisco.appadmin.chat.beans;

public class ChatWidgetFieldBean {
}
