// Stand-in for me.dm7.barcodescanner.zbar.ZBarScannerView (the barcodescanner zbar library; a camera
// device, not served here): a plain stand-in. There is no camera, so the view shows nothing and
// never hands a result to its handler.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats = new ArrayList<>();
    private boolean autoFocus;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setAutoFocus(boolean state) {
        autoFocus = state;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
