// Stand-in for Jumptap's SDK (ad service, plain): makes empty widget settings.
package com.jumptap.adtag;

public class JtAdWidgetSettingsFactory {
	public static JtAdWidgetSettings createWidgetSettings() {
		return new JtAdWidgetSettings();
	}
}
