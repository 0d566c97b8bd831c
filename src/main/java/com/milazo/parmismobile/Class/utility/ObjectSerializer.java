/*
 * Empty class with no members beyond the implicit constructor.
 */
package com.milazo.parmismobile.Class.utility;

public class ObjectSerializer {
}
