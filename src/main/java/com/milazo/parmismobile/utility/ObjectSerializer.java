/*
 * Declares an empty public class with no fields or methods.
 */
package com.milazo.parmismobile.utility;

public class ObjectSerializer {
}
