// Stand-in for me.dm7.barcodescanner.zbar.BarcodeFormat (the barcodescanner zbar library): the
// barcode kinds the app names.
package me.dm7.barcodescanner.zbar;

public enum BarcodeFormat {
    CODE128
}
