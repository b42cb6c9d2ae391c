/*
 * The no-argument constructor leaves isPlaying false, which reads the same as an exit.
 */
package com.ralvador.event;

/**
 * 播放器进入(true)或退出(false)播放状态时发出.
 */
public class VideoStateEvent {

    public boolean isPlaying;

    public VideoStateEvent() {
    }

    public VideoStateEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
