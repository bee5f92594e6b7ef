package tv.taobao.media.player;

/**
 * Stand-in for the video SDK's media player: the platform's player does the work.
 */
public class MediaPlayer extends android.media.MediaPlayer {
}
