/*
 * Handles GCM pushes and dispatches data messages on their "action" extra. "GeneralMessage" pushes
 * are stored locally and then notified. "Ticket" pushes and pushes with no action get a
 * ticket-reply notification, while "GeneralLink" pushes show a notification that opens a URL and
 * carries a downloaded picture. Send-error and deleted message types are ignored, and unknown
 * actions produce nothing. Ticket notifications share the fixed id NOTIFICATION_ID, so a newer one
 * replaces an older one; general messages use their Gid, and link notifications use 5000.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class GcmIntentService extends IntentService{
	/**
	 * Shared id for every ticket-reply notification posted by this service.
	 */
	public static final int NOTIFICATION_ID = -1;
    
    private NotificationManager mNotificationManager;
    
    NotificationCompat.Builder builder;
   
    JSONArray generalMessage = null;
    List<String> userInfo;
    public String TAG="GCMIntentService";
     
    
    public GcmIntentService() {
        super("ParmisGCMService");
    }
 
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        // A missing bundle is only logged; no message type is examined.
        if(extras!=null){
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             * */
	            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	                // ignored
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	                // ignored
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            	// With no action, "message" is treated as a ticket id and must be numeric for
	            	// sendNotification.
	            	if(extras.getString("action")==null){
	            		sendNotification(extras.getString("message"));
	            		Log.d(TAG, "Can't handle action ");
	            	}else if(extras.getString("action").equals("GeneralMessage")){ 
	            		// save general message
	            		storeGeneralMessage(extras.getString("title"),
	            							extras.getString("message"),
	            							extras.getString("Gid"),
	            							extras.getString("time"),
	            							extras.getString("date"));
	            	}else if(extras.getString("action").equals("Ticket")){
	                       // For ticket pushes the "message" extra carries the ticket id, not
	                       // display text.
	                       Log.d(TAG, "extra is " + extras.getString("message"));
	                       sendNotification(extras.getString("message"));
	            	}else if(extras.getString("action").equals("GeneralLink")){
	            		// The "message" extra here holds both the URL and the text, split inside
	            		// sendLinkNotification.
	            		sendLinkNotification(extras.getString("title"),extras.getString("message"));
	            	}
	          	  	// Logged for every data message, including ones whose action matched no
	          	  	// branch.
	          	  	Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
	            }
        }
        }else{
        	Log.d("GCMIntentService","extra is null");
        }
    }
    
    /**
     * Ticket-reply notification; a null id is skipped and a non-numeric id throws
     * NumberFormatException.
     */
    private void sendNotification(String ticket_id) {
        if(ticket_id!=null) {
            mNotificationManager = (NotificationManager) this
                    .getSystemService(this.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, ConversationActivity.class);
            MyDatabaseHelper db = new MyDatabaseHelper(this);
            // -1 selects ticket headers, whereas general messages use -2.
            intent.putExtra("parentMessage", db.getHeaderMessage(Integer.parseInt(ticket_id), -1));
            intent.putExtra("parentId", ticket_id);
            // Request code 0 means every ticket notification shares one PendingIntent, updated with the latest extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.test_logo)
                    .setContentTitle(this.getString(R.string.your_ticket_has_been_responded))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(this.getString(R.string.click_view_answer)))
                    .setContentText(this.getString(R.string.click_view_answer))
                    .setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            // Fixed id, so only the latest ticket reply is shown.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Stores a pushed general message without the duplicate check used by the polling service. It
     * then notifies with the Gid, which must be numeric, as the notification id.
     */
    private void storeGeneralMessage(String title,String message,String Gid,String time,String date){
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        db.storeConversation( time,
                date,
                "parmismobile",
                title,
                message,
                "-2",
                "-2",
                "-2",
                Gid,
                1,
                2,
                -3);
        sendNotification(Gid,Integer.parseInt(Gid));
    }


    public void sendLinkNotification(String title,String linkMessage) {
        String link;
        String message = null;  //     url;message
        String imageName="notification.jpg";
        Internet internet=new Internet();
        // Called before the bitmap is decoded from ParmisData/images/notification.jpg on external
        // storage below.
        internet.downloadFile(imageName,"");
        StringTokenizer st=new StringTokenizer(linkMessage, ";;;");
        link=null;
        if(st.hasMoreTokens()){
            link=st.nextToken();
            // A URL with no following text leaves the message as "".
            message=st.hasMoreTokens() ? st.nextToken() : "";
        }
        Log.d("link",link);
        Log.d("message",message);
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(this.NOTIFICATION_SERVICE);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));

        // Fixed request code and notification id 5000, so a new link notification replaces the
        // previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 5000, intent, 2);
        String path=Environment.getExternalStorageDirectory()+"/" +
                "ParmisData" + "/"
                +"images"+ "/"+imageName;
        // decodeFile returns null when the file is missing or undecodable, leaving the
        // notification without a picture.
        Bitmap bm = BitmapFactory.decodeFile(path);
        // The later setStyle call replaces the BigTextStyle, so the expanded view shows the
        // picture; the collapsed text still comes from setContentText.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.test_logo)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm));

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(5000, mBuilder.build());
    }

    /**
     * General-message notification: a per-Gid request code and notification id, a -2 header lookup
     * and a "General" messageType extra.
     */
    private void sendNotification(String ticket_id, int notificationId) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(this.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, ConversationActivity.class);
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        intent.putExtra("parentMessage", db.getHeaderMessage(Integer.parseInt(ticket_id),-2));
        intent.putExtra("messageType","General");
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                Integer.parseInt(ticket_id), intent, 2);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.test_logo)
                .setContentTitle(this.getString(R.string.your_ticket_has_been_responded))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(this.getString(R.string.click_view_answer)))
                .setContentText(this.getString(R.string.click_view_answer))
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notificationId, mBuilder.build());

    }
}
