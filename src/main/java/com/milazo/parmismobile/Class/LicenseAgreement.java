/*
 * Shows a one-time license dialog and records that the user accepted it. The dialog takes its body
 * from getTextLicenseAgreement, which picks Persian or English text from the locale reported by
 * Localize. Pressing the agree button does nothing until the checkbox is ticked. Once it is, the
 * button saves an acceptance flag in the "parmisPreference" shared preferences, opens
 * NewMainActivity and closes the dialog.
 */
package com.milazo.parmismobile.Class;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;

public class LicenseAgreement {

    /**
     * Builds and shows the dialog; it returns at once, and all further work happens in the agree
     * button's click listener. No NEW_TASK flag is added to the intent, so the context passed in
     * is expected to be an Activity.
     */
    public static void showLicenseAgreement(final Context context) {
        final Dialog dialog = new Dialog(context);
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_license_agreement);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only taps outside the dialog are blocked; a Dialog stays cancelable by default, so the
        // back key can still close it without saving acceptance.
        dialog.setCanceledOnTouchOutside(false);

        TextView tvBody = dialog.findViewById(R.id.tvBody);
        final CheckBox chAccept = dialog.findViewById(R.id.chAccept);
        Button btnAgree = dialog.findViewById(R.id.btnAgree);

        tvBody.setText(getTextLicenseAgreement());

        btnAgree.setOnClickListener(view -> {
            // An unticked checkbox makes the click a no-op, which leaves the dialog open.
            if (chAccept.isChecked()) {
                // commit() writes the flag synchronously before the next activity starts, so code
                // there reading "AcceptLicenseAgreement" sees true; its boolean result is not
                // checked.
                context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putBoolean("AcceptLicenseAgreement", true).commit();
                context.startActivity(new Intent(context, NewMainActivity.class));
                // Dismissing after startActivity closes the dialog while the new activity opens on
                // top of the current screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the Persian text only when the locale is exactly PersianIR. Any other value,
     * including EnglishUS or an unexpected one, falls through to the English text.
     */
    static String getTextLicenseAgreement() {
        if (Localize.getLocale() == LocaleTypes.PersianIR)
            return "توافقنامه شرایط استفاده از اپلیکیشن حسابداری شخصی سهند همراه\n" +
                    " با تشکر از انتخاب شما، خواهشمندیم قبل از نصب و استفاده از اپلیکیشن مطالب زیر را به دقت مطالعه فرماييد:\n" +
                    "این توافقنامه بین توسعه دهنده اپلیکیشن حسابداری شخصی سهند همراه که از این پس سهند نامیده می شود و استفاده کننده از اپلیکیشن که از این پس کاربر نامیده می شود، منعقد میگردد.\n" +
                    "- مسئولیت تهیه و نگهداری فایلهای پشتیبان اطلاعات بر عهده کاربر بوده و ایشان باید نسبت به فراگیری، تهیه و نگهداری پشتیبان روی حافظه های جانبی مختلف اقدام نماید. بدیهی است کلیه عواقب ناشی از عدم تهیه پشتیبان، تخریب و یا از دست رفتن اطلاعات برعهده کاربر خواهد بود.\n" +
                    "- توسعه دهنده اجازه دارد در هر زمان نسبت به توسعه امکانات و یا تغییر در امکانات اپلیکیشن در نسخه های جدید اقدام نماید.\n" +
                    "-کاربر اذعان می دارد که مفاهیم مورد نیاز برای استفاده از  اپ حسابداری شخصی را بخوبی می داند.\n" +
                    "-مالکیت اپلیکیشن وتمامی حقوق مادی و معنوی متعلق به آن و همچنین منافع و مستندات آن از هر جهت متعلق به توسعه دهنده بوده ومشمول تمامی قوانین و مقررات حمایت از کپی رایت می باشد و نقض این حقوق باعث شمول واجرای ضمانت اجراهای کیفری و حقوقی مندرج در قوانین موضوعه خواهد شد.\n" +
                    "- هر گونه استفاده و بهره برداری غیرقانونی از اپلیکیشن تحت عناوینی مانند الحاق آن به نرم افزارهای دیگر و یا الحاق نرم افزارهای دیگر به آن، مهندسی معکوس، هرگونه تلاش برای دسترسی به بانک اطلاعاتی غیر مجاز است.\n" +
                    "-اپلیکیشن موضوع توافتنامه حاضر محتوی اسرار تجاری و اطلاعات خاص شرکت می باشد و هرگونه استفاده و یا افشای اطلاعات و اسرار موصوف به عنوان نقض حقوق اسرار تجاری تلقی و قابل پیگرد خواهد بود. \n" +
                    "-در صورت تخلف بهره بردار از مفاد این توافقنامه، وی مسئول و متعهد به جبران کلیه خسارات های مادی و معنوی، مستقیم و یا غیر مستقیم وارده به توسعه داده خواهد بود و توسعه دهنده اجازه قطع کامل هرگونه خدمات مرتبط را خواهد داشت. \n" +
                    "این توافقنامه در اجرای ماده 10 قانون مدنی منعقد گردیده و طرفین ضمن پذیرش کلیه شروط و تعهدات مندرج در آن، متعهد وملتزم به اجرای کامل مفاد آن گردیدند.\n" +
                    "با کلیه شروط و مندرجات توافقنامه موافق هستم";
        else
            return "Agreement Terms of Use of Sahand Personal Accounting App\n" +
                    "Thanks for your choice. Please read the following carefully before installing and using the app:This agreement will be signed between the Sahand Personal Accounting application developer, now called Sahand, and the user of the app, which will be called the user from now on.\n" +
                    "- The responsibility for the provision and maintenance of the data files is to the user and they should be responsible for learning, supplying and maintaining backup on different memory sticks. Obviously, all consequences will be due to the lack of backup, destruction or loss of information for the user.\n" +
                    "- The developer is allowed at any time to develop features or changes in the features of the application in new versions.\n" +
                    "- The user allows the developer to complete the operating system with the required capabilities.\n" +
                    "- The user acknowledges that he understands the concepts needed to use the soft financial accounting software.\n" +
                    "The Software and all of its material and intellectual property, as well as its benefits and documentation, shall be the property of the developer in all respects and shall include all copyright laws and regulations, and the violation of these rights shall include the execution of the criminal and legal remedies contained in The rules will be stricter.\n" +
                    "- Any illegal use and exploitation of an application under titles such as its addition to other software or the addition of other software to it, reverse engineering, any attempt to access the database is unauthorized.\n" +
                    "The application of this section contains the trade secrets and particulars of the company, and any use or disclosure of information and its secrets shall be deemed to be a violation of the trade secrets.\n" +
                    "In case of violation of the terms of this agreement, he is responsible and obligated to compensate for all material and moral damages, directly or indirectly incurred, and the developer will allow the complete discontinuance of any related services.\n" +
                    "The agreement was signed in implementation of Article 10 of the Civil Code, and the parties, while accepting all the terms and conditions contained therein, committed and fully complied with its provisions.\n" +
                    "I agree to all terms and conditions of the agreement";
    }
}
