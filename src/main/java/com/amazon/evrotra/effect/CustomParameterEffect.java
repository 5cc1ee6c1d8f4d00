/*
 * Constructs a named effect and creates four channels, all named "value", at indices 0 to 3, one
 * for each channel type.
 */
package com.amazon.evrotra.effect;

public class CustomParameterEffect extends Effect
{
	public CustomParameterEffect(String name)
	{
		super(name);
		new EffectChannel(this, "value", 0, ChannelType.Float);

		new EffectChannel(this, "value", 1, ChannelType.Vector2);

		new EffectChannel(this, "value", 2, ChannelType.Vector3);

		new EffectChannel(this, "value", 3, ChannelType.Color);
	}
}
