package com.amazon.evrotra.effect;

/**
 * Action effect with a single "Enabled" channel.
 */
public class Event extends Effect
{
	public Event()
	{
		super("Event");
	}

	public static final Event Instance = new Event();

	/**
	 * Instance fields initialize after super() runs, so m_nameId is already set when this channel
	 * is built.
	 */
	public final EffectChannel EnabledChannel = new EffectChannel(this, "Enabled", 0, ChannelType.Float);
}
