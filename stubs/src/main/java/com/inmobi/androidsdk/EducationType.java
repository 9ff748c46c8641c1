// Stand-in for InMobi's SDK (ad service, plain): the EducationType targeting value.
package com.inmobi.androidsdk;

public enum EducationType {
	Edu_None
}
