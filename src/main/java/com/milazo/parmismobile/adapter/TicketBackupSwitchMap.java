/*
 * Abstract class with no members; it adds no state or behavior.
 */
package com.milazo.parmismobile.adapter;

public abstract class TicketBackupSwitchMap {
}
