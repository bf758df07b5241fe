package com.selsator.pangker.music;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class MusicPlayerListenerRegistry {
	
	 /**
	  * Keyed by listener class name, so only one listener per class is kept; adding another of the
	  * same class replaces the first.
	  */
	 protected Map<String, MusicPlayerListener> listeners = new HashMap<String, MusicPlayerListener>();
	
	 /**
     * 清空所有监听器。
     */
    public final void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

  public final void notifyBufferStatus(int status) {
	  // Notify loops are not synchronized, so adding or removing a listener during a loop can
	  // throw ConcurrentModificationException.
	  for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
          MusicPlayerListener value = entry.getValue();

          String logMsg = ">>>>>playerOnBufferStatus:Notice = "+value;
          value.onBufferStatus(status);
      }
  }
  
  /**
   * 通发歌曲播放事件
   */
  public final void notifyMusicEvent(MusicPlayerEvent event) {
      for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
          entry.getValue().onMusicEvent(event.getInfo());
      }
  }

  /**
   * 添加歌曲事件监听器。
   *
   * @param listener
   */
  public final synchronized void addListener(MusicPlayerListener listener) {
      // A null listener throws NullPointerException here, unlike removeListener.
      String key = listener.getClass().getName();
      listeners.put(key, listener);
  }
    
  /**
   * 通发歌曲播放事件
   */
  public final void notifyPlayStart() {
      for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
          entry.getValue().onPlayStart();
      }
  }
  
  /**
   * 通发歌曲播放事件
   */
  public final void notifyMusicInfo(final MusicPlayerEvent event) {
      for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
          entry.getValue().onMusicStart(event.getInfo());
      }
  }

  /**
   * 通发歌曲缓冲事件。
   */
  public final void notifyBufferProgress(int percent) {
      for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
          entry.getValue().onBufferProgress(percent);
      }
  }
  /**
   * 移除歌曲事件监听器。
   *
   * @param listener
   */
  public final synchronized void removeListener(MusicPlayerListener listener) {
      if (listener != null) {
          // Removes by class name, so any instance of the same class is removed.
          listeners.remove(listener.getClass().getName());
      }
  }
    
    /**
     * 通发歌曲播放完毕事件。
     */
    public final void notifyPlayStop() {
        for (Entry<String, MusicPlayerListener> entry : listeners.entrySet()) {
            entry.getValue().onPlayStop();
        }
    }

}
