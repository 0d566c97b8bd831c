/*
 * Subclass that fixes the generic type List<GeneralMessgaeDTO> in its superclass signature, so a
 * type-token lookup can see the element type.
 */
package com.milazo.parmismobile.Main.newui;

import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

import java.util.List;

import reflect.GsonTypeToken;

class GeneralMessageListToken extends GsonTypeToken<List<ResponseInitializeDTO.GeneralMessgaeDTO>> {
    public GeneralMessageListToken() {}
}
