package com.amazon.evrotra.effect;

/**
 * Cached layer effect: while enabled, the node is drawn into an offscreen layer, composited with
 * the blend mode given by the "Mode" channel (0 Add, 1 Multiply, 2 Screen, 3 Default).
 */
public class CachedLayer extends Effect
{
	public CachedLayer()
	{
		super("Cached Layer");
	}

	/**
	 * Shared instance, matched by name when a scene's effects are read.
	 */
	public static final CachedLayer Instance = new CachedLayer();

	public final EffectChannel EnabledChannel = new EffectChannel(this, "Enabled", 0, ChannelType.Float);

	public final EffectChannel ModeChannel = new EffectChannel(this, "Mode", 1, ChannelType.Float);
}
