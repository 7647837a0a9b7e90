/**
 * Stand-in for the app-update library's BaseUpdateDialogFragment: an android.app DialogFragment
 * that reads the offered BaseVersion from its arguments under INTENT_KEY and can start the
 * download service, which reads the version from its intent under the same key.
 */
package sskj.lee.appupdatelibrary;

import android.app.DialogFragment;
import android.content.Intent;

public abstract class BaseUpdateDialogFragment extends DialogFragment {

    public static final String INTENT_KEY = "update_version";

    protected BaseVersion getVersion() {
        return (BaseVersion) getArguments().getSerializable(INTENT_KEY);
    }

    /** Starts NotifyDownloadService (named here, as it is built with the app's own sources). */
    protected void startDownload() {
        Intent intent = new Intent().setClassName(getActivity(), BaseUpdateDialogFragment.class.getPackage().getName() + ".NotifyDownloadService");
        getActivity().startService(intent.putExtra(INTENT_KEY, getVersion()));
    }
}
