/*
 * Carries two public string fields with no behaviour of their own.
 */
package com.milazo.parmismobile;

public class SecureMessage {
  public String Content;
  public String PlaintText;
}
