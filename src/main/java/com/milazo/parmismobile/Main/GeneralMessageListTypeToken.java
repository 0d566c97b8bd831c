/*
 * Subclass that fixes the generic argument, so getType() gives Gson the full
 * list-of-GeneralMessgaeDTO type.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

import java.util.List;

import reflect.GsonTypeToken;

class GeneralMessageListTypeToken extends GsonTypeToken<List<ResponseInitializeDTO.GeneralMessgaeDTO>> {
    public GeneralMessageListTypeToken() {
    }
}
