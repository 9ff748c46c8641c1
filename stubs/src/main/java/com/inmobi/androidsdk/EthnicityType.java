// Stand-in for InMobi's SDK (ad service, plain): the EthnicityType targeting value.
package com.inmobi.androidsdk;

public enum EthnicityType {
	Eth_None
}
