/*
 * Downloads a remote file into a local directory on a background thread and then decodes the saved
 * file as a Bitmap. doInBackground reads only the first DownloadFileParam and passes its fields to
 * downloadFileTo, which streams the response body to disk. It then decodes the file at destination
 * plus file name. An IOException during the download yields a null result instead of propagating,
 * while downloadFileTo called directly throws.
 */
package com.milazo.parmismobile.Services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.milazo.parmismobile.Services.Params.DownloadFileParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadService extends AsyncTask<DownloadFileParam, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(DownloadFileParam... request) {
        try {
            downloadFileTo(request[0].getSourceAddress(),request[0].getDestinationAddress(),request[0].getFileName());
            // The decode path is plain string concatenation, while downloadFileTo writes through
            // new File(destination, name), so the two only match when the destination already ends
            // with a separator.
            return BitmapFactory.decodeFile(request[0].getDestinationAddress()+request[0].getFileName());
        } catch (IOException e) {
            // Callers see a failed download or write as null; decodeFile also returns null for
            // data it cannot decode.
            return null;
        }

    }

    public  void downloadFileTo(String source,String destination,String name) throws IOException {
        URL url = new URL(com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl(source+name)); // the "parmis.service" setting, where set
        // The boolean result of mkdirs is ignored, so a directory that cannot be created surfaces
        // as an IOException from FileOutputStream.
        new File(destination).mkdirs();
        File file = new File(destination, name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The nested finally blocks close the output stream, then the input stream, then
        // disconnect, so each resource is released even when an inner step throws.
        try {
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        // Only the count actually read is written, so a short final chunk adds no
                        // stale bytes from the 1 KB buffer.
                        outputStream.write(buffer, 0, length);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
