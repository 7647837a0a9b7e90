/*
 * Downloads the APK described by a BaseVersion passed in the start intent, shows its progress in a
 * foreground notification, then opens the system package installer on the saved file. onCreate
 * prepares the task and notification manager, onStart reads the version and calls startDownload,
 * which builds the notification (with a channel on Android O and later), enters the foreground and
 * runs DownloadTask. The task streams the response to external storage on a background thread,
 * updating the shared builder, notification and manager fields whenever the whole percentage
 * changes, and onPostExecute launches the installer and stops the service. startDownload must run
 * before the task because doInBackground uses builder.
 */
package sskj.lee.appupdatelibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NotifyDownloadService extends Service {
    private NotificationManager notificationManager;

    private NotificationCompat.Builder builder;

    private Notification notification;

    /**
     * Used for the foreground notification and every progress update, so each update replaces the
     * same entry; onProgressUpdate also cancels by this id.
     */
    private int notificationId = 1025;

    private DownloadTask downloadTask;

    private BaseVersion version;

    /**
     * Set on the background thread when read returns no more bytes, which ends the copy loop.
     */
    public boolean finished = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadTask = new DownloadTask();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the progress notification and interrupts the task's thread if it is still
        // running.
        notificationManager.cancelAll();
        downloadTask.cancel(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (null != intent) {
            // The version must arrive as a Serializable BaseVersion under the key defined by
            // BaseUpdateDialogFragment.
            version = (BaseVersion) intent.getSerializableExtra(BaseUpdateDialogFragment.INTENT_KEY);
            if (null != intent | null != version) {
                startDownload();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * An AsyncTask instance can be executed only once, so one service instance downloads one
     * version.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {
            File file = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    // Produces "<external root>/<package name>/download".
                    String dir = String.format("%1$s/%2$s/download", Environment.getExternalStorageDirectory(), getPackageName());
                    String url = version.getUrl();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asks the server not to compress, so Content-Length matches the bytes read
                    // and the percentage is computed against the real size.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    // Returns -1 when the server gives no length, which makes every progress value
                    // -1 below.
                    long fileSize = connection.getContentLength();
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    String fileName;
                    // With no version name the file is named by the current time in milliseconds;
                    // a file of the same name is deleted first so the write starts empty.
                    if (TextUtils.isEmpty(version.getVersionName())) {
                        fileName = System.currentTimeMillis() + ".apk";
                    } else {
                        fileName = version.getVersionName() + ".apk";
                    }
                    file = new File(dir, fileName);
                    if (file.exists()) {
                        file.delete();
                    }

                    is = connection.getInputStream();
                    fos = new FileOutputStream(file);

                    byte[] bytes = new byte[1024];
                    int len;

                    long count = 0;

                    int progress = -1;
                    int preProgress = -1;

                    do {
                        len = is.read(bytes);
                        if (len <= 0) {
                            finished = true;
                            break;
                        }
                        count += len;
                        fos.write(bytes, 0, len);
                        // Multiplying the long count first keeps precision, e.g. 512000 of 1024000
                        // bytes gives 51200000 / 1024000 = 50.
                        progress = fileSize > 0 ? (int) ((count * 100) / fileSize) : -1;
                        // The notification is rebuilt only when the whole percentage changes, so a
                        // known size causes at most about 101 posts instead of one per 1 KiB
                        // chunk.
                        if (preProgress != progress) {
                            builder.setContentTitle("正在下载" + progress + "%");
                            builder.setProgress(100, progress, false);
                            notification = builder.build();
                            // Assigning the flag replaces any flags the builder set, and makes
                            // only the first post alert the user.
                            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                            notificationManager.notify(notificationId, notification);
                            // Reaching 100 publishes progress so onProgressUpdate, on the main
                            // thread, removes the notification.
                            if (progress == 100) {
                                publishProgress((int) ((count * 100) / fileSize));
                            }
                            preProgress = progress;
                        }
                    } while (!finished);
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null) {
                        file.delete();
                        file = null;
                    }
                } finally {
                    // Closes the streams on paths where the loop did not reach its own close
                    // calls.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } else {
                // Toasts must be shown on the main thread, so the message is posted to the main
                // looper from this background thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),"未检测到SD卡",Toast.LENGTH_SHORT).show());
            }
            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notificationManager.cancel(notificationId);
        }

        @Override
        protected void onPostExecute(File apkFile) {
            super.onPostExecute(apkFile);
            // Only a file that was fully written and still exists is handed to the installer.
            if (apkFile != null && apkFile.exists()) {
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From API 24 a file URI passed to another app is rejected, so a content URI is
                // built with the authority package name plus ".fileProvider", which must match a
                // provider declared for the app.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", apkFile);
                    installIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(installIntent);
            }
            downloadTask.cancel(true);
            // Ends the service once the installer is started or the download failed, which leads
            // to onDestroy.
            stopSelf();
        }
    }

    private void startDownload() {
        // Android O and later require a channel; creating one whose id already exists does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel_1", "channel_name_1", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), "channel_1");
            notification = builder.setSmallIcon(version.getNotifyIcon()).setOngoing(true)
                    .setContentIntent(buildPendingIntent(2)).setContentTitle("正在下载")
                    .setProgress(100, 0, false).build();
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            notification = builder.setSmallIcon(version.getNotifyIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), version.getNotifyIcon()))
                    .setOngoing(true).setContentTitle("正在下载")
                    .setContentIntent(buildPendingIntent(2)).setProgress(100, 0, false).build();
        }
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        // Using the same id as the progress posts means those posts update this foreground
        // notification.
        startForeground(notificationId, notification);
        // The URL argument goes unused; doInBackground reads the URL from version.
        downloadTask.execute(version.getUrl());
    }

    private PendingIntent buildPendingIntent(int flags) {
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }
}
