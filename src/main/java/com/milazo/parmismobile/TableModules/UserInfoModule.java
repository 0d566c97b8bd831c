/*
 * Saves consumer profile data through an IUserInfoGateway and builds the JSON request bodies for
 * registration, profile update, login and the notification-token update. Each builder fills DTOs
 * and serialises them with a fresh Gson. Registration and login attach the same device block from
 * deviceDataDto, which reads device details through Device and the stored Context. Language is
 * read from the current Localize locale at call time, and the token update reads the consumer id
 * from the gateway.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.Device;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.DeviceDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.LanguageApp;
import com.milazo.parmismobile.Model.Json.Parameters.LoginDto;
import com.milazo.parmismobile.Model.Json.Parameters.RegisterDataDto;
import com.milazo.parmismobile.WebServices.ConsumerTokenDTO;

/**
 * کلاس واسط ذخیره سازی اطلاعات کاربر
 */
public class UserInfoModule {

    private Context _context;

    IUserInfoGateway userGateway;

    public UserInfoModule(IUserInfoGateway userGateway, Context context) {
        this._context = context;
        this.userGateway = userGateway;
    }

    /**
     *
     * @return ذخیره سازی اطلاعات کاربر
     */
    public boolean saveUserInfo(ConsumerDataDto userInfo) {
        return userGateway.saveUserInfo(userInfo);
    }

    public boolean updateUserInfo(ConsumerDataDto userInfo) {
        return userGateway.updateUserInfo(userInfo);
    }

    public String setUpdateNotificationToken(String notificationToken){
        String json = "";

        ConsumerTokenDTO tokenDTO = new ConsumerTokenDTO();
        // The consumer id is read from the gateway at call time, so the JSON pairs the given token
        // with whatever id the gateway currently holds.
        tokenDTO.ConsumerID = userGateway.getConsumerID();
        tokenDTO.NotificationToken = notificationToken;

        Gson gson = new Gson();
        json = gson.toJson(tokenDTO);


        return json;
    }

    /**
     *
     * @param firstName
     * @param lastName
     * @param emailAddress
     * @param mobileNumber
     * @param password
     * @param countryID
     * @param invitationCode
     * @param notificationToken
     * @return json of register parameters
     */
    public String setRegisterParameters(String firstName, String lastName, String emailAddress,
                                        String mobileNumber, String password, int countryID, String invitationCode, String notificationToken) {
        String json = "";

        // The device block is built first and nested beside the consumer data in a
        // RegisterDataDto, so the JSON has two parts; the invitation code goes in as the
        // consumer's reagent code.
        DeviceDataDto deviceData = deviceDataDto(notificationToken);

        ConsumerDataDto consumerData = new ConsumerDataDto();
        consumerData.setFirstName(firstName);
        consumerData.setLastName(lastName);
        consumerData.setEmailAddress(emailAddress);
        consumerData.setPassword(password);
        consumerData.setLang(getLanguageID());
        consumerData.setMobileNumber(mobileNumber);
        consumerData.setCountryID(countryID);
        consumerData.setReagentCode(invitationCode);

        RegisterDataDto registerData = new RegisterDataDto();
        registerData.setConsumerData(consumerData);
        registerData.setDeviceData(deviceData);

        Gson gson = new Gson();
        json = gson.toJson(registerData);

        return json;
    }


    /**
     * Unlike registration, the consumer id is set and no device block or invitation code is sent;
     * the ConsumerDataDto itself becomes the JSON root.
     */
    public String setUpdateParameters(int consumerID, String firstName, String lastName,
                                      String emailAddress, String mobileNumber, String password, int countryID) {
        String json = "";

        ConsumerDataDto consumerData = new ConsumerDataDto();
        consumerData.setID(consumerID);
        consumerData.setFirstName(firstName);
        consumerData.setLastName(lastName);
        consumerData.setEmailAddress(emailAddress);
        consumerData.setPassword(password);
        consumerData.setLang(getLanguageID());
        consumerData.setMobileNumber(mobileNumber);
        consumerData.setCountryID(countryID);

        Gson gson = new Gson();
        json = gson.toJson(consumerData);

        return json;
    }

    /**
     *
     * @param consumerKey
     * @param consumerPass
     * @param notificationToken
     * @return json of login parameters
     */
    public String setLoginParameters(String consumerKey, String consumerPass, String notificationToken) {
        String json = "";

        // The credentials and the device block share one LoginDto, so the login body carries the
        // same device fields as registration.
        DeviceDataDto deviceData = deviceDataDto(notificationToken);

        LoginDto loginData = new LoginDto();
        loginData.setConsumerKey(consumerKey);
        loginData.setConsumerPass(consumerPass);
        loginData.setDeviceData(deviceData);

        Gson gson = new Gson();
        json = gson.toJson(loginData);

        return json;
    }


    /**
     *
     * @param notificationToken
     * @return dto of device information
     */
    private DeviceDataDto deviceDataDto(String notificationToken){
        DeviceDataDto deviceData = new DeviceDataDto();
        // OS and AppID are fixed at 1 for every request; the remaining fields come from Device,
        // and the IMEI lookup needs the stored Context.
        deviceData.setOS(1);
        deviceData.setAppID(1);
        deviceData.setOSVersion(Device.getVersionOS());
        deviceData.setIMEI(Device.getIMEI(_context));
        deviceData.setDeviceBrand(Device.getBerand());
        deviceData.setDeviceModel(Device.getModel());
        deviceData.setAppVersion(Device.getVersionName());
        deviceData.setNotificationToken(notificationToken);
        return deviceData;
    }

    /**
     *
     * @return language type of application
     */
    private int getLanguageID(){
        int languageID;

        // EnglishUS maps to En and ArabicSaudi to Ar; any other locale, including none, falls back
        // to Fa.
        if (Localize.getLocale() == LocaleTypes.EnglishUS){
            languageID = LanguageApp.En.getCode();
        }else if (Localize.getLocale() == LocaleTypes.ArabicSaudi){
            languageID = LanguageApp.Ar.getCode();
        }else {
            languageID = LanguageApp.Fa.getCode();
        }

        return languageID;
    }
}
