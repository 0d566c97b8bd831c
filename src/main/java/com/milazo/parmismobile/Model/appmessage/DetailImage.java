/*
 * Gson data holder for one image attachment. It carries a file name, the content as raw bytes or
 * as a Base64 string, and a path, and its accessors only read or replace fields without converting
 * between the two content forms.
 */
package com.milazo.parmismobile.Model.appmessage;

import com.google.gson.annotations.SerializedName;

public class DetailImage {
    private String imagePath;
    @SerializedName("fileName")
    private String mFileName;
    @SerializedName("value")
    private byte[] mValue;
    @SerializedName("valueBase64")
    private String mValueBase64;


    public String getFileName() {
        return mFileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public byte[] getValue() {
        return mValue;
    }

    public String getValueBase64() {
        return mValueBase64;
    }

    public void setFileName(String FileName) {
        this.mFileName = FileName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setValue(byte[] value) {
        this.mValue = value;
    }

    public void setValueBase64(String ValueBase64) {
        this.mValueBase64 = ValueBase64;
    }
}
