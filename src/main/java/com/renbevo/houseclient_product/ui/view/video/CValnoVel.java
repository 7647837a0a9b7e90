/*
 * Wraps a VideoView with control bars and forwards its events to optional listeners and string
 * callbacks. The status callback gets "prepared", "playing", "paused", "completed", "stopped" or
 * "error", and the log callback gets info events, errors and failed speed changes. setDataSource
 * or play opens a path. Once the VideoView reports prepared, the MediaPlayer it hands over is kept
 * for speed changes, and playback starts when autoPlay is set. A connectivity receiver is
 * registered while the view is attached and reports the network type to the net listener. Each
 * listener and callback is checked for null before use, so leaving one unset silences that event.
 */
package com.renbevo.houseclient_product.ui.view.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renbevo.houseclient_product.R;
import com.valnovel.library.OnCallback;

/**
 * Video player view: a VideoView with a top bar (back, title, share) and a bottom bar (play/pause,
 * next, speed, fullscreen); a tap on the speed steps it through 1.0, 1.25, 1.5, 2.0 and 0.75; a tap
 * shows or hides the bars, a double tap (when enabled) toggles fullscreen. Each listener interface
 * has a second name (PlayerEventListener for OnNetChangeListener, ShareListener,
 * PlayStateListener, PreparedListener, InfoListener, ErrorListener), which the player screens use
 * interchangeably.
 */
public class CValnoVel extends FrameLayout {
    /**
     * Speed taps step through this array in order, and after 0.75 they wrap back to 1.0.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface PlayerEventListener extends OnNetChangeListener {
    }

    public interface OnShareListener {
        void onShare();
    }

    public interface ShareListener extends OnShareListener {
    }

    public interface OnPlayStateListener {
        void play();

        void pause();
    }

    public interface PlayStateListener extends OnPlayStateListener {
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface PreparedListener extends OnPreparedListener {
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface InfoListener extends OnInfoListener {
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface ErrorListener extends OnErrorListener {
    }

    private final VideoView videoView;
    private final View loadingView;
    private final View topBox;
    private final View bottomBox;
    private final TextView playView;
    private final TextView speedView;
    /**
     * Set only in onPrepared and cleared in stop(). applySpeed does nothing while it is null, so a
     * speed chosen earlier is applied at the next prepare.
     */
    private MediaPlayer mediaPlayer;
    private final GestureDetector gestureDetector;

    private String path;
    /**
     * True by default, so setDataSource alone starts playback once the video is prepared.
     */
    private boolean autoPlay = true;
    private boolean doubleTapFullscreen;
    /**
     * Records whether pausePlayer() found the video playing; resumePlayer() reads it and then
     * clears it.
     */
    private boolean resumeOnStart;
    private float speed = 1.0f;

    private OnNetChangeListener netChangeListener;
    private OnShareListener shareListener;
    private OnPlayStateListener playStateListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private Runnable completionRunnable;
    private OnCallback backCallback;
    private OnCallback nextCallback;
    private OnCallback fullScreenCallback;
    private OnCallback statusCallback;
    private OnCallback speedCallback;
    private OnCallback logCallback;
    private OnCallback emptyCallback;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a listener the broadcast is ignored before connectivity is queried.
            if (netChangeListener == null) return;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network gives onNoAvailable, and an active but unconnected one gives
            // onDisConnect. A connected Wi-Fi network gives onWifi, and any other connected type
            // gives onMobile.
            if (info == null) {
                netChangeListener.onNoAvailable();
            } else if (!info.isConnected()) {
                netChangeListener.onDisConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netChangeListener.onWifi();
            } else {
                netChangeListener.onMobile();
            }
        }
    };

    public CValnoVel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_c_valno_vel, this, true);
        videoView = findViewById(R.id.app_video_box);
        loadingView = findViewById(R.id.app_video_loading);
        topBox = findViewById(R.id.app_video_top_box);
        bottomBox = findViewById(R.id.app_video_bottom_box);
        playView = findViewById(R.id.app_video_play);
        speedView = findViewById(R.id.tv_speed);
        loadingView.setVisibility(GONE);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                loadingView.setVisibility(GONE);
                status("prepared");
                if (preparedListener != null) preparedListener.onPrepared();
                // Applies the current speed to the newly prepared player, so a speed picked before
                // or between videos carries over.
                applySpeed();
                if (autoPlay) start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion resets the button label and sends pause to the play-state listener,
                // the same as a manual pause, and then runs the completion runnable.
                playView.setText(R.string.missing_ui_video_play);
                status("completed");
                if (playStateListener != null) playStateListener.pause();
                if (completionRunnable != null) completionRunnable.run();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                log("info " + what + "/" + extra);
                if (infoListener != null) infoListener.onInfo(what, extra);
                // Returning false leaves the info event to VideoView's own handling.
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(GONE);
                playView.setText(R.string.missing_ui_video_play);
                status("error");
                log("error " + what + "/" + extra);
                if (errorListener != null) errorListener.onError(what, extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        findViewById(R.id.app_video_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back and next buttons pass the current path, or "" when none has been set.
                if (backCallback != null) backCallback.onCallback(currentPath());
            }
        });
        findViewById(R.id.app_video_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextCallback != null) nextCallback.onCallback(currentPath());
            }
        });
        findViewById(R.id.view_jky_player_iv_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) shareListener.onShare();
            }
        });
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        speedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the current speed in SPEEDS and picks the entry after it. At 2.0 (index 3)
                // the next speed is 0.75, and at 0.75 (index 4) (4+1)%5 wraps to 1.0. A speed that
                // is not in the list, such as one given to setSpeed, leaves next at 0, so the tap
                // goes to 1.0.
                int next = 0;
                for (int i = 0; i < SPEEDS.length; i++) {
                    if (SPEEDS[i] == speed) next = (i + 1) % SPEEDS.length;
                }
                setSpeed(SPEEDS[next]);
                if (speedCallback != null) speedCallback.onCallback(String.valueOf(speed));
            }
        });
        findViewById(R.id.view_jky_player_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture;
                // without it the tap and double-tap callbacks below would not fire.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Both bars share one visibility, the opposite of the top bar's current state.
                int visibility = topBox.getVisibility() == VISIBLE ? GONE : VISIBLE;
                topBox.setVisibility(visibility);
                bottomBox.setVisibility(visibility);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When double tap is off, a double tap changes nothing, because
                // onSingleTapConfirmed does not fire for taps that form a double tap, so the bars
                // stay as they are.
                if (doubleTapFullscreen) toggleFullScreen();
                return doubleTapFullscreen;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and only events it does not consume reach the
        // frame's own handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so network changes are reported only
        // while the view is in a window.
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(netReceiver);
        super.onDetachedFromWindow();
    }

    private String currentPath() {
        // Callbacks receive "" in place of a null path.
        return path == null ? "" : path;
    }

    private void status(String status) {
        if (statusCallback != null) statusCallback.onCallback(status);
    }

    private void log(String message) {
        if (logCallback != null) logCallback.onCallback(message);
    }

    /**
     * Opens path at position (ms); it starts playing once prepared when autoPlay is set then. An
     * empty path only tells the empty callback.
     */
    public CValnoVel setDataSource(String path, int position) {
        this.path = path;
        // A null or empty path is still stored, so start() refuses to play afterwards. The empty
        // callback gets "", and the current video and loading view are left as they are.
        if (TextUtils.isEmpty(path)) {
            if (emptyCallback != null) emptyCallback.onCallback(currentPath());
            return this;
        }
        // The loading view stays visible until onPrepared or onError hides it.
        loadingView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(path));
        // A position of 0 or less starts from the beginning.
        if (position > 0) videoView.seekTo(position);
        return this;
    }

    /**
     * Opens path at position (ms) and plays it.
     */
    public CValnoVel play(String path, int position) {
        setDataSource(path, position);
        // With autoPlay on, onPrepared starts playback. Otherwise this asks for playback at once,
        // and VideoView keeps a start requested before preparation and plays once the video is
        // prepared.
        if (!autoPlay) start();
        return this;
    }

    private void start() {
        // Without a path there is nothing to play, so the button label, status and listener stay
        // unchanged.
        if (TextUtils.isEmpty(path)) return;
        videoView.start();
        playView.setText(R.string.missing_ui_video_pause);
        status("playing");
        if (playStateListener != null) playStateListener.play();
    }

    public void pause() {
        // Returns early when the video is not playing, so the status callback and listener never
        // get a second pause for one stop.
        if (!videoView.isPlaying()) return;
        videoView.pause();
        playView.setText(R.string.missing_ui_video_play);
        status("paused");
        if (playStateListener != null) playStateListener.pause();
    }

    public void stop() {
        videoView.stopPlayback();
        // Dropping the player makes later speed changes wait until the next video is prepared.
        mediaPlayer = null;
        playView.setText(R.string.missing_ui_video_play);
        status("stopped");
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Pauses when the screen goes to the background, remembering to go on in resumePlayer().
     */
    public void pausePlayer() {
        // Captures the playing state before pause() changes it.
        resumeOnStart = isPlaying();
        pause();
    }

    public void resumePlayer() {
        // The flag is cleared either way, so a second resumePlayer() without a pause in between
        // does not restart playback.
        if (resumeOnStart) start();
        resumeOnStart = false;
    }

    public void destroyPlayer() {
        stop();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // The label is the speed followed by X, for example "1.25X".
        speedView.setText(speed + "X");
        applySpeed();
    }

    private void applySpeed() {
        // Playback speed is set through PlaybackParams, which need API 23; on older devices only
        // the field and the label change.
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            boolean wasPlaying = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            // Setting a non-zero speed on a paused MediaPlayer starts it, so the player is paused
            // again if it was not playing. This keeps the button label and status correct.
            if (!wasPlaying) mediaPlayer.pause();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The exception is only logged, and the speed field and label keep the new value even
            // though the player did not take it.
            log("speed " + speed + ": " + e.getMessage());
        }
    }

    private void toggleFullScreen() {
        // Orientation can only be requested through an Activity; with any other context the toggle
        // does nothing.
        if (!(getContext() instanceof Activity)) return;
        Activity activity = (Activity) getContext();
        // The current orientation decides the result: landscape requests portrait, and anything
        // else requests landscape. The fullscreen callback gets the name of the requested
        // orientation.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (fullScreenCallback != null) fullScreenCallback.onCallback(landscape ? "portrait" : "landscape");
    }

    /**
     * In landscape the player fills the screen; in portrait it goes back to its own height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The portrait height is saved in a tag keyed by the VideoView's id. A MATCH_PARENT
            // height is not saved, so a repeated landscape change keeps the real height. For
            // example, 600 px is saved here and restored on the way back.
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) setTag(R.id.app_video_box, params.height);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (getTag(R.id.app_video_box) != null) {
            params.height = (Integer) getTag(R.id.app_video_box);
        }
        setLayoutParams(params);
    }

    public void setHasNext(boolean hasNext) {
        // Hides the next button entirely, with GONE, so the bottom bar closes up around it.
        findViewById(R.id.app_video_next).setVisibility(hasNext ? VISIBLE : GONE);
    }

    /**
     * Sizes the player; 0 keeps that side as it is.
     */
    public void setPlayerSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        // For example, setPlayerSize(0, 400) keeps the width and sets the height to 400.
        if (width > 0) params.width = width;
        if (height > 0) params.height = height;
        setLayoutParams(params);
    }

    public void setViewSize(int width, int height) {
        setPlayerSize(width, height);
    }

    /**
     * The stand-in plays each stream as it comes: its quality ("hd", "sd", ...), scale type
     * (VideoView keeps the aspect inside the view, "fitParent"), buffering and caching are fixed.
     */
    public void setVideoQuality(String quality) {
    }

    public void setDefinition(String definition) {
    }

    public void setScaleType(String scaleType) {
    }

    public void setBufferingEnabled(boolean bufferingEnabled) {
    }

    public CValnoVel setCacheEnabled(boolean cacheEnabled) {
        return this;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public CValnoVel setDoubleTapFullscreen(boolean doubleTapFullscreen) {
        this.doubleTapFullscreen = doubleTapFullscreen;
        return this;
    }

    public CValnoVel setNetChangeListener(OnNetChangeListener listener) {
        this.netChangeListener = listener;
        return this;
    }

    public CValnoVel setPlayerEventListener(PlayerEventListener listener) {
        // A PlayerEventListener is an OnNetChangeListener, so this sets the same field as
        // setNetChangeListener.
        return setNetChangeListener(listener);
    }

    public CValnoVel setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public CValnoVel setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public CValnoVel setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public CValnoVel setOnCompleteListener(Runnable runnable) {
        this.completionRunnable = runnable;
        return this;
    }

    public CValnoVel setOnCompletionRunnable(Runnable runnable) {
        // Same field as setOnCompleteListener; the last call of either wins.
        return setOnCompleteListener(runnable);
    }

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setOnBackListener(OnCallback callback) {
        this.backCallback = callback;
    }

    public void setOnBackCallback(OnCallback callback) {
        // Shares backCallback with setOnBackListener.
        this.backCallback = callback;
    }

    public void setOnNextListener(OnCallback callback) {
        this.nextCallback = callback;
    }

    public void setOnFullScreenListener(OnCallback callback) {
        this.fullScreenCallback = callback;
    }

    public void setOnStatusListener(OnCallback callback) {
        this.statusCallback = callback;
    }

    public void setOnSpeedCallback(OnCallback callback) {
        this.speedCallback = callback;
    }

    public void setOnLogCallback(OnCallback callback) {
        this.logCallback = callback;
    }

    public void setOnEmptyCallback(OnCallback callback) {
        this.emptyCallback = callback;
    }
}
