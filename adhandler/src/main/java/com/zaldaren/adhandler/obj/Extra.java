package com.zaldaren.adhandler.obj;

/**
 * The config's "extra" settings. A config that cannot be parsed leaves the defaults: no fullscreen
 * ad, refresh rate 0, no test mode.
 */
public class Extra {
	public boolean fullscreenAd;
	public int refreshRate;		// seconds between banner rotations
	public boolean testMode;
}
