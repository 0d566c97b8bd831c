/*
 * Shows the current consumer's backups stored on the server as a list and lets the user upload a
 * new one. onCreate reads the consumer id from the user info gateway, creates the shared loading
 * dialog and then fetches the list. The add icon opens a confirmation dialog, but only when a
 * network is available. Its send button builds the backup content, uploads it, and on success
 * fetches the list again and closes the dialog. Every request callback checks the loading field
 * first, and onDestroy sets that field to null, so callbacks that arrive after the screen is
 * destroyed do nothing.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Parameters.SendBackUpDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.Model.Json.Response.BackupDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.BackUpOnlineAdapter;
import com.milazo.parmismobile.api.BackupServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ManageBackupOnlineActivity extends BaseActivity {

    /*-------------------Design----------------*/
    RecyclerView lvBackup;
    /**
     * Created anew on each tap of the add icon; it is closed by its cancel button or after a
     * successful upload, and stays open when the upload fails so the user can send again.
     */
    Dialog dialogSend;
    /*---------------------Data----------------*/
    int consumerID;
    /**
     * Shared by both requests; a null value means the activity has been destroyed and pending
     * callbacks must stop.
     */
    LoadingDialog loading;
    IUserInfoGateway userInfoGateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*----------------------Localization-------------*/
        Localize localize=new Localize(this);
        localize.setCurrentLocale();
        /*-----------------Setting default view---------*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manage_backup_online);
        /*--------------------Setting button event-------*/
        ImageButton btnHome = (ImageButton) findViewById(R.id.rep_balance_acc_image_row);
        btnHome.setOnClickListener(v -> goHome(btnHome));
        lvBackup = (RecyclerView) findViewById(R.id.recycler_view);
        /*-----------------ImageView-----------*/
        ImageView ivAdd = (ImageView) findViewById(R.id.addBackUp);
        ivAdd.setOnClickListener(v -> addBackUp(ivAdd));

        userInfoGateway = new UserInfoGateway(this);
        // The int id read here is widened to long when it is passed to the request builders below.
        consumerID = userInfoGateway.getConsumerID();
        loading=new LoadingDialog(this);
        // Must come after loading is assigned, since the fetch calls loading.show() straight away.
        getBackupFilesFromServer();
    }

    private void getBackupFilesFromServer() {
        // The request body is the consumer id wrapped in a ConsumerIdDto and serialized to JSON.
        String strParams= new Gson().toJson(setItemsGetBackup(consumerID));
        loading.show();
        BackupServices backupServices = new BackupServices(this);
        backupServices.getBackupConsumer(strParams, new JsonListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                // A null loading means onDestroy already ran, so touching the views or dialogs is
                // skipped.
                if (loading == null) return;
                loading.dismiss();
                // TypeToken keeps the generic List<BackupDto> type, which Gson needs to build
                // typed list items.
                Type type = new TypeToken<ActionResult<List<BackupDto>>>(){}.getType();
                ActionResult<List<BackupDto>> result = new Gson().fromJson(resultObj.toString(),type);
                if(result == null)
                    return;
                // A failed result only adds a toast; execution continues and the adapter below is
                // still built from result.getResult().
                if(!result.isSuccess()){
                    ToastKt.showToast(ManageBackupOnlineActivity.this, result.getMessage());
                }

                // A new adapter is attached on every fetch, so the refresh after an upload
                // replaces the whole list.
                BackUpOnlineAdapter bkAdapter = new BackUpOnlineAdapter(ManageBackupOnlineActivity.this, result.getResult());
                lvBackup.setHasFixedSize(true);
                lvBackup.setAdapter(bkAdapter);
                lvBackup.setLayoutManager(new LinearLayoutManager(ManageBackupOnlineActivity.this));
                DefaultItemAnimator animator = new DefaultItemAnimator();
                lvBackup.setItemAnimator(animator);
            }

            @Override
            public void onError(String error) {
                if (loading == null) return;
                loading.dismiss();
                CustomDialog.makeErrorDialog(ManageBackupOnlineActivity.this,getString(R.string.parmis),error);
            }
        });
    }
    public void addBackUp(View v) {
        goAddBackup();
    }
    private void goAddBackup() {

        // The check happens before the dialog is built, so without a connection only an error
        // dialog appears.
        if (ServiceClientKt.hasNetwork(this)) {
            dialogSend = new Dialog(this);
            // The dialog also drops its title bar before its content is set, for the same ordering
            // reason as the activity.
            dialogSend.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSend.setContentView(R.layout.dialog_backup_online);
            Button btnSend = (Button) dialogSend.findViewById(R.id.btnSend);
            Button btnCancel = (Button) dialogSend.findViewById(R.id.btnCancel);
            btnSend.setOnClickListener(v -> sendBackupToServer());
            btnCancel.setOnClickListener(v -> dialogSend.dismiss());
            dialogSend.show();
        } else {
            CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.check_net));
        }
    }
    private void sendBackupToServer() {
        BackupOnline backupOnline = new BackupOnline(this);
        // A null array means the local backup could not be built; in that case nothing is sent and
        // the loading dialog is never shown.
        int[] bytes = backupOnline.backupContent();
        if (bytes == null) {
            ToastKt.showToast(this, getString(R.string.failed_build_backup));
            return;
        }
        // The loading dialog is shown only once the content exists, so the early return above
        // needs no dismiss.
        loading.show();
        String strParams = new Gson().toJson(setItemsSendBackUp(consumerID, bytes));
        BackupServices backupServices = new BackupServices(this);
        backupServices.tackBackup(strParams, new JsonListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                if (loading == null) return;
                loading.dismiss();
                ActionResultBase backupResult = new Gson().fromJson(resultObj.toString(), ActionResultBase.class);
                if (backupResult == null) return;
                if (backupResult.isSuccess()) {
                    ToastKt.showToast(ManageBackupOnlineActivity.this, getString(R.string.success_build_backup));
                    // Refreshing before dismissing keeps the success path on screen; the failure
                    // branch leaves dialogSend open.
                    getBackupFilesFromServer();
                    dialogSend.dismiss();
                } else {
                    ToastKt.showToast(ManageBackupOnlineActivity.this, backupResult.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (loading == null) return;
                loading.dismiss();
                CustomDialog.makeErrorDialog(ManageBackupOnlineActivity.this,getString(R.string.parmis),error);
            }
        });
    }

    /**
     * The consumer id and the backup array are stored unchanged in the DTO, which Gson serializes
     * as the upload body.
     */
    private SendBackUpDto setItemsSendBackUp(long consumerID,int[] backupContent){
       SendBackUpDto sendBackUpDto=new SendBackUpDto();
       sendBackUpDto.setConsumerID(consumerID);
       sendBackUpDto.setBackupContent(backupContent);
       return sendBackUpDto;
    }
    /**
     * Ready params for get Back up packages
     */
    private ConsumerIdDto setItemsGetBackup(long consumerID) {
        ConsumerIdDto consumerIdDto = new ConsumerIdDto();
        // The consumer id is stored in the DTO's content field, which the list request uses as its
        // parameter.
        consumerIdDto.setContent(consumerID);
        return consumerIdDto;
    }

    public void goHome(View v) {
       // Only finishes this activity, so the user returns to whichever screen opened it.
       finish();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy, and nulling the field makes
        // in-flight callbacks return early.
        if(loading!=null){
            loading.dismiss();
            loading=null;
        }
        super.onDestroy();
    }
}
