/*
 * Keeps at most one MusicPlayerListener per concrete class and sends player notifications to all
 * of them. Adding, removing and clearing are synchronized on the registry. Each notify method
 * copies the map under that lock and then calls the listeners outside it, so a callback can add or
 * remove listeners without upsetting the loop.
 */
package com.selsator.pangker.music;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class MusicPlayerListenerRegistry {
	
	 /**
	  * Keyed by the listener's class name, so registering a second instance of the same class
	  * replaces the first.
	  */
	 protected Map<String, MusicPlayerListener> listeners = new HashMap<String, MusicPlayerListener>();
	
	 /**
     * 清空所有监听器。
     */
    public final synchronized void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

  private synchronized Set<Entry<String, MusicPlayerListener>> snapshot() {
      // The copy is made while holding the lock; the caller iterates it afterwards without the
      // lock.
      return new HashMap<String, MusicPlayerListener>(listeners).entrySet();
  }

  public final void notifyBufferStatus(int status) {
	  // Notify loops iterate over a snapshot, so adding or removing a listener during a loop
	  // does not disturb the loop.
	  for (Entry<String, MusicPlayerListener> entry : snapshot()) {
          MusicPlayerListener value = entry.getValue();

          String logMsg = ">>>>>playerOnBufferStatus:Notice = "+value;
          value.onBufferStatus(status);
      }
  }
  
  /**
   * 通发歌曲播放事件
   */
  public final void notifyMusicEvent(MusicPlayerEvent event) {
      for (Entry<String, MusicPlayerListener> entry : snapshot()) {
          entry.getValue().onMusicEvent(event.getInfo());
      }
  }

  /**
   * 添加歌曲事件监听器。
   *
   * @param listener
   */
  public final synchronized void addListener(MusicPlayerListener listener) {
      // For example, two instances of one activity class share a key, so only the instance added
      // last is notified.
      String key = listener.getClass().getName();
      listeners.put(key, listener);
  }
    
  /**
   * 通发歌曲播放事件
   */
  public final void notifyPlayStart() {
      for (Entry<String, MusicPlayerListener> entry : snapshot()) {
          entry.getValue().onPlayStart();
      }
  }
  
  /**
   * 通发歌曲播放事件
   */
  public final void notifyMusicInfo(final MusicPlayerEvent event) {
      for (Entry<String, MusicPlayerListener> entry : snapshot()) {
          entry.getValue().onMusicStart(event.getInfo());
      }
  }

  /**
   * 通发歌曲缓冲事件。
   */
  public final void notifyBufferProgress(int percent) {
      for (Entry<String, MusicPlayerListener> entry : snapshot()) {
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
          // Removal goes by class name, so it drops whichever instance of that class is
          // registered, even if that is not the one passed in.
          listeners.remove(listener.getClass().getName());
      }
  }
    
    /**
     * 通发歌曲播放完毕事件。
     */
    public final void notifyPlayStop() {
        for (Entry<String, MusicPlayerListener> entry : snapshot()) {
            entry.getValue().onPlayStop();
        }
    }

}
