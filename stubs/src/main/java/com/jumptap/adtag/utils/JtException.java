// Stand-in for Jumptap's SDK (ad service, plain): the exception a JtAdView's constructor declares.
package com.jumptap.adtag.utils;

public class JtException extends Exception {
}
