/*
 * Callbacks a player listener receives: playback start and stop, buffer progress and buffer
 * status, and music start or music events carrying a MusicInfo. MusicPlayerListenerRegistry
 * delivers each callback to every registered listener.
 */
package com.selsator.pangker.music;

import com.selsator.pangker.server.response.MusicInfo;

import java.util.EventListener;

public interface MusicPlayerListener extends EventListener {


    /**
     * 歌曲播放完毕事件。
     */
    public void onPlayStop();
    
    /**
     * 歌曲开始播放事件。
     */
    public void onPlayStart();

    /**
     * 歌曲缓冲事件
     * @param percent
     */
    public void onBufferProgress(int percent);
    
    public void onMusicStart(MusicInfo info);
    
    /**
     * 播放器缓冲状态
     * */
    public void onBufferStatus(int status);
    
    /**
     * 播放事件
     * */
    public void onMusicEvent(MusicInfo info);
}
