/**
 * Stand-in for the app-update library's SimpleUpdateFragment: a dialog showing the version's title
 * and content with an update button, which starts the download and closes the dialog, and a
 * cancel button; a forced version has no cancel button and cannot be dismissed.
 */
package sskj.lee.appupdatelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class SimpleUpdateFragment extends BaseUpdateDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseVersion version = getVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(version.getTitle())
                .setMessage(version.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
        if (!version.isMustup()) {
            builder.setNegativeButton("以后再说", null);
        }
        setCancelable(!version.isMustup());
        return builder.create();
    }
}
