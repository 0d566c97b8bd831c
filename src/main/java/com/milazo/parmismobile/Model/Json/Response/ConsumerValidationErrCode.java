/*
 * Consumer validation error codes, 0 to 3, equal to their declaration order.
 */
package com.milazo.parmismobile.Model.Json.Response;

public enum ConsumerValidationErrCode {

    None(0),EmailIsExist(1),MobileNumberIsExist(2),EmailAndMobileNumberIsExist(3);

    int ErrorCode;
    private ConsumerValidationErrCode(int errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * Looks up by position; because codes equal ordinals, valueOf(3) gives
     * EmailAndMobileNumberIsExist.
     */
    public ConsumerValidationErrCode valueOf(int type) {
        return ConsumerValidationErrCode.class.getEnumConstants()[type];
    }

    public int getErrorCode() {
        return ErrorCode;
    }
}
