/*
 * Handles clicks on the tag-adding screen, where the action code given at construction picks the
 * behaviour: 0 opens an image picker, 1 creates a numbered JPEG file under the external
 * Pictures/CameraShots folder, 2 opens the installment icon screen, and any other code passes the
 * clicked view to the activity's delete method. Picked results return to the activity under
 * request codes 100 and 2000.
 */
package app.tag;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Tag.AddTagActivity;

import java.io.File;
import java.io.IOException;

public final class AddTagClickListener implements View.OnClickListener {
    public final AddTagActivity activity;
    public final int action;

    public AddTagClickListener(AddTagActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Pick an image; newer Android versions use the document picker
                Intent intent;
                // S_V2 is API level 32, so up to that level the PICK action is used, and from 33
                // on GET_CONTENT with the OPENABLE category, which offers only content that can be
                // opened as a stream.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                } else {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                }
                activity.startActivityForResult(intent, 100);
                break;
            }
            case 1: {
                JsonStringReader reader = new JsonStringReader(0);
                try {
                    // If the read fails, the earlier static imageFileIndex is kept and names the
                    // file.
                    AddTagActivity.imageFileIndex = reader.nextUniqueId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int number = AddTagActivity.imageFileIndex;
                String dir = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
                // An index of 7 gives CameraShots/7.jpg; createNewFile leaves an existing file
                // untouched and returns false.
                File file = new File(dir + number + ".jpg");
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    System.out.println("file not made");
                }
                Uri.fromFile(file);
                break;
            }
            case 2:
                activity.startActivityForResult(new Intent(activity, InstallmentIconActivity.class), 2000);
                break;
            default:
                activity.delete(v);
        }
    }
}
