/*
 * Reads one tutorial JSON object into a new Tutorials instance, one named key per field, in a
 * fixed order.
 */
package com.milazo.parmismobile.Parser;

import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Tutorials;

import org.json.JSONObject;

public class TutorialsJsonParser {





    public Tutorials parseTutorialJson(JSONObject jsonObject){
        Tutorials tutorial =  new Tutorials();
        try {
            tutorial.setId(jsonObject.getInt("id"));
            tutorial.setSubject(jsonObject.getString("subject"));
            tutorial.setVideoLink(jsonObject.getString("videoLink"));
            tutorial.setTag(jsonObject.getInt("tag"));
            tutorial.setOrder(jsonObject.getInt("order"));
            tutorial.setStatus(jsonObject.getInt("status"));
            tutorial.setImageLink(jsonObject.getString("imgLink"));
            tutorial.setLanguage(jsonObject.getString("language"));


        }catch (Exception ex){
            Log.d("jsonparser","error");
        }
        return tutorial;
    }


}
