/*
 * Checked exception that carries no message or cause.
 */
package com.cisco.appadmin.util;

public class SecureDirectoryException extends Exception
{
   public SecureDirectoryException()
   {
   }
}
