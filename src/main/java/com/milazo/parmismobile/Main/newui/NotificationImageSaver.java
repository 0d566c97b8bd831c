/*
 * Persists the home fragment's three fetched message lists and their images, then refreshes the
 * badge and the login notification. Mode 0 runs in the background and walks the login, ads and
 * just-in messages in that order. It saves each message through the fragment's gateway. For any
 * image not yet stored for that message, it decodes the Base64 data, writes it to a file and saves
 * the image record with that file path. It then posts a mode-1 instance to the fragment's main
 * handler, which runs the UI updates.
 */
package com.milazo.parmismobile.Main.newui;

import android.util.Base64;

import com.milazo.parmismobile.Model.appmessage.Notification;

public final class NotificationImageSaver implements Runnable {

    public final HomeFragment fragment;
    public final int mode;

    public NotificationImageSaver(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            // Mode 0 stores the messages and their images in the background, the other mode refreshes the UI
            case 0:
                HomeFragment fragment = this.fragment;
                try {
                    // Each list may be null when nothing was fetched for it, and is then skipped.
                    if (fragment.loginMessages != null) {
                        for (int i = 0; i < fragment.loginMessages.size(); i++) {
                            // The message row is saved before its images. Every message is saved
                            // again on each run, while images are added only when missing.
                            fragment.appMessagesGateway.save(fragment.loginMessages.get(i));
                            Notification appNotfit = fragment.loginMessages.get(i);
                            if (appNotfit.getImages() != null) {
                                for (int m = 0; m < appNotfit.getImages().size(); m++) {
                                    // The existence check is keyed by message id and image id, so
                                    // a rerun after a partial save writes only the remaining
                                    // images.
                                    if (!fragment.appMessagesGateway.isExistImage(appNotfit.getId(), appNotfit.getImages().get(m).getId())) {
                                        // Flag 0 is Base64.DEFAULT decoding.
                                        byte[] baseImageByte = Base64.decode(appNotfit.getImages().get(m).getDetailImage().getValueBase64(), 0);
                                        String path = HomeFragment.saveImageToFile(baseImageByte);
                                        // The path is set on the image object in memory, so the
                                        // saved record carries the place where its bytes now live.
                                        appNotfit.getImages().get(m).getDetailImage().setImagePath(path);
                                        fragment.appMessagesGateway.SaveAppMessageImage(appNotfit.getImages().get(m), appNotfit.getId());
                                    }
                                }
                            }
                        }
                    }
                    // Same steps as for the login list, applied to the ads banner messages.
                    if (fragment.adsMessages != null) {
                        for (int i = 0; i < fragment.adsMessages.size(); i++) {
                            fragment.appMessagesGateway.save(fragment.adsMessages.get(i));
                            Notification appNotfit = fragment.adsMessages.get(i);
                            if (appNotfit.getImages() != null) {
                                for (int m = 0; m < appNotfit.getImages().size(); m++) {
                                    if (!fragment.appMessagesGateway.isExistImage(appNotfit.getId(), appNotfit.getImages().get(m).getId())) {
                                        byte[] baseImageByte = Base64.decode(appNotfit.getImages().get(m).getDetailImage().getValueBase64(), 0);
                                        String path = HomeFragment.saveImageToFile(baseImageByte);
                                        appNotfit.getImages().get(m).getDetailImage().setImagePath(path);
                                        fragment.appMessagesGateway.SaveAppMessageImage(appNotfit.getImages().get(m), appNotfit.getId());
                                    }
                                }
                            }
                        }
                    }
                    // Same steps again, for the just-in messages.
                    if (fragment.justInMessages != null) {
                        for (int i = 0; i < fragment.justInMessages.size(); i++) {
                            fragment.appMessagesGateway.save(fragment.justInMessages.get(i));
                            Notification appNotfit = fragment.justInMessages.get(i);
                            if (appNotfit.getImages() != null) {
                                for (int m = 0; m < appNotfit.getImages().size(); m++) {
                                    if (!fragment.appMessagesGateway.isExistImage(appNotfit.getId(), appNotfit.getImages().get(m).getId())) {
                                        byte[] baseImageByte = Base64.decode(appNotfit.getImages().get(m).getDetailImage().getValueBase64(), 0);
                                        String path = HomeFragment.saveImageToFile(baseImageByte);
                                        appNotfit.getImages().get(m).getDetailImage().setImagePath(path);
                                        fragment.appMessagesGateway.SaveAppMessageImage(appNotfit.getImages().get(m), appNotfit.getId());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Mode 1 runs on the fragment's main handler rather than on this worker thread.
                fragment.mainHandler.post(new NotificationImageSaver(fragment, 1));
                break;

            default:
                HomeFragment fragment2 = this.fragment;
                try {
                    // An exception in updateBadge skips showLoginNotification, since both share
                    // one try.
                    fragment2.updateBadge();
                    fragment2.showLoginNotification();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

        }
    }
}
