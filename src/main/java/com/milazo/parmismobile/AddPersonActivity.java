/*
 * Collects a person's name, family name, mobile number, note, opening balance and picture, then
 * either adds the person through DBContext or updates the person passed in under "person_to_edit",
 * and returns the account id and list position to the caller. Pictures come from the gallery, the
 * camera or a picked contact. Gallery and camera pictures pass through a raw JPEG in the temp
 * folder dir1 and through ImageCropRun before they reach personPicImageView. On submit, the shown
 * image is rounded and written as a PNG into dir under the static count, and checkState decides
 * which icon name goes to the database.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.ImageHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.dt.Person;
import com.milazo.parmismobile.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.utility.logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class AddPersonActivity extends Activity implements TextWatcher {

    /**
     * The balance field holds an unsigned amount with commas added by onTextChanged; typeSpinner
     * carries the sign.
     */
    EditText nameTextView, familyTextView, mobileNoEditText, infoEditText, balanceEditText;
    ImageView personPicImageView;
    Spinner typeSpinner;
    AlertDialog d;
    boolean IsInEditMode = false;
    boolean hasResult = false;
    /**
     * Read from the launching intent only when it has "hasResult", default -1, and echoed back in
     * the result intent.
     */
    int position, accId;
    long personAccountID = -1;
    private final int REQUEST_CROP_ICON = 10;
    /**
     * Folder for the final rounded PNG icons; the saved icon name is just the file name inside it.
     */
    final String dir = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
    /**
     * Scratch folder for raw gallery and camera JPEGs; it is cleared on save, edit, home and back.
     */
    final String dir1 = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
    /**
     * Static and shared: the camera launch sets it so onActivityResult can find dir1 + count +
     * ".jpg", and save or submitEdit redraws it before naming the PNG.
     */
    public static int count;
    Button openContactsButton;
    int TAKE_PHOTO_CODE = 0;
    int checkState = 0;//0 for default icon, 1 for gallery,2 for camera, 3 for contact, 4 for no image contact
    private static String selectedImagePath;
    String file;
    Dialog imagePicker;
    RelativeLayout personImageRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied and the title feature requested before setContentView; Android
        // requires window features to be set before the content is added.
        super.onCreate(savedInstanceState);
        //check language! must be
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_person);

        if (getIntent().hasExtra("hasResult")) {
            hasResult = true;
            position = getIntent().getIntExtra("position", -1);
            accId = getIntent().getIntExtra("accId", -1);
        }
        // init must run before fillSlots, because fillSlots writes into the views it looks up.
        init();

        //check if we are in edit mode
        if (getIntent().hasExtra("person_to_edit")) {
            IsInEditMode = true;
            fillSlots((Person) getIntent().getExtras().getSerializable("person_to_edit"));
        }
        // Gallery option of the image dialog.
        View.OnClickListener onClickbt1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryImagePicker galleryImagePicker = new GalleryImagePicker(AddPersonActivity.this);
            }
        };
        // Camera option: count is drawn first so the photo path is known when the result returns;
        // if drawing fails, the previous count is reused.
        View.OnClickListener onClickbt2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
                try {
                    count = rwdc.getrandom();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Camera camera = new Camera(AddPersonActivity.this, count);
            }
        };
        final View.OnClickListener iconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker = CustomDialog.makeRoundedCornerDialog(AddPersonActivity.this, onClickbt1, onClickbt2, null,
                        getString(R.string.gallery), getString(R.string.take_photo), null);
                imagePicker.show();
            }
        };

        // Tapping the picture area opens the two-option dialog and keeps it in imagePicker, which
        // the crop result later dismisses.
        personImageRelative.setOnClickListener(iconClickListener);

        logger.g().wline(177);

        // New persons start with the bundled default picture; in edit mode fillSlots has already
        // shown the stored one. A failed asset load is ignored and leaves the view as laid out.
        if (!IsInEditMode) {
        try {

            // get input stream
            InputStream ims = getAssets().open("image/icon/defaultpic.png");
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // set image to ImageView
            personPicImageView.setImageDrawable(d);
            ims.close();
        } catch (Exception ex) {}
        }
    }


    /**
     * fill items if we are in edit mode
     *
     * @param p selected person
     */
    private void fillSlots(Person p) {
        nameTextView.setText(p.getName());
        familyTextView.setText(p.getFamily());
        mobileNoEditText.setText(p.getPhoneNo());
        // Only the magnitude is shown, rounded to two decimals, e.g. -1234.567 becomes "1234.57";
        // the text watcher then reformats it.
        balanceEditText.setText("" + new DecimalFormat("#.##").format(Math.abs(p.getAccounts().getBalance())));
        infoEditText.setText(p.getAccounts().getInfo());
        personPicImageView.setImageBitmap(p.getPic());
        // A positive balance selects index 0 (debtor); zero or negative selects index 1
        // (creditor), matching the sign rule in submitEdit and save.
        if (p.getAccounts().getBalance() > 0)
            typeSpinner.setSelection(0, true);
        else
            typeSpinner.setSelection(1, true);

        SharedPreferences shared = getSharedPreferences("parmisPreference", 0);
        int id = shared.getInt("fiscalId", 1);
        int open = new FiscalYearsTableModule(new FiscalYearsGateway(this), this).returnOpenFiscalYearId();
        boolean inReviewMode = shared.getBoolean("reviewMode", false);

        // The balance is locked when the stored fiscal id is not 1 and equals the open fiscal
        // year, or when review mode is on.
        if ((id != 1 && id == open) || inReviewMode)
            balanceEditText.setEnabled(false);
    }


    /**
     * called when submit button is clicked
     */
    public void submit(View view) {
        // Edit mode skips the empty-name and duplicate checks below.
        if (IsInEditMode)
            submitEdit();
        else {
            DBContext db = new DBContext(this);
            if (nameTextView.getText().toString().equals("")) {
                CustomDialog.makeErrorDialog(AddPersonActivity.this, getString(R.string.parmis), getString(R.string.enter_name));
                return;
            }
            // Duplicates are checked on "name family" joined by one space, so a name "A" with an
            // empty family is checked as "A ".
            if (db.checkDuplicatePerson((nameTextView.getText() + " " + familyTextView.getText()))) {
                CustomDialog.makeErrorDialog(AddPersonActivity.this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
                return;
            }
            this.save();
        }

    }

    /**
     * called when submit clicked in edit mode
     */
    private void submitEdit() {
        final DBContext db = new DBContext(this);
        double t = 1;
        // Index 1 (creditor) negates the amount: "1,250.5" becomes -1250.5. An unparsable or empty
        // field leaves the balance at 0.
        if (typeSpinner.getSelectedItemPosition() == 1)
            t = -1;

        double balance = 0;
        try {
            balance = Double.parseDouble(balanceEditText.getText().toString().replaceAll(",", "")) * t;
        } catch (Exception e) {
        }

        // As in save, a new count is drawn and the image now shown is written only for a chosen
        // gallery, camera or contact image.
        if (checkState == 1 || checkState == 2 || checkState == 3) {
        Bitmap bmp = ((BitmapDrawable) personPicImageView.getDrawable()).getBitmap();
        Bitmap personImage = ImageHelper.getRoundedCornerBitmap(bmp, 200);
        RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
        try {
            count = rwdc.getrandom();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // giveImageNumberToSave later builds the same name from count, so count must not change
        // between this write and that call.
        String fname = count + ".png";
        File file = new File(dir, fname);
        // An existing file under the drawn name is replaced.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            personImage.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        }
        MakeDirectories.deleteTempDirectory(dir1);
        // The id and account object come from the person passed in, so the update targets the same
        // row and keeps account fields this screen does not edit.
        Person oldp = (Person) getIntent().getExtras().getSerializable("person_to_edit");
        Person p = new Person();
        p.setID(oldp.getID());
        p.setName(nameTextView.getText().toString());
        p.setFamily(familyTextView.getText().toString());
        p.setPhoneNo(mobileNoEditText.getText().toString().replace(" ", ""));
        p.setAccount(oldp.getAccounts());
        p.getAccounts().setBalance(balance);
        p.getAccounts().setInfo(infoEditText.getText().toString());
        // State 0 means no new picture was chosen, so the stored icon is left as it was.
        if (checkState != 0)
            p.getAccounts().setIcon(giveImageNumberToSave());
        db.updatePerson(p);
        Toast t2 = Toast.makeText(getApplicationContext(), R.string.success_changed, Toast.LENGTH_SHORT);
        t2.show();
        Intent i = new Intent();
        // accId is sent as a long to match the extra type that save returns.
        i.putExtra("accId", (long) accId);
        i.putExtra("position", this.position);
        setResult(Activity.RESULT_OK, i);
        finish();

    }


    /**
     * save data to database.
     */
    public void save() {
        // Same icon write as in submitEdit: round the shown bitmap, draw a fresh count, and save
        // count.png into dir.
        if (checkState == 1 || checkState == 2 || checkState == 3) {
            Bitmap bmp = ((BitmapDrawable) personPicImageView.getDrawable()).getBitmap();
            Bitmap personImage = ImageHelper.getRoundedCornerBitmap(bmp, 200);
            RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
            try {

                count = rwdc.getrandom();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            String fname = count + ".png";
            File file = new File(dir, fname);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                personImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        MakeDirectories.deleteTempDirectory(dir1);
        try {

            double t = 1;
            if (typeSpinner.getSelectedItemPosition() == 1)
                t = -1;

            final DBContext db = new DBContext(this);

            double balance = 0;
            try {
                balance = Double.parseDouble(balanceEditText.getText().toString().replaceAll(",", "")) * t;
            } catch (Exception e) {
            }

            Person p = new Person();
            p.setName(nameTextView.getText().toString());
            p.setFamily(familyTextView.getText().toString());
            p.setPhoneNo(mobileNoEditText.getText().toString().replace(" ", ""));
            // AddPerson returns the new account id, which the caller receives as "accId"; the icon
            // is count.png for states 1 to 3, otherwise "defaultpic".
            personAccountID = db.AddPerson(p, infoEditText.getText().toString(), balance, giveImageNumberToSave());
            Intent i = new Intent();
            i.putExtra("accId", personAccountID);
            i.putExtra("position", this.position);
            Toast t2 = Toast.makeText(getApplicationContext(), R.string.success_add_people, Toast.LENGTH_SHORT);
            t2.show();
            setResult(Activity.RESULT_OK, i);
            finish();

        } catch (Exception ex) {
            // Any failure while adding keeps the screen open, shows the exception message or a
            // fixed text, and logs it through the prepare, w, ws, close sequence.
            Toast.makeText(this, ex.getMessage() == null ? "error in register new Person" : ex.getMessage(), 2).show();
            logger.g().prepare(this.getClass().getName());
            logger.g().w(ex.getMessage() == null ? "error in register new Person" : ex.getMessage(), "submit");
            logger.g().ws(ex.getStackTrace(), "add person");
            logger.g().close();
        }

    }


    public void init() {
        personImageRelative = (RelativeLayout) findViewById(R.id.person_icon);
        nameTextView = (EditText) findViewById(R.id.name);
        familyTextView = (EditText) findViewById(R.id.family);
        mobileNoEditText = (EditText) findViewById(R.id.mobile);
        personPicImageView = (ImageView) findViewById(R.id.personImage);
        infoEditText = (EditText) findViewById(R.id.editpage_info);
        balanceEditText = (EditText) findViewById(R.id.editpage_balance);
        // Only digits, commas and dots can be typed, so no minus sign is entered and the sign
        // comes from the spinner.
        balanceEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        balanceEditText.addTextChangedListener(this);
        typeSpinner = (Spinner) findViewById(R.id.editpage_sinnper);
        // Index 0 is debtor and index 1 is creditor; submit code reads the index, not the text.
        typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new String[]{getString(R.string.debtor), getString(R.string.creditor)}));
        openContactsButton = (Button) findViewById(R.id.openContacts);
        TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
        // Appends the currency symbol to the amount label.
        txt_amount.setText(txt_amount.getText().toString() + Validation.symbolCurrency());
    }

    public void openContacts(View view) {

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1000 is matched by the contact branch of onActivityResult.
        startActivityForResult(intent, 1000);


    }

    /**
     * Discards raw images in dir1 without saving anything.
     */
    public void goHome(View view) {
        //delete existed images
        MakeDirectories.deleteTempDirectory(dir1);
        finish();
    }

    /**
     * handles the picked contact, the picked or taken photo and the cropped icon
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // The branches are told apart by request code: 1000 contact, 100 gallery, TAKE_PHOTO_CODE
        // (0) camera, REQUEST_CROP_ICON (10) crop.
        if (reqCode == 1000 && resultCode == Activity.RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    ContentResolver cr = getContentResolver();

                    String imageUri = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    String ID = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String MobileNo = "";
                    String Name, Family;
                    // The display name is split on spaces; the first token is the name and the
                    // second the family, so "A B C" gives name "A" and family "B". With one token,
                    // family stays empty.
                    String[] nameandfamily = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).split(" ");
                    if (nameandfamily.length >= 2) {
                    }
                    Name = nameandfamily[0];

                    Family = "";
                    try {
                        Family = nameandfamily[1];
                    } catch (Exception e3) {
                    }
                    int hasPhoneNo = Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasPhoneNo > 0) {
                        // Only the first phone row found for this contact id is used.
                        Cursor cur2 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ?", new String[]{"" + ID}, null);
                        if (cur2.moveToFirst()) {
                            MobileNo = cur2.getString(cur2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        cur2.close();
                    }
                    nameTextView.setText(Name);
                    familyTextView.setText(Family);
                    mobileNoEditText.setText(MobileNo);


                    Bitmap bm;
                    // With a contact photo, the bitmap is loaded and rounded, falling back to
                    // drawable aa if loading fails. checkState becomes 3 only when a second load
                    // succeeds, so a photo that cannot be read is not saved later.
                    if (imageUri != null && !imageUri.equals("")) {
                        personPicImageView.setBackgroundResource(0);
                        Uri uri = Uri.parse(imageUri);
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.aa);
                        try {
                            bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        personPicImageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bm, 500));
                        try {
                            bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                            checkState = 3;
                        } catch (Exception e) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.aa);
                        }
                    } else {
                        // Without a contact photo, the view shows the user background and no
                        // bitmap, and state 4 makes the saved icon "defaultpic".
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.aa);

                        personPicImageView.setBackgroundResource(R.drawable.user);
                        personPicImageView.setImageBitmap(null);
                        checkState = 4;
                    }


                    Person p = new Person();
                    p.setName(Name);
                    p.setFamily(Family);
                    p.setPhoneNo(mobileNoEditText.getText().toString().replaceAll(" ", ""));
                    try {
                        p.setContactID(Integer.parseInt(ID));
                    } catch (Exception e) {
                        p.setContactID(-1);
                    }


                }
            } catch (Exception e) {
                logger.g().w(e.getMessage(), "onActivityResult");
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
        } else if (reqCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                Bitmap bm = null;
                try {
                    // If decoding yields no bitmap, compress below throws; that is caught, shows
                    // the error toast and returns without changing checkState.
                    bm = getBitmapFromUri(selectedImage);
                } catch (IOException e4) {
                    e4.printStackTrace();
                }

                RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
                try {

                    count = rwdc.getrandom();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                // The raw gallery image is copied into dir1 under a fresh count so the cropper
                // works on a file path.
                String fname = count + ".jpg";
                File file = new File(dir1, fname);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                    return;
                }
                ImageCropRun imageCropRun = new ImageCropRun(this, dir1 + fname);
                checkState = 1;
            }
        } else if (reqCode == TAKE_PHOTO_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("CameraDemo", "Pic saved");
                // Relies on count still holding the value drawn when the camera was launched.
                file = dir1 + count + ".jpg";
                File imgFile = new File(file);
                Log.d("file path : ", file);
                ImageCropRun imageCropRun = new ImageCropRun(this, file);
                checkState = 2;
            }
        } else if (reqCode == REQUEST_CROP_ICON) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped picture replaces the shown image; it is the drawable that save and
                // submitEdit later round and write.
                ImageCropRun.answerToRequest(personPicImageView, data);
                imagePicker.dismiss();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText;
        // Reformats only when the change altered the length. setText re-enters this method with
        // the whole text replaced, so before and count become the old and new lengths, and the
        // nested call stops once a reformat leaves the length unchanged. The caret is then moved
        // to the end.
        if (count != before) {
            newText = Validation.addComma(balanceEditText.getText().toString());
            balanceEditText.setText(newText);
            balanceEditText.setSelection(balanceEditText.getText().length());
        }

    }

    /**
     * Strips non-digits and inserts a comma every three digits from the right: "1234567" gives
     * loop count 2 and "1,234,567"; "123456" gives 6 / 3 = 2, reduced to 1 because the length
     * divides by 3, and "123,456". Empty input returns "".
     */
    public String updateEditTextFormat2(String s) {

        String temp = "";
        String str = s.toString().replaceAll("[^\\d]", "");
        int strLenght = str.length();

        int loopCount = strLenght / 3;
        Log.d("update edit text format 2 ", "loop count is " + (loopCount));
        if (loopCount > 0) {
            // Without this decrement, a length that divides by 3 would get a leading comma.
            loopCount = (strLenght % 3 == 0) ? --loopCount : loopCount;
        }
        Log.d("update edit text format 2 ", "loop count is " + (loopCount));

        for (int i = 0; i < loopCount; i++) {

            Log.d("update edit text format 2 ", "start index is " + (strLenght - ((i * 3) + 1)) + " end index is " + (strLenght - i * 3));
            temp = "," + str.substring(strLenght - ((i * 3) + 3), strLenght - i * 3) + temp;


        }
        return str.substring(0, strLenght - loopCount * 3) + temp;

    }

    public void openImagePicker(View view) {

        GalleryImagePicker galleryImagePicker = new GalleryImagePicker(this);

    }

    public void openCamera(View view) throws IOException {
        RandomWithDuplicateChecker rwdc = new RandomWithDuplicateChecker();
        // Draws count before starting the camera, as the dialog option does, so the
        // TAKE_PHOTO_CODE branch can build the photo path.
        count = rwdc.getrandom();
        Camera camera = new Camera(this, count);
    }

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens the content read-only and decodes it; BitmapFactory returns null when the data
        // cannot be decoded. The descriptor is closed after decoding, but not if decoding throws.
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * States 1, 2 and 3 map to the PNG written under the current count; 0 and 4 map to
     * "defaultpic".
     */
    private String giveImageNumberToSave() {
        String result = "defaultpic";
        if (checkState == 1 || checkState == 2 || checkState == 3) {
            result = count + ".png";
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back goes through goHome, so temp images are cleared just as with the home button.
        goHome(null);
        super.onBackPressed();
    }
}
