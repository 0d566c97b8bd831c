/*
 * Polls the general-message endpoint with this device's unique id and works through the returned
 * messages. Each message goes into the local conversation database and gets its own notification,
 * and the received ids are then reported back to the server. All work runs on the IntentService
 * worker thread and only when an internet connection is available. sendNotification opens
 * ConversationActivity on the stored header message for a Gid. It uses the Gid as both the
 * PendingIntent request code and the notification id, so each general message keeps a separate
 * notification.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMessageNotify extends IntentService{

    /**
     * Holds the "general_Message" array from the latest successful response.
     */
    JSONArray generalMessage = null;

	private NotificationManager mNotificationManager;

	// constructor
    public GMessageNotify() {
        super("GMessage Service");
    }
    /**
     * constructor
     * @param name Used to name the worker thread, important only for debugging.
     */
    public GMessageNotify(String name) {
        super(name);
    }


	@Override
    protected void onHandleIntent(Intent intent) {
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		Internet internet = new Internet();
		Log.d("GMessage service call ", "in onHandele");
		if (internet.isConnectingToInternetComplitly(this)) {
            IUserInfoGateway userInfoGateway=new UserInfoGateway(this);
            String uniqID=userInfoGateway.getUniqID();
            // add nameValuePair
            List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
            pairParams.add(new BasicNameValuePair("UUID", uniqID));
            JSONObject json = internet.makeHttpRequest("https://webservice.example/android-webservice/general_message.php", "POST", pairParams);
            Log.d("response from site is", json.toString());
            Log.d("user IMI",""+uniqID);
            try {
                // The server signals failure with an "error" key; isNull is true when that key is
                // absent or JSON null, which selects the success path.
                if (json.isNull("error")) {
                    generalMessage = json.getJSONArray("general_Message");
                    String ids="";
                    Log.d("Question list ","general message lenght is "+generalMessage.length());
					for (int i = 0; i < generalMessage.length(); i++) {
						JSONObject c = generalMessage.getJSONObject(i);
						// The message is stored only when this check returns true; the id is still
						// collected and the notification still posted either way.
						if(db.checkDuplicateConversationByGid(c.getString("Gid"))) {
							db.storeConversation(c.getString("time"), 
												c.getString("date"), 
												"parmismobile", 
						 						c.getString("title"), 
						 						c.getString("message"),
						 						"-2",
						 						"-2",
						 						"-2",
						 						c.getString("Gid"),
												1, 
												2, 
												-3);
						}
						// Builds a dash-terminated list, e.g. Gids 12 and 15 give "12-15-".
						ids=ids+c.getString("Gid")+"-";
                        // Gid must be numeric; a non-numeric value throws NumberFormatException,
                        // which the JSONException handler below does not catch.
                        sendNotification(c.getString("Gid"),Integer.parseInt(c.getString("Gid")));
					}


                    // report the received message ids back to the server
                    List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
                    // The acknowledgement is sent even for an empty array (ids then ""), and its
                    // response is ignored.
                    paramsf.add(new BasicNameValuePair("success", "yes"));
                    paramsf.add(new BasicNameValuePair("uniqueId", uniqID));
                    paramsf.add(new BasicNameValuePair("generalMessageIds", ids));
                    Internet internetf = new Internet();
                    internetf.makeHttpRequest("https://webservice.example/android-webservice/general_message.php", "POST", paramsf);

                } else {
                    Log.d("QuestionList/Internet", "Error in Post/Get method");
                }
            } catch (JSONException e) {
                Log.d("Exception happen ", "/After All-Json");
                e.printStackTrace();
            }
        }
	}	

/**
 * Posts a general-message notification whose tap opens the stored conversation for ticket_id.
 */
private void sendNotification(String ticket_id, int notificationId) {
    mNotificationManager = (NotificationManager) this
            .getSystemService(this.NOTIFICATION_SERVICE);
    Intent intent = new Intent(this, ConversationActivity.class);
    MyDatabaseHelper db = new MyDatabaseHelper(this);
    // Header lookup uses -2, the same marker stored for general messages in storeConversation
    // above.
    intent.putExtra("parentMessage", db.getHeaderMessage(Integer.parseInt(ticket_id),-2));
    intent.putExtra("messageType","General");
    // A distinct request code per Gid keeps each notification's PendingIntent, and its extras,
    // separate from the others.
    PendingIntent contentIntent = PendingIntent.getActivity(this,
            Integer.parseInt(ticket_id), intent, 2);

    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
        this).setSmallIcon(R.drawable.test_logo)
        .setContentTitle(this.getString(R.string.your_ticket_has_been_responded))
        .setStyle(new NotificationCompat.BigTextStyle().bigText(this.getString(R.string.click_view_answer)))
        .setContentText(this.getString(R.string.click_view_answer))
            .setAutoCancel(true);

    mBuilder.setContentIntent(contentIntent);
    // Reusing the same Gid replaces the existing notification instead of adding another.
    mNotificationManager.notify(notificationId, mBuilder.build());
   
}
	
}
