/** Stand-in for ijkplayer's IjkMediaPlayer; the code only names it as a callback parameter type. */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
}
