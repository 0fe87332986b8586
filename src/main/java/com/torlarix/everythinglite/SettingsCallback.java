/*
 * Feeds FileListManager events into Settings: a status message fills and shows the progress
 * dialog, and a result hides the dialog and toasts success or failure text.
 */
package com.torlarix.everythinglite;

import com.torlarix.filelist.FileListListener;

class SettingsCallback implements FileListListener {
    final Settings settings;

    SettingsCallback(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void showStatus(String message) {
        settings.progressDialog.setMessage(message);
        settings.showProgress();
    }

    @Override
    public void onOperationResult(boolean success) {
        settings.hideProgress();
        String resultStatus = success ? settings.getString(R.string.succ) : settings.getString(R.string.fail);
        settings.showToast(resultStatus);
    }
}
