/*
 * Runs the about screen: it restores the saved locale, then sets the isPersian flag from the
 * locale type, and that flag drives the layout direction, the phone row's visibility, the video
 * icon and label, and which social links open. Most actions either build a web address and hand it
 * to openUrl as a VIEW intent, or start a mail, dial or in-app screen intent. Views wired in
 * onCreate get AboutClickListener objects with integer codes, while the public go* methods each
 * take a View and start one intent.
 */
package com.milazo.parmismobile;

import app.clicks.ActionClickListener;
import app.click.AboutClickListener;
import app.notify.AppHelper;

import theme.ThemeUtils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.activity.BaseActivity;

import digits.DigitConverter;

public class About extends BaseActivity
{
  public static final int DEFAULT_VALUE = 0;
  /**
   * Starts as true but is always recomputed in onCreate before any view is wired; the social link
   * methods read it on every click.
   */
  public boolean isPersian = true;
  public ImageView aparatImage;
  public TextView aparatText;

  public final void setClickListenerById(int id, View.OnClickListener listener)
  {
    findViewById(id).setOnClickListener(listener);
  }

  /**
   * Appends the path to a fixed site root and adds fixed campaign query parameters, so an empty
   * path from goWeb opens the root page with only those parameters.
   */
  public final void openParmisPage(String path)
  {
    String str = "https://sampleco.example/" + path + 
      "?utm_source=android&utm_medium=mobile&utm_campaign=aboutlink";
    openUrl(str);
  }

  public final void openUrl(String url)
  {
    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
    startActivity(i);
  }

  public void goHome(View view)
  {
    finish();
  }

  public void goWeb(View view)
  {
    openParmisPage("");
  }

  public void goMail(View view)
  {
    // The single address goes in as a one-element array because EXTRA_EMAIL expects a String
    // array, and the chooser lets the user pick the mail app.
    Intent i = new Intent("android.intent.action.SEND");
    i.setType("plain/text");
    i.putExtra("android.intent.extra.EMAIL", 
      new String[] { "mobile@sampleco.example" });
    startActivity(Intent.createChooser(i, "Send Mail"));
  }

  public void goPhone(View view) {
    // DIAL only opens the dialer with the number filled in and places no call, so no call
    // permission is required.
    Intent i = new Intent(
      "android.intent.action.DIAL", 
      Uri.parse("tel:" + getPhone()));
    startActivity(i);
  }

  public void goErp(View view) {
    openParmisPage("products/acconting-software/parmisstar");
  }

  public void goShop(View view) {
    openParmisPage("products/acconting-software/shop_version");
  }

  public void goCompany(View view) {
    openParmisPage("products/acconting-software/co_version");
  }

  public void goManufactoring(View view) {
    openParmisPage("products/acconting-software/production_version");
  }

  public void goInstagram(View view) {
    // Each social method picks between two fixed links using isPersian, so a non-Persian locale
    // gets a different service for the same button.
    openUrl(this.isPersian ? "https://instagram.com/sampleco" : "http://www.facebook.com/sampleco");
  }

  public void goAparat(View view) {
    openUrl(this.isPersian ? "http://www.aparat.com/sampleco" : "https://youtube.com/sampleco");
  }

  public void goTelegram(View view) {
    String url = this.isPersian ? "http://www.telegram.me/sampleco" : "http://www.twitter.com/sampleco";
    openUrl(url);
  }
  public void goTicket(View view){
    Intent intent = new Intent(this, QuestionList.class);
    startActivity(intent);
  }
  public void goLinkedIn(View view)
  {
    openUrl("https://www.linkedin.com/company/sampleco");
  }

  // Strips non-digits and turns a leading 0 into the +98 country code
  private String getPhone() {
    String phone = "02100000";
    phone = phone.replaceAll("[^0-9+]", "");
    if ((phone.startsWith("0")) && (!phone.startsWith("+"))) {
      phone = phone.replaceFirst("0", "+98");
    }
    return phone;
  }

  @Override
  public final void onConfigurationChanged(Configuration cfg) {
    super.onConfigurationChanged(cfg);
    // Restores the saved locale on every configuration change, such as a rotation.
    new AppHelper(4, this).restoreLocaleSettings();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppHelper helper = new AppHelper(4, this);
    // Runs before isPersian is read and before setContentView, so the restored settings are in
    // place when the flag is computed and the layout is inflated.
    helper.restoreLocaleSettings();

    this.isPersian = (AppHelper.getLocaleType() == LocaleTypes.PersianIR);

    // requestWindowFeature must run before setContentView, or Android throws at runtime.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.about_activity_new);
    // 1 and 0 are View.LAYOUT_DIRECTION_RTL and LTR, so Persian mirrors the whole window.
    this.getWindow().getDecorView().setLayoutDirection(
      this.isPersian ? 1 : 0);
    // The integer picks the action inside AboutClickListener, and across this method the codes run
    // from 0 to 8, each on one view.
    setClickListenerById(R.id.erp, new AboutClickListener(this, 0));
    setClickListenerById(R.id.manufactoring, new AboutClickListener(this, 1));
    setClickListenerById(R.id.company, new AboutClickListener(this, 2));
    setClickListenerById(R.id.shop, new AboutClickListener(this, 3));

    ImageView instaImage = findViewById(R.id.instagram);
    this.aparatImage = ((ImageView)findViewById(R.id.aparat));
    ImageView telegramImage = findViewById(R.id.telegram);

    ImageButton backButton = findViewById(R.id.imageButton4);
    backButton.setOnClickListener(new ActionClickListener(3, this, backButton));
    setupBackButton(backButton);
    TextView instaText = findViewById(R.id.txt_instagram);
    this.aparatText = ((TextView)findViewById(R.id.txt_aparat));
    TextView telegramText = findViewById(R.id.txt_telegram);

    setClickListenerById(R.id.email, new AboutClickListener(this, 4));
    setClickListenerById(R.id.web, new AboutClickListener(this, 5));
    setClickListenerById(R.id.contact, new AboutClickListener(this, 6));

    TextView phoneText = findViewById(R.id.tel);
    TextView phoneTitle = findViewById(R.id.telTitle);
    phoneText.setOnClickListener(new AboutClickListener(this, 7));
    // GONE removes the phone number and its title from the layout, so non-Persian users see no
    // phone row at all.
    int visibility = this.isPersian ? View.VISIBLE : View.GONE;
    phoneText.setVisibility(visibility);
    phoneTitle.setVisibility(visibility);

    setClickListenerById(R.id.update, new AboutClickListener(this, 8));

    ImageView rightImage = findViewById(R.id.image_header_right);
    // Any locale code other than "en", including null, flips the header image horizontally.
    if (!"en".equals(AppHelper.getLocaleCode())) {
      rightImage.setRotationY(180.0F);
    }
    // The icon and label switch on the same flag as goAparat, so the picture matches the link it
    // opens.
    this.aparatImage.setImageResource(this.isPersian ? R.drawable.ic_aparat_n : R.drawable.icoyoutube_n);

    this.aparatText.setText(this.isPersian ? "Aparat" : "youtube");
    TextView version = findViewById(R.id.version_name);
    // If the version lookup fails, getVersionName returns "", and the label reads "version : "
    // with nothing after it.
    version.setText("version : " + getVersionName());
    App.bindMainLongClick(this, R.id.imageButton4);
  }

  /**
   * Any exception, such as the package not being found, is swallowed and the method returns an
   * empty string.
   */
  private String getVersionName() {
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      return packageInfo.versionName;
    } catch (Exception ex) {
    }
    return "";
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes the activity and is still passed to super, so the default handling
    // also runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onResume() {
    super.onResume();
    DigitConverter.onScreenResume(16, this);
    Window window = getWindow();
    // Translucent status must be cleared and system bar drawing enabled, or setStatusBarColor has
    // no visible effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    new AppHelper(4, this).restoreLocaleSettings();
  }
}
