// Stand-in for InMobi's SDK (ad service, plain): the GenderType targeting value.
package com.inmobi.androidsdk;

public enum GenderType {
	G_None
}
