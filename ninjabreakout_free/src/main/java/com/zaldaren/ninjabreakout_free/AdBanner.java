/*
 * Holds two static settings: a startup interstitial flag and a short name string.
 */
package com.zaldaren.ninjabreakout_free;

public class AdBanner 
{
	public static boolean showInterstitialOnStartup = true; 
	public static String SHORT_NAME = "ninjabreakout";
}
