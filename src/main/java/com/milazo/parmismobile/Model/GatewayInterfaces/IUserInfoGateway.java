/*
 * Declares the local user record, read and written as a ConsumerDataDto, plus its stored password,
 * unique id, consumer name and id, and country lookups by id or as a list of string arrays.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;

import java.util.List;

public interface IUserInfoGateway {

    boolean isExistsUserInfo();

    List<String> getCountry(int id);

    boolean clearPassword();

    String getUserPassword();

    boolean setPassword(String password);

    boolean saveUserInfo(ConsumerDataDto dto);

    boolean updateUserInfo(ConsumerDataDto dto);

    ConsumerDataDto getUserInfo();

    String getUniqID();

    boolean updateUniqID(String uniqID);

    List<String[]> getCountryList();

    String getConsumerName();

    int getConsumerID();
}
