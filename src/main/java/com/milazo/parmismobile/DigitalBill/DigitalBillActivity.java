/*
 * Lets a user look up and pay a utility or phone bill, either from a scanned barcode or from typed
 * bill and payment ids. The bill type comes from the "Input" extra and is mapped to a type name
 * and a USSD code. That type drives the saved-entry dropdown, the inquiry request and the dial
 * string. With a network, inquiry and payment go to BillServices, and the JSON reply is parsed
 * into an ActionResult. Without one, the same data is dialed as a USSD code once CALL_PHONE is
 * granted. The flags isInquiry and isPayment hold a request until checkPermissions replays it
 * after the grant.
 */
package com.milazo.parmismobile.DigitalBill;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.Components.ParmisAutoCompleteTextview;
import com.milazo.parmismobile.Class.Components.ParmisEditText;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.DigitalBillDictionaryGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.BillInquiryDto;
import com.milazo.parmismobile.Model.Json.Parameters.BillPaymentDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.BillInquiryResult;
import com.milazo.parmismobile.Model.Json.Response.PayBillResult;
import com.milazo.parmismobile.Model.Objects.DigitalBillDictionary;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.api.BillServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONObject;

public class DigitalBillActivity extends BaseActivity implements ZBarScannerView.ResultHandler {

    private Context mContext;
    /**
     * billType may carry a "Now" suffix while a mid-period telephone inquiry is in flight, and
     * billInquiry and showSaveDialog strip it again; billTypeUSSD is the per-type field placed
     * inside the dial string.
     */
    private String billType, billTypeUSSD; //Water, Gas, Electricity, etc.
    private LoadingDialog loadingDialog;
    private ScrollView containerSV;
    private ViewGroup scannerFrame; //for add barcode scanner view to
    private DigitalBillDictionaryGateway dictionaryGateway;
    /**
     * isAvailableOffline becomes true only when checkPermissions finds CALL_PHONE granted.
     * isInquiry and isPayment mark an action waiting for that grant.
     */
    private boolean isAvailableOffline = false, isInquiry = false, isPayment = false;
    /**
     * Formats a parsed id back to exactly 13 digits with leading zeros, for example 80000 becomes
     * 0000000080000.
     */
    private DecimalFormat normalizeIdFormat = new DecimalFormat("0000000000000");
    private FirebaseAnalytics mFirebase;

    //UI Elements
    private ParmisAutoCompleteTextview inquiryInputEt;
    private ParmisEditText billIdEt, paymentIdEt, billAmountEt, emailEt, cellphoneEt;

    //Barcode scanner views
    private ZBarScannerView barcodeScannerView;

    //Constants
    private final String PREFERENCE = "parmisPreference";
    /**
     * The two request codes are kept distinct so checkPermissions and onRequestPermissionsResult
     * can tell the camera request from the call request.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 775;
    private static final int CALL_REQUEST_PERMISSION = 242;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale, because a configuration change would otherwise revert
        // it to the system locale.
        new Localize(this).setCurrentLocale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the app's locale.
        new Localize(this).setCurrentLocale();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_digital_bill);

        ImageButton btn = findViewById(R.id.back_btn);
        btn.setOnClickListener(v -> goHome(btn));
        mContext = this;
        mFirebase = FirebaseAnalytics.getInstance(this);
        dictionaryGateway = new DigitalBillDictionaryGateway(mContext);

        // The order matters: checkBillType sets hints on views found by initUI, fillData needs
        // billType for the dropdown and analytics, and checkPermissions attaches the scanner view
        // created in initUI.
        initUI();
        checkBillType();
        fillData();
        checkPermissions(CAMERA_REQUEST_PERMISSION);
    }

    private void initUI() {
        loadingDialog = new LoadingDialog(mContext);

        inquiryInputEt = findViewById(R.id.inquiryInput_et);
        inquiryInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action runs the same inquiry as the inquiry button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    billInquiry(null);
                    return true;
                }

                return false;
            }
        });
        inquiryInputEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the saved entry's parameter into the field rather than the adapter's
                // display string.
                inquiryInputEt.setText(((DigitalBillDictionary) parent.getItemAtPosition(position)).getParameter());
            }
        });
        inquiryInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the saved-entry dropdown on touch only when this bill type has saved
                // entries. Returning false lets normal focus and cursor handling continue.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dictionaryGateway.getCountByType(billType) > 0)
                        inquiryInputEt.showDropDown();
                }

                return false;
            }
        });

        paymentIdEt = findViewById(R.id.paymentId_et);
        paymentIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount is taken from the payment id: integer division by 100000 drops the
                // last five digits, and the rest is multiplied by 1000. For "0000000800000" this
                // gives 8, then 8000, shown with fa-IR digits. Ids shorter than six characters
                // show "0", which payBill rejects.
                if (s.length() >= 6)
                    billAmountEt.setText(NumberFormat.getNumberInstance(new Locale("fa", "IR")).format(Long.valueOf(s.toString()) / 100000 * 1000));
                else
                    billAmountEt.setText("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        billIdEt = findViewById(R.id.billId_et);
        billAmountEt = findViewById(R.id.billAmount_et);
        emailEt = findViewById(R.id.email_et);
        cellphoneEt = findViewById(R.id.cellphone_et);
        containerSV = findViewById(R.id.container_sv);

        scannerFrame = findViewById(R.id.scanner_frame);
        barcodeScannerView = new ZBarScannerView(this);
        barcodeScannerView.setAutoFocus(true);

        // Only CODE128 barcodes are decoded, which is the format handleResult expects for the
        // 26-digit bill code.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>() {
            {
                add(BarcodeFormat.CODE128);
            }
        };
        barcodeScannerView.setFormats(formats);
    }

    private void checkBillType() {
        // Compares the extra with localized string resources, so the caller must pass the same
        // resource text (DigitalBillAdapter passes the displayed title). The four mobile operator
        // titles all map to the single "Mobile" type.
        final String billTypeString = getIntent().getStringExtra("Input");

        if (billTypeString.equals(getResources().getString(R.string.water_dbill))) {
            billType = "Water";
            billTypeUSSD = "4";
            inquiryInputEt.setHint(R.string.bill_id);
        } else if (billTypeString.equals(getResources().getString(R.string.electricity_dbill))) {
            billType = "Electricity";
            billTypeUSSD = "3";
            inquiryInputEt.setHint(R.string.bill_id);
        } else if (billTypeString.equals(getResources().getString(R.string.gas_dbill))) {
            billType = "Gas";
            billTypeUSSD = "5";
            inquiryInputEt.setHint(R.string.subscription_number);
        } else if (billTypeString.equals(getResources().getString(R.string.phone_dbill))) {
            billType = "Tel";
            billTypeUSSD = "1";
            inquiryInputEt.setHint(R.string.phone_number_with_code);
        } else if (billTypeString.equals(getResources().getString(R.string.rightel)) || billTypeString.equals(getResources().getString(R.string.irancell)) || billTypeString.equals(getResources().getString(R.string.mci)) || billTypeString.equals(getResources().getString(R.string.talia))) {
            billType = "Mobile";
            billTypeUSSD = "2";
            inquiryInputEt.setHint(R.string.cellphone_number);
        }
    }

    private void fillData() {
        // The dropdown lists only the entries saved for the current bill type.
        inquiryInputEt.setAdapter(new DigitalBillDictionaryAdapter(mContext, R.layout.digital_bill_dictionary_item, dictionaryGateway.getAllByType(billType)));

        int customerID = 0;
        // Any failure while loading the stored user leaves customerID at 0 and the contact fields
        // empty, and the screen still opens.
        try {
            ConsumerDataDto userInfo = new UserInfoGateway(this).getUserInfo();
            customerID = userInfo.getID();
            if (userInfo.getMobileNumber() != null)
                cellphoneEt.setText("0" + userInfo.getMobileNumber());
            if (userInfo.getEmailAddress() != null)
                emailEt.setText(userInfo.getEmailAddress());
        } catch (Exception ignored) {
        }

        // Logs a VIEW_ITEM event keyed by customer id and bill type, with 0 as the id when no user
        // was loaded.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(customerID));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, billType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Bill");
        mFirebase.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void goHome(View currentView) {
        Intent i = new Intent(DigitalBillActivity.this, NewMainActivity.class);
        // The extra tells NewMainActivity to skip its splash.
        i.putExtra("Show splash", "dont show");
        startActivity(i);
    }

    /**
     * Sends the JSON inquiry body. It first dismisses any CustomDialog still open, such as the
     * period question. Results are handled at three levels: a null parse shows the connection
     * message, a failed envelope shows its message, and a failed inner result shows its error
     * message.
     */
    public void recust(String param) {
        loadingDialog.show();
        if (CustomDialog.dialog != null) CustomDialog.dialog.dismiss();
        new BillServices(this).inquiry(param, new JsonListener() {
            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingDialog.dismiss();
                ActionResult<BillInquiryResult> actionResult = new Gson().fromJson(response.toString(), new TypeToken<ActionResult<BillInquiryResult>>() {
                }.getType());
                if (actionResult != null) {
                    if (actionResult.isSuccess()) {
                        if (actionResult.getResult().isSuccessful()) {
                            // On success the query may be offered for saving, and the returned
                            // bill and payment ids fill the payment fields just as a scanned
                            // barcode would.
                            showSaveDialog();
                            fillBillInfo(actionResult.getResult().getBillId(), actionResult.getResult().getPayId());
                        } else
                            ToastKt.showToast(DigitalBillActivity.this, actionResult.getResult().getErrorMessage());
                    } else {
                        ToastKt.showToast(DigitalBillActivity.this, actionResult.getMessage());
                    }
                } else {
                    ToastKt.showToast(DigitalBillActivity.this, mContext.getResources().getString(R.string.internetConnectionNeeded));
                }
            }
        });
    }

    public void billInquiry(View v) {
        hideKeyboard();
        // An empty query stops here, before any network check or permission request.
        if (TextUtils.isEmpty(inquiryInputEt.getText().toString())) {
            CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.invalid_parameter));
            return;
        }

        if (ServiceClientKt.hasNetwork(mContext)) {
            // Strips any "Now" left by a previous mid-period inquiry so the base type is used in
            // the comparison below.
            billType = billType.replace("Now", "");
            if (billType.equals("Tel") || billType.equals("Mobile")) {
                // Telephone and mobile bills ask for the billing period. The mid-period choice
                // sends the type with "Now" appended, and the end-of-period choice sends the plain
                // type.
                CustomDialog.makeQuestionDialog(mContext, getString(R.string.bill_period), getString(R.string.question_bill_period), getString(R.string.mid_period), getString(R.string.end_period),
                        v1 -> {
                            billType = billType + "Now";
                            recust(new Gson().toJson(new BillInquiryDto(billType, inquiryInputEt.getText().toString())));
                        },
                        v2 -> {
                            recust(new Gson().toJson(new BillInquiryDto(billType, inquiryInputEt.getText().toString())));
                        });
            } else
                recust(new Gson().toJson(new BillInquiryDto(billType, inquiryInputEt.getText().toString())));
        } else if (isAvailableOffline) {
            //*724*1*1*3* 1234567890 #
            String p_ussd = "*" + "724" + "*" +
                    "1" + "*" +
                    "1" + "*" +
                    billTypeUSSD + "*" +
                    inquiryInputEt.getText().toString() +
                    Uri.encode("#");
            // The '#' is URI-encoded because a raw '#' would be read as the fragment of the tel:
            // URI and cut off the code. ACTION_CALL dials it directly, which is why CALL_PHONE
            // must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + p_ussd));
            startActivity(intent);
        } else {
            // No network and no call permission yet: the request is remembered and replayed from
            // checkPermissions after the grant.
            isInquiry = true;
            checkPermissions(CALL_REQUEST_PERMISSION);
        }
    }

    public void payBill(View view) {
        hideKeyboard();
        // The bill id must already be exactly 13 characters. Only the payment id is padded.
        if (billIdEt.getText().toString().length() != 13) {
            CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.invalid_bill_id));
            return;
        }
        if (paymentIdEt.getText().toString().length() != 13) {
            if (TextUtils.isEmpty(paymentIdEt.getText().toString())) {
                CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.invalid_payment_id));
                return;
            }
            // Long.valueOf parses the typed digits, and the format pads them, so "800000" becomes
            // "0000000800000". Setting the text fires the amount watcher again.
            paymentIdEt.setText(normalizeIdFormat.format(Long.valueOf(paymentIdEt.getText().toString())));     //Pad with preceding zeros to 13 digits
        }
        // This matches the literal "0" that the payment id watcher writes for ids shorter than six
        // digits, and a zero amount formatted with fa-IR digits. The padding above has already
        // fired that watcher again, so the amount reflects the current id.
        if (billAmountEt.getText().toString().equals("0") || billAmountEt.getText().toString().equals(NumberFormat.getNumberInstance(new Locale("fa", "IR")).format(0))) {
            CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.invalid_payment_id));
            return;
        }
        // At least one contact channel, email or cellphone, must be filled.
        if (TextUtils.isEmpty(emailEt.getText().toString()) && TextUtils.isEmpty(cellphoneEt.getText().toString())) {
            CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.alert_mail_or_phone));
            return;
        }

        if (ServiceClientKt.hasNetwork(mContext)) {
            loadingDialog.show();
            String param = new Gson().toJson(new BillPaymentDto(
                    billIdEt.getText().toString(), paymentIdEt.getText().toString(),
                    cellphoneEt.getText().toString(), emailEt.getText().toString()));
            new BillServices(this).payBill(param, new JsonListener() {
                @Override
                public void onError(String message) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    loadingDialog.dismiss();
                    ActionResult<PayBillResult> actionResult = new Gson().fromJson(response.toString(), new TypeToken<ActionResult<PayBillResult>>() {
                    }.getType());
                    if (actionResult != null) {
                        if (actionResult.isSuccess()) {
                            if (actionResult.getResult().isSuccessful()) {
                                // The payment page URL returned by the server is opened in Chrome
                                // first. If Chrome is not installed, clearing the package lets any
                                // browser handle it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionResult.getResult().getUrl()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setPackage("com.android.chrome");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    intent.setPackage(null);
                                    startActivity(intent);
                                }
                            } else
                                ToastKt.showToast(DigitalBillActivity.this, actionResult.getResult().getErrorMessage());
                        } else {
                            ToastKt.showToast(DigitalBillActivity.this, actionResult.getMessage());
                        }
                    } else {
                        ToastKt.showToast(DigitalBillActivity.this, mContext.getResources().getString(R.string.internetConnectionNeeded));
                    }
                }
            });
        } else if (isAvailableOffline) {
            //*724*1*2* 0123456789012 * 0800000000000 #
            String p_ussd = "*" + "724" + "*" +
                    "1" + "*" +
                    "2" + "*" +
                    billIdEt.getText().toString() + "*" +
                    paymentIdEt.getText().toString() +
                    Uri.encode("#");
            // Same dial approach as the offline inquiry, with the bill id and the padded payment
            // id as the two fields.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + p_ussd));
            startActivity(intent);
        } else {
            // Queued like the inquiry above, and replayed by checkPermissions once CALL_PHONE is
            // granted.
            isPayment = true;
            checkPermissions(CALL_REQUEST_PERMISSION);
        }
    }

    private void showSaveDialog() {
        // Saved entries are stored under the base type, without the mid-period suffix, so they
        // appear in the same type's dropdown.
        billType = billType.replace("Now", "");
        final DigitalBillDictionary newDictionary = new DigitalBillDictionary(inquiryInputEt.getText().toString(), billType);
        // Offers to save the query only when the same parameter and type are not saved already.
        // The saved entry pairs a user-given name with the query text.
        if (!dictionaryGateway.isAlreadyExists(newDictionary)) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.save_dictionary_dialog);

            final ParmisEditText nameEt = dialog.findViewById(R.id.name_et);
            View submitBtn = dialog.findViewById(R.id.submit_btn);
            submitBtn.setOnClickListener(v -> {
                // An empty name shows an error and leaves the dialog open.
                if (TextUtils.isEmpty(nameEt.getText().toString()))
                    CustomDialog.makeErrorDialog(mContext, getString(R.string.parmis), getString(R.string.invalid_parameter));
                else {
                    dictionaryGateway.insert(new DigitalBillDictionary(nameEt.getText().toString(), inquiryInputEt.getText().toString(), billType));
                    // The adapter is rebuilt so the new entry shows in the dropdown at once.
                    inquiryInputEt.setAdapter(new DigitalBillDictionaryAdapter(mContext, R.layout.digital_bill_dictionary_item, dictionaryGateway.getAllByType(billType)));
                    dialog.dismiss();
                }
            });

            View cancelBtn = dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera starts on each resume and stops on each pause, so the scanner never holds the
        // camera while the screen is in the background.
        barcodeScannerView.setResultHandler(this);
        barcodeScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        barcodeScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // A bill barcode must hold exactly 26 digits: a 13-digit bill id followed by a
        // 13-digit payment id. After a result is delivered the preview does not scan again until
        // resumeCameraPreview is called. That is why a rejected code resumes it after 2000 ms,
        // which leaves time for the toast.
        if (result.getContents().length() != 26 || !TextUtils.isDigitsOnly(result.getContents())) {
            ToastKt.showToast(DigitalBillActivity.this, mContext.getResources().getString(R.string.invalid_barcode_error));
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            barcodeScannerView.resumeCameraPreview(DigitalBillActivity.this);
                        }
                    }, 2000);
        } else {
            // The first 13 digits go to the bill id and the last 13 to the payment id. The preview
            // stays paused until refreshScanner resumes it.
            fillBillInfo(result.getContents().substring(0, 13), result.getContents().substring(13, 26));
        }
    }

    /**
     * Plays the default notification sound to confirm the fill, and ignores any failure. Both ids
     * are parsed and re-padded to 13 digits. Setting the payment id also recomputes the amount
     * through the watcher. The screen then scrolls to the bottom and both field layouts flash.
     */
    private void fillBillInfo(String billId, String payId) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception ignored) {
        }
        billIdEt.setText(normalizeIdFormat.format(Long.valueOf(billId)));
        paymentIdEt.setText(normalizeIdFormat.format(Long.valueOf(payId)));
        containerSV.fullScroll(View.FOCUS_DOWN);

        YoYo.with(Techniques.Flash).playOn(findViewById(R.id.billId_l));
        YoYo.with(Techniques.Flash).playOn(findViewById(R.id.paymentId_l));
    }

    /**
     * Clearing the payment id makes the watcher show "0" again. Resuming the preview lets the next
     * barcode be scanned after a successful fill.
     */
    public void refreshScanner(View view) {
        billIdEt.setText(null);
        paymentIdEt.setText(null);
        barcodeScannerView.resumeCameraPreview(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, since each request asks for a single permission. On a
        // grant the same code is passed back to checkPermissions, which shows the scanner or
        // replays the queued call. A denial changes nothing, so a queued flag stays set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissions(requestCode);
        }
    }

    public void callSupport(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
        // permission. The number is read from shared preferences, with a built-in default.
        startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString("BillCustomerService", "02187759000"))));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            // Both hide calls use the token of the focused view's window, and nothing is done when
            // no view has focus.
            imm.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void checkPermissions(int requestCode) {
        // A request code of 0 checks all permissions
        if (requestCode == CAMERA_REQUEST_PERMISSION || requestCode == 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                findViewById(R.id.barcodeTitle_l).setVisibility(View.VISIBLE);
                scannerFrame.setVisibility(View.VISIBLE);
                // Adds the scanner view to the frame and shows the barcode section only when
                // camera access is already granted. Otherwise the request result comes back here
                // through onRequestPermissionsResult.
                scannerFrame.addView(barcodeScannerView);
            } else
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_REQUEST_PERMISSION);
        }

        if (requestCode == CALL_REQUEST_PERMISSION || requestCode == 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // Once CALL_PHONE is granted the dial path is enabled, and any queued inquiry or
                // payment is rerun. Each flag is cleared afterwards so it runs only once per
                // request.
                isAvailableOffline = true;
                if (isInquiry) {
                    billInquiry(null);
                    isInquiry = false;
                }
                if (isPayment) {
                    payBill(null);
                    isPayment = false;
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        CALL_REQUEST_PERMISSION);
            }
        }
    }
}
