/*
 * Carries start and end strings and two flags that default to true.
 */
package com.milazo.parmismobile.Model

open class ModelFilterInstallment(var end :String = "", var start : String ="", var tasvie : Boolean = true, var notTasvie : Boolean = true) {

}
