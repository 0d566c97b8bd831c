/*
 * Holds an ad list read from JSON: a Title, a Circular flag with its CircularTimer, and Details
 * entries that each carry a priority, link, image, size and AdsType.
 */
package com.milazo.parmismobile.Model.Json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsDto
{
    public enum AdsType
    {
        /**
         * Gson maps JSON "0" to Ads and "1" to Shop, so the JSON text differs from getValue, which
         * gives 1 and 2.
         */
        @SerializedName("0")
        Ads(1),
        @SerializedName("1")
        Shop(2);

        int Value;
        AdsType(int value) {
            Value = value;
        }
        public int getValue()
        {
            return Value;
        }
    }
    public static class AdsDetailDto{
        public int Priority;
        public long AdsID;
        public String Title;
        public String AddressLink;
        public String ImageAddress;
        public long Width;
        public long Height;
        public AdsType AdsType;
    }
    public String Title;
    public boolean Circular;
    public long CircularTimer;
    public List<AdsDetailDto> Details;
}
