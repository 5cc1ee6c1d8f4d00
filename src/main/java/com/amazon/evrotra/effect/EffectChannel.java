/*
 * Creates a channel with a fixed index for an effect, from an input name and a channel data type.
 */
package com.amazon.evrotra.effect;

import java.util.zip.CRC32;

public class EffectChannel
{
	public EffectChannel(Effect effect, String inputName, int index, Effect.ChannelType dataType)
	{
		m_index = index;

        CRC32 crc32 = new CRC32();
        crc32.update(inputName.getBytes());
		crc32.getValue();
	}

    public final int m_index;
}
