// Stand-in for me.dm7.barcodescanner.zbar.Result (the barcodescanner zbar library): a scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {
    private String contents;
    private BarcodeFormat barcodeFormat;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        barcodeFormat = format;
    }
}
