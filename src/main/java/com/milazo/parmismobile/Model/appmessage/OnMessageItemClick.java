/*
 * Callback through which an implementer receives the Notification chosen by a click.
 */
package com.milazo.parmismobile.Model.appmessage;

public interface OnMessageItemClick {
    void OnItemSelect(Notification notification);
}
