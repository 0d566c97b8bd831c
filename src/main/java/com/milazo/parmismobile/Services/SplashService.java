/*
 * Downloads splash images into the images directory and records each download in MyDatabaseHelper.
 * It first retries every splash that the database marks as not downloaded. It then converts the
 * JSON list cached under "SplashDto" into SplashObject rows, stores them and downloads each one.
 * Any exception thrown along the way is printed and ends the remaining work for that intent.
 */
package com.milazo.parmismobile.Services;

import com.milazo.parmismobile.Class.Helper.Path;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.SplashObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashService extends IntentService {
    public SplashService() {
        super("SplashService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            String splashListString = sharedPreferences.getString("SplashDto", null);
            List<ResponseInitializeDTO.SpalshDTO> splashDTos = new ArrayList<>();
            // A null or empty cache leaves the list empty, so only the retry loop does any work.
            if (splashListString != null && !splashListString.equals("")) {
                Type listType = new SplashListTypeToken().getType();
                splashDTos = new Gson().fromJson(splashListString, listType);
            }


            // The cache is cleared before the downloads start, so a cached list is converted and
            // stored at most once even if a later step throws.
            sharedPreferences.edit().putString("SplashDto", "").apply();
            MyDatabaseHelper dbHelper = new MyDatabaseHelper(getApplicationContext());
            List<SplashObject> notDownloadedSplashes = dbHelper.getNotDownloadedSplashes();
            for (SplashObject splashObject : notDownloadedSplashes) {
                boolean status = downloadSplash(splashObject);
                dbHelper.setDownloaded(splashObject.getAddress(), status);
            }
            ArrayList<SplashObject> splashesList = convertToSplashObjects(splashDTos);
            dbHelper.addListSplash(splashesList);
            for (SplashObject splashObject : splashesList) {
                boolean status = downloadSplash(splashObject);
                dbHelper.setDownloaded(splashObject.getAddress(), status);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses each DTO's list index as the id, takes the image address and link from the DTO, and
     * sets every other field to 0 or an empty string.
     */
    public static ArrayList<SplashObject> convertToSplashObjects(List<ResponseInitializeDTO.SpalshDTO> list) {
        ArrayList<SplashObject> splashObjects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SplashObject tempObject = new SplashObject();
            ResponseInitializeDTO.SpalshDTO tempDTO = list.get(i);
            tempObject.setId(i);

            tempObject.setAddress(tempDTO.ImageAddress);
            String[] tempString = tempDTO.ImageAddress.split("/");
            // The file name is the text after the last '/', so "img/a.jpg" gives "a.jpg"; split
            // drops trailing empty strings, so "img/b/" gives "b".
            tempObject.setFileName(tempString[tempString.length - 1]);
            tempObject.setDelayTime(0);
            tempObject.setStartDate("");
            tempObject.setEndDate("");
            tempObject.setForce(0);
            tempObject.setPeriority(0);
            tempObject.setUrl(tempDTO.Link);
            tempObject.setType(0);
            splashObjects.add(tempObject);
        }
        return splashObjects;
    }

    /**
     * Returns false only for an IOException; any other exception passes up to onHandleIntent's
     * catch. The file is saved under splashObject.getFileName(), not under the name computed here.
     */
    public static boolean downloadSplash(SplashObject splashObject) {
        try {
            String fileName = splashObject.getAddress().substring(splashObject.getAddress().lastIndexOf('/') + 1);
            // replace removes every occurrence of the file name, so "img/a.jpg" becomes the folder
            // "img/".
            String folderUrl = splashObject.getAddress().replace(fileName, "");

            FileDownloadTask fileDownloadTask = new FileDownloadTask();
            fileDownloadTask.downloadFile(folderUrl, Path.IMAGES_DIRECTORY_PATH, splashObject.getFileName());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
