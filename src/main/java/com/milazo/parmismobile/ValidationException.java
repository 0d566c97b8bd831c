/*
 * A checked exception type that adds nothing beyond Exception itself.
 */
package com.milazo.parmismobile;

public class ValidationException extends Exception {
}
