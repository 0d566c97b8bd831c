package download;

/**
 * The request that FileDownloadTask's doInBackground receives as its parameter (nothing starts
 * that task; SplashService and DigitConverter call its static downloadFile instead).
 */
public final class DownloadRequest {
}
