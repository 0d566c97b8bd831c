/*
 * A subclass that fixes GsonTypeToken's type argument to List<ResponseInitializeDTO.SpalshDTO>, so
 * the element type stays in its generic superclass signature.
 */
package com.milazo.parmismobile.Services;

import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

import reflect.GsonTypeToken;

import java.util.List;

class SplashListTypeToken extends GsonTypeToken<List<ResponseInitializeDTO.SpalshDTO>> {
    public SplashListTypeToken() {
    }
}
