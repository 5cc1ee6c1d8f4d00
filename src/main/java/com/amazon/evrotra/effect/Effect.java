/*
 * Gives each effect a name, held as a NamedId, and lists the data types an effect channel can
 * carry.
 */
package com.amazon.evrotra.effect;

import com.amazon.evrotra.NamedId;

public class Effect
{
	public enum ChannelType
	{
        Float,
        Vector2,
        Vector3,
        Color,
	}

	
	public Effect(String name)
	{
		m_nameId = new NamedId(name);		
	}
	
	public final String getName()
    {
		return m_nameId.m_name;
	}
	
	public final NamedId m_nameId;
}
