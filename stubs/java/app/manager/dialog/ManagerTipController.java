/** Stand-in for ManagerTipController, a page tracker attached to each activity; it tracks nothing. */
package app.manager.dialog;

import android.app.Activity;

public class ManagerTipController {
    public void attachActivity(Activity activity) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void release() {
    }
}
