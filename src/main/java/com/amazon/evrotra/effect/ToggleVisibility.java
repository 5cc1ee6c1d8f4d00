/*
 * Provides a single shared effect named "Visibility Toggle" with one Float channel, "Visible", at
 * index 0.
 */
package com.amazon.evrotra.effect;

/**
 * Toggle visibility effect
 */
public class ToggleVisibility extends Effect
{
	public ToggleVisibility()
	{
		super("Visibility Toggle");
	}

	public static final ToggleVisibility Instance = new ToggleVisibility();

	public final EffectChannel EnabledChannel = new EffectChannel(this, "Visible", 0, ChannelType.Float);
}
