/*
 * Dialog click handler that sends the APK at the stored path to whichever activity handles the
 * package-archive type, through an ACTION_VIEW intent with a file URI.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ApkInstallListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String apkPath;

    ApkInstallListener(String remoteFileName, Context context){
        this.apkPath = remoteFileName;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File apkFile = new File(apkPath);
        // ownerOnly false makes the file readable by every user, so the other app's process can
        // open it.
        apkFile.setReadable(true, false);
        Intent i2 = new Intent(android.content.Intent.ACTION_VIEW);
        // Required when context is not an Activity; without it startActivity throws from a
        // non-Activity context.
        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = "file://"+ apkPath;
        i2.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        context.startActivity(i2);
    }
}
