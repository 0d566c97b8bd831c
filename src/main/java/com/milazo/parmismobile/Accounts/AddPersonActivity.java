/*
 * Collects a person's name, family name, mobile number, note, signed balance and picture, then
 * either inserts a new person through DBContext or updates the person passed in the
 * "person_to_edit" extra. onCreate wires the form, pre-fills it in edit mode and loads a day or
 * night default icon. onActivityResult handles each returning screen: the contact picker (1000), a
 * result carrying an iconID extra (2000), the gallery (100) and the camera (0). Gallery and camera
 * pictures are sent on to the crop screen (10). The imageSource field and the static imageIndex
 * carry the picture's origin and numeric name from those callbacks into submit, where
 * getImageFileName turns them into the stored icon name.
 */
package com.milazo.parmismobile.Accounts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import ui.clicks.ActionClickListener;
import app.listeners.ActionCallback;
import app.listeners.StoragePaths;
import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;

import com.milazo.parmismobile.Class.ImageCropRun;
import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import kotlin.reflect.ImageUtils;

public class AddPersonActivity extends BaseActivity implements TextWatcher {
    public ImageView personImage;
    public EditText nameInput, familyInput, mobileInput, infoInput, balanceInput;
    public ConstraintLayout personIconLayout;
    public Dialog progressDialog;
    public Dialog iconDialog;
    public Spinner typeSpinner;

    /**
     * Set when the "person_to_edit" extra is present; it makes submit take the update branch
     * instead of the insert branch.
     */
    public boolean editMode = false;
    /**
     * Read from the intent only when a "hasResult" extra exists, and returned unchanged in the
     * result intent of both submit branches.
     */
    public int position;
    /**
     * Same as position: -1 when the extra is missing, 0 when "hasResult" was absent; the edit
     * branch returns it as a long under "accId".
     */
    public int accountId;

    /**
     * Holds the id returned by DBContext.AddPerson; it stays -1 until an insert succeeds.
     */
    public long savedAccountId = -1;

    /**
     * Assigned only in the camera branch of onActivityResult, as the cached JPEG path handed to
     * the crop screen.
     */
    public String photoPath;

    /**
     * Static, so one value is shared by every instance of this activity. It is the numeric base
     * name of the cached JPEG and of the saved PNG, drawn from JsonStringReader.nextUniqueId; if a
     * draw throws, the previous value is reused.
     */
    public static int imageIndex;

    public int imageSource = 0; // 1: gallery, 2: camera, 3: contact photo, 4: contact without photo

    /**
     * Overwritten by the icon-chooser and crop results; submit does not read it and stores
     * getImageFileName() instead.
     */
    public String iconId = "defaultpic";

    public final AddPersonClickListener retryListener = new AddPersonClickListener(this, 2);

    @Override
    public final void onBackPressed() {
        // goHome empties the temporary picture folder in cacheDir and finishes, so backing out
        // leaves no cached gallery copy or camera shot behind.
        goHome(null);
        super.onBackPressed();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AppHelper(4, this).restoreLocaleSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_person);

        // position and accountId are filled only when this flag extra exists; a missing key inside
        // it yields -1.
        if (getIntent().hasExtra("hasResult")) {
            position = getIntent().getIntExtra("position", -1);
            accountId = getIntent().getIntExtra("accId", -1);
        }

        new AppHelper(4, this).restoreLocaleSettings();

        personIconLayout = findViewById(R.id.person_icon);
        nameInput = findViewById(R.id.name);
        familyInput = findViewById(R.id.family);
        mobileInput = findViewById(R.id.mobile);
        personImage = findViewById(R.id.personImage);
        infoInput = findViewById(R.id.editpage_info);
        balanceInput = findViewById(R.id.editpage_balance);
        // Commas stay typeable because onTextChanged inserts thousands separators and the
        // formatted text must remain editable.
        balanceInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        // The activity is its own watcher; every edit runs onTextChanged, including the setText
        // calls made in edit mode below.
        balanceInput.addTextChangedListener(this);
        typeSpinner = findViewById(R.id.editpage_sinnper);

        // Index 0 is debtor and index 1 is creditor; submit turns index 1 into a negative sign.
        ArrayAdapter<String> typeList = new ArrayAdapter<String>(this, R.layout.spinner_style,
                new String[]{getString(R.string.debtor), getString(R.string.creditor)});

        typeSpinner.setAdapter(typeList);

        ConstraintLayout openContacts = findViewById(R.id.openContacts);
        openContacts.setOnClickListener(new AddPersonClickListener(this, 4));

        ((TextView) findViewById(R.id.txt_amount)).setText(AppHelper.getCurrencySymbol());

        final ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> goHome(back));

        if (getIntent().hasExtra("person_to_edit")) {
            editMode = true;
            Person EditPerson = (Person) getIntent().getExtras().getSerializable("person_to_edit");

            new AppHelper(4, this).restoreLocaleSettings();

            nameInput.setText(EditPerson.getName());
            familyInput.setText(EditPerson.getFamily());
            mobileInput.setText(EditPerson.getPhoneNo());
            // The magnitude alone is shown because the sign is carried by the spinner; "#.##"
            // keeps at most two decimals, so -1234.567 appears as 1234.57 before the watcher adds
            // separators.
            balanceInput.setText("" + new DecimalFormat("#.##").format(Math.abs(EditPerson.getAccounts().getBalance())));
            infoInput.setText(EditPerson.getAccounts().getInfo());
            personImage.setImageBitmap(EditPerson.getPic());


            // Only a strictly positive balance selects debtor; zero or negative balances select
            // creditor.
            if (EditPerson.getAccounts().getBalance() > 0) {
                typeSpinner.setSelection(0, true);
            } else {
                typeSpinner.setSelection(1, true);
            }


            //check for review mode
            SharedPreferences prefs = AddPersonActivity.this.getSharedPreferences("parmisPreference", MODE_PRIVATE);
            // A missing preference defaults to 1, and a fiscal id of 1 never locks the balance
            // through the first test below.
            int fiscalYearId = prefs.getInt("fiscalId", 1);
            FiscalYearsGateway db = new FiscalYearsGateway(AddPersonActivity.this);
            int lastFiscalyearId = db.returnOpenFiscalYearId();

            boolean activeReview = prefs.getBoolean("reviewMode", false);
            // The balance is locked when the stored fiscal year is not 1 and equals the open
            // fiscal year, or whenever review mode is on; name, mobile and note stay editable.
            if ((fiscalYearId != 1 && fiscalYearId == lastFiscalyearId) || activeReview) {
                balanceInput.setEnabled(false);
            }
        }

        ActionClickListener personImageClickListener = new ActionClickListener(this, 5,
                new AddPersonClickListener(this, 0), new ActionCallback(7));
        personIconLayout.setOnClickListener(personImageClickListener);

        MixedUtilityHelper.getInstance().logLineNumber(177);

        try {
            InputStream ims;
            // Only UI_MODE_NIGHT_YES picks the dark asset; both "no" and "undefined" load the day
            // image.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            boolean nightMode;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    nightMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                default:
                    nightMode = false;
                    break;
            }
            if (nightMode)
                ims = getAssets().open("image/icon/defaultpic_dark.png");
            else ims = getAssets().open("image/icon/defaultpic.png");
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            personImage.setImageDrawable(d);
            ims.close();
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 123 covers storage permission; a granted result needs no action here.
        switch (requestCode) {
            case 123: {
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    MessageUtils.showToast(AddPersonActivity.this, "WRITE_EXTERNAL_STORAGE Denied");
                    // The dialog's button is handled by AddPersonClickListener mode 1.
                    DialogHelper.showActionMessage(this, getString(R.string.parmis),
                            getString(R.string.unavailable_storage), getString(R.string.setting_app),
                            new AddPersonClickListener(this, 1));
                }
            }
            break;

            // Unrecognised request codes go to the superclass handler.
            default: {
                // other 'case' lines to check for other permissions this app might request
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new AppHelper(4, this).restoreLocaleSettings();


        // Contact-picker result, launched by openContacts.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Cursor c = null;
                try {
                    Uri contactData = data.getData();
                    // Only two columns are queried, so index 0 below is the display name and index
                    // 1 the photo URI.
                    c = getContentResolver().query(contactData, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI}, null, null, null);

                    if (c != null && c.moveToFirst()) {
                        // Get the contact's display name
                        String name = c.getString(0);
                        Bitmap fixPhoto;
                        String photo = c.getString(1);
                        // The first space-separated token becomes the name and the second the
                        // family; further tokens are dropped, so "A B C" gives name "A" and family
                        // "B". A single token leaves the family empty, and a null display name
                        // throws here and ends in the generic catch with an error toast.
                        String[] array = name.split(" ");
                        String fname = name;
                        String lname = "";

                        if (array.length >= 1) {
                            fname = array[0];
                            if (array.length >= 2)
                                lname = array[1];
                        }

                        nameInput.setText(fname);
                        familyInput.setText(lname);
                        // With no photo the view shows the generic user background and source 4,
                        // so getImageFileName later returns "defaultpic".
                        if (photo == null || photo.equals("")) {
                            fixPhoto = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.aa);
                            personImage.setBackgroundResource(R.drawable.user);
                            personImage.setImageBitmap(null);
                            imageSource = 4;
                        } else {
                            personImage.setBackgroundResource(0);
                            Uri photoUri = Uri.parse(photo);
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                                // The contact photo is rounded with radius 500 and marked as
                                // source 3, so submit saves it as a PNG.
                                fixPhoto = ImageUtils.roundCorners(bitmap, 500);
                                personImage.setImageBitmap(fixPhoto);
                                imageSource = 3;
                            } catch (Exception e) {
                                fixPhoto = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.aa);
                                personImage.setBackgroundResource(R.drawable.user);
                                personImage.setImageBitmap(null);
                                imageSource = 4;
                            }
                        }
                        Person contact = new Person();
                        contact.setName(fname);
                        contact.setFamily(lname);
                        contact.setPhoneNo("");
                        contact.setContactID(-1);

                        c.close();
                        // The phone number is not read from the contact, so focus moves to the
                        // mobile field for manual entry.
                        mobileInput.requestFocus();
                    }
                } catch (SecurityException se) {
                    MixedUtilityHelper.getInstance().logTagged(se.getMessage(), "onActivityResult SecurityException");
                    nameInput.setText("");
                    familyInput.setText("");
                    mobileInput.setText("");
                } catch (Exception e) {
                    MixedUtilityHelper.getInstance().logTagged(e.getMessage(), "onActivityResult");
                    MessageUtils.showToast(AddPersonActivity.this, getResources().getString(R.string.error));

                } finally {
                    if (c != null)
                        c.close();
                }
            }
        }
        ///////////////////////////////////
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                iconId = data.getStringExtra("iconID");
                InputStream ims = null;
                try {
                    Drawable d;
                    int nightModeFlags =
                            getResources().getConfiguration().uiMode &
                                    Configuration.UI_MODE_NIGHT_MASK;
                    boolean nightMode;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            nightMode = true;
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            nightMode = false;
                            break;
                    }
                    if (nightMode)
                        ims = getAssets().open("image/icon/" + iconId + "_dark.png");
                    else ims = getAssets().open("image/icon/" + iconId + ".png");
                    // load image as Drawable
                    d = Drawable.createFromStream(ims, null);
                    // set image to ImageView
                    personImage.setImageDrawable(d);
                } catch (IOException ex) {
                    // When no asset has that id, the id is tried as a file name under filesDir and
                    // the decoded picture is rounded; any failure there falls back to the
                    // defaultpic background.
                    try {
                        MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                        Bitmap fixPhoto = BitmapFactory.decodeFile(StoragePaths.filesDir + iconId);
                        fixPhoto = ImageUtils.roundCorners(fixPhoto, 500);
                        personImage.setImageBitmap(fixPhoto);
                    } catch (Exception ex1) {
                        personImage.setBackgroundResource(R.drawable.defaultpic);
                    }
                } finally {
                    if (ims != null) {
                        try {
                            ims.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Dismissed only on RESULT_OK; a cancelled result leaves the dialog as it is.
                progressDialog.dismiss();
            }
        }

        // Gallery result: the chosen picture is copied into cacheDir as a JPEG so the crop screen
        // can open it by file path.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                Bitmap bitmap = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(imageUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // A stream that cannot be decoded leaves bitmap null; compress below then
                    // throws inside the try, so the error toast shows and no crop starts.
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    JsonStringReader picNameTXT = new JsonStringReader(0);
                    // A fresh index per pick keeps repeated gallery picks from sharing one cache
                    // file; if the draw fails the previous index is reused.
                    imageIndex = picNameTXT.nextUniqueId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String imgFileName = imageIndex + ".jpg";
                File f = new File(StoragePaths.cacheDir, imgFileName);

                if (f.exists())
                    f.delete();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    MixedUtilityHelper.getInstance().logTagged(e.getMessage(), "onActivityResult");
                    MessageUtils.showToast(AddPersonActivity.this, getResources().getString(R.string.error));
                    return;
                }
                // Set only after the copy succeeded, so a failed copy keeps the previous source.
                imageSource = 1;
                String path = StoragePaths.cacheDir + imgFileName;

                Intent intent = new Intent(this, CropImage.class);
                intent.putExtra("image-path", path);
                intent.putExtra("scale", true);
                // Equal aspect values request a square crop, which circleCrop then rounds; the
                // result returns under request code 10.
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 3);
                intent.putExtra("circleCrop", "true");

                startActivityForResult(intent, 10);
            }
        }

        // Camera result: no new index is drawn, so the shot is expected at cacheDir/<current
        // imageIndex>.jpg.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Log.d("CameraDemo", "Pic saved");
                String imgFileName = imageIndex + ".jpg";
                photoPath = StoragePaths.cacheDir + imgFileName;
                System.out.println(photoPath);
                Log.d("file path : ", photoPath);
                imageSource = 2;

                Intent intent = new Intent(this, CropImage.class);
                intent.putExtra("image-path", photoPath);
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 3);
                intent.putExtra("circleCrop", "true");

                startActivityForResult(intent, 10);

            }
        }

        // Crop result for both gallery and camera: ImageCropRun places the cropped picture in
        // personImage, and iconId becomes "<imageIndex>.png", e.g. "42.png" for index 42.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                ImageCropRun.answerToRequest(personImage, data);
                iconId = getImageFileName(); // getting PNG image name
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The view argument is not read, so onBackPressed can pass null.
     */
    public void goHome(final View view) {
        TempPictureFolder.clear(StoragePaths.cacheDir);
        finish();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only when the edit changed the length, so replacing one character with one
        // character is not reformatted. setText re-enters this method with before as the old
        // length and count as the new one, so the recursion stops once formatting leaves the
        // length unchanged; the cursor then moves to the end.
        if (count != before) {
            final String stringInputAmount = MessageUtils.formatAmount(balanceInput.getText().toString());
            //Logic for formatting thousands
            balanceInput.setText(stringInputAmount);
            balanceInput.setSelection(balanceInput.getText().length());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Results return to onActivityResult under request code 1000.
     */
    public void openContacts(View view) {
        new AppHelper(4, this).restoreLocaleSettings();

        // start contact picker
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1000);
    }

    public void submit(View view) {
        new AppHelper(4, this).restoreLocaleSettings();


        if (editMode) {
            new AppHelper(4, this).restoreLocaleSettings();

            DBContext db_helper = new DBContext(AddPersonActivity.this);

            double balance;

            // Position 1 (creditor) gives sign -1 and any other position gives +1.
            int status = typeSpinner.getSelectedItemPosition();
            double sign = 1;
            sign = status == 1 ? -1 : 1;

            try {
                // Separators are removed and the digits are converted before parsing, so "1,250.5"
                // with creditor becomes -1250.5. An empty or unparsable field yields 0.
                String tempBalance = DigitConverter.convertDigits(balanceInput.getText().toString().replaceAll(",", ""));
                balance = sign * Double.parseDouble(tempBalance);
                //تبدیل مورد نظر
            } catch (Exception ex) {
                balance = 0;
            }

            // Edit mode writes a file only for sources 1 to 3, under a freshly drawn index like
            // the add path.
            if (imageSource == 1 || imageSource == 2 || imageSource == 3) {
                // Sources 1 to 3 all put a bitmap into the view, so this cast relies on
                // imageSource being one of them.
                Drawable drawable = personImage.getDrawable();
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The stored PNG uses radius 200, not the 500 used for display.
                Bitmap fixPhoto = ImageUtils.roundCorners(bitmap, 200);
                try {
                    JsonStringReader picNameTXT = new JsonStringReader(0);
                    imageIndex = picNameTXT.nextUniqueId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String imgFileName = imageIndex + ".png";
                File f = new File(StoragePaths.filesDir, imgFileName);
                if (f.exists())
                    f.delete();
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    fixPhoto.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cleared after the PNG is written, because the cached JPEG copies are no longer
            // needed.
            TempPictureFolder.clear(StoragePaths.cacheDir);

            //Update an AccountEdite
            Person EditPerson = (Person) getIntent().getExtras().getSerializable("person_to_edit");
            Person newPerson = new Person();
            newPerson.setID(EditPerson.getID());
            newPerson.setName(nameInput.getText().toString());
            newPerson.setFamily(familyInput.getText().toString());
            newPerson.setPhoneNo(mobileInput.getText().toString().replace(" ", ""));
            newPerson.setAccount(EditPerson.getAccounts());
            newPerson.getAccounts().setBalance(balance);
            newPerson.getAccounts().setInfo(infoInput.getText().toString());
            // Source 0 keeps the existing icon; source 4 replaces it with "defaultpic", and
            // sources 1 to 3 use the index drawn above.
            if (imageSource != 0)
                newPerson.getAccounts().setIcon(getImageFileName());

            db_helper.updatePerson(newPerson);

            MessageUtils.showToast(AddPersonActivity.this, getResources().getString(R.string.success_changed));
            Intent result = new Intent();
            // Cast to long so the caller reads "accId" with the same type that the insert branch
            // sends.
            result.putExtra("accId", (long) accountId);
            result.putExtra("position", position);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            DBContext db_helper = new DBContext(this);
            // An empty name stops the save with a message, and nothing is written.
            if (nameInput.getText().toString().equals("")) {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_name));
            } else if (db_helper.checkDuplicatePerson(nameInput.getText() + " " + familyInput.getText())) {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
            } else {
                new AppHelper(4, this).restoreLocaleSettings();


                // Same PNG write as the edit branch; it must run before getImageFileName so the
                // stored name matches the file.
                if (imageSource == 1 || imageSource == 2 || imageSource == 3) {
                    //save the drawable and convert it to PNG image
                    Drawable drawable = personImage.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    Bitmap fixPhoto = ImageUtils.roundCorners(bitmap, 200);

                    try {
                        JsonStringReader picNameTXT = new JsonStringReader(0);
                        imageIndex = picNameTXT.nextUniqueId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imgFileName = imageIndex + ".png";
                    File f = new File(StoragePaths.filesDir, imgFileName);
                    if (f.exists())
                        f.delete();
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        fixPhoto.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                TempPictureFolder.clear(StoragePaths.cacheDir);

                // Any exception from the database insert is caught below; the activity stays open
                // and the form keeps its input.
                try {
                    double balance;
                    int status = typeSpinner.getSelectedItemPosition();
                    double sign = 1;
                    sign = status == 1 ? -1 : 1;
                    DBContext dbHelper = new DBContext(AddPersonActivity.this);
                    try {
                        String tempBalance = DigitConverter.convertDigits(balanceInput.getText().toString().replaceAll(",", ""));
                        balance = sign * Double.parseDouble(tempBalance);
                    } catch (Exception ex) {
                        balance = 0;
                    }

                    Person person = new Person();
                    person.setName(nameInput.getText().toString());
                    person.setFamily(familyInput.getText().toString());
                    person.setPhoneNo(mobileInput.getText().toString().replace(" ", ""));

                    // The returned id is kept in savedAccountId and sent back as "accId".
                    savedAccountId = dbHelper.AddPerson(person, infoInput.getText().toString(), balance, getImageFileName());
                    Intent result = new Intent();
                    result.putExtra("accId", savedAccountId);
                    result.putExtra("position", position);
                    MessageUtils.showToast(AddPersonActivity.this, getResources().getString(R.string.success_add_people));
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } catch (Exception e) {
                    // A null exception message falls back to a fixed text for both the toast and
                    // the log.
                    Toast.makeText(this, e.getMessage() == null ? "error in register new Person" : e.getMessage(), Toast.LENGTH_LONG).show();
                    String errorMsg = e.getMessage() == null ? "error in register new Person" : e.getMessage();
                    // The logger is initialised, written and then released within this handler.
                    MixedUtilityHelper.getInstance().initLogger(this.getClass().getName());
                    MixedUtilityHelper.getInstance().logTagged(errorMsg, "submit");
                    MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "add person");
                    MixedUtilityHelper.getInstance().logDestroyed();
                }
            }
        }
    }

    /**
     * Sources 1 to 3 map to "<imageIndex>.png", so index 17 gives "17.png"; sources 0 and 4 map to
     * "defaultpic". The result is correct only after submit has drawn the index used for the
     * written file.
     */
    public final String getImageFileName() {
        return (imageSource == 1 || imageSource == 2 || imageSource == 3) ? imageIndex + ".png" : "defaultpic";
    }
}
