/*
 * Copies a remote file into local storage. downloadFile builds the URL by passing baseUrl and
 * fileName through TextSteps.concat and then serviceUrl, and creates the target directory. It then
 * streams the HTTP response body into a file named fileName in that directory. doInBackground
 * takes its argument array as DownloadRequest[] and reads element 0 before it ends.
 */
package com.milazo.parmismobile.Services;

import android.os.AsyncTask;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask extends AsyncTask {

    public static void downloadFile(String baseUrl, String destinationDir, String fileName) throws IOException {
        URL url = new URL(com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl(TextSteps.concat(baseUrl, fileName))); // the "parmis.service" setting, where set

        File directory = new File(destinationDir);
        // mkdirs creates any missing parent directories too. Its boolean result is not checked,
        // and it is also false when the directory already exists.
        directory.mkdirs();

        File file = new File(destinationDir, fileName);
        // The cast means a URL that does not open an HTTP connection throws ClassCastException
        // here, before anything is written.
        URLConnection connection = (HttpURLConnection) url.openConnection();
        // For HttpURLConnection, getInputStream below throws IOException when the server answers
        // with an error status. The finally block still disconnects in that case.
        connection.connect();
        try (InputStream input = connection.getInputStream();
             FileOutputStream output = new FileOutputStream(file)) {

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. Only the first length bytes of each read are
            // written, because the last chunk usually fills the 1024-byte buffer only partly.
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } finally {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        DownloadRequest[] requests = (DownloadRequest[]) params;
        // An empty array throws ArrayIndexOutOfBoundsException here, and an array of another type
        // fails at the cast above.
        DownloadRequest request = requests[0];
        // Always ends with a NullPointerException.
        throw null;
    }
}
