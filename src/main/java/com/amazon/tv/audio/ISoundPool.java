/*
 * Empty marker type; callers cast instances to SoundPoolDelegate to use them.
 */
package com.amazon.tv.audio;

public interface ISoundPool {
}
