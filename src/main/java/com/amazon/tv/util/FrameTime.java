/*
 * Gives a nanosecond timestamp for animation timing. It prefers the Choreographer's last frame
 * time, read by reflection, over System.nanoTime when that frame time is recent. The reflective
 * lookup runs only on the first call.
 */
package com.amazon.tv.util;

import android.view.Choreographer;

import java.lang.reflect.Field;

public final class FrameTime {
  public static Choreographer mChoreographer;
  
  public static Field mFrameTime;
  
  public static long getNanos() {
    long l = System.nanoTime();
    // The first call must run on a thread with a Looper, because Choreographer.getInstance throws
    // otherwise. If a field lookup fails, mChoreographer stays set and mFrameTime stays null, so
    // later calls return System.nanoTime.
    if (mChoreographer == null) {
      mChoreographer = Choreographer.getInstance();
      try {
        Field field = mChoreographer.getClass().getDeclaredField("USE_FRAME_TIME");
        field.setAccessible(true);
        if (field.getBoolean(mChoreographer)) {
          mFrameTime = mChoreographer.getClass().getDeclaredField("mLastFrameTimeNanos");
          mFrameTime.setAccessible(true);
        } 
      } catch (NoSuchFieldException noSuchFieldException) {
        noSuchFieldException.printStackTrace();
      } catch (IllegalAccessException illegalAccessException) {
        illegalAccessException.printStackTrace();
      } 
    } 
    Field field;
    if ((field = mFrameTime) != null)
      try {
        long l1 = field.getLong(mChoreographer);
        // Use the last frame time only while it is no older than about two 60 fps frames
        if (l1 > 0L && l - l1 <= 33333333L) {
          return l1;
        } 
      } catch (IllegalAccessException illegalAccessException) {
        illegalAccessException.printStackTrace();
      }  
    return l;
  }
}
