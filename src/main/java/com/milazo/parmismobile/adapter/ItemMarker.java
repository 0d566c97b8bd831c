/*
 * Declares no members, so implementing it adds no methods or obligations.
 */
package com.milazo.parmismobile.adapter;

public interface ItemMarker {
}
