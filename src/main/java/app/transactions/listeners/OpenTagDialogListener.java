/*
 * Opens AddTagActivity from AddTransfer to create a tag of the given type, then closes the current
 * dialog.
 */
package app.transactions.listeners;

import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Tag.AddTagActivity;
import com.milazo.parmismobile.Transactions.AddTransfer;

public final class OpenTagDialogListener implements View.OnClickListener {

    public final AddTransfer transfer;
    public final int tagTypeId;

    public OpenTagDialogListener(AddTransfer transfer, int tagTypeId) {
        this.transfer = transfer;
        this.tagTypeId = tagTypeId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(transfer, AddTagActivity.class);
        intent.putExtra("dialogMode", "true");
        intent.putExtra("TagTypeId", tagTypeId);
        // dialogMode is sent as the string "true", not as a boolean. The result comes back to
        // AddTransfer under request code 100.
        transfer.startActivityForResult(intent, 100);
        DialogHelper.dismiss();
    }
}
