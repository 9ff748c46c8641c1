// Stand-in for Belmetix's SDK (ad service, plain): an offer the user accepted, with its deal, offer and creative ids.
package com.belmetix.mobile.models;

public class Offer {
	private final int dealId, oid, creativeId;

	public Offer(int dealId, int oid, int creativeId) {
		this.dealId = dealId;
		this.oid = oid;
		this.creativeId = creativeId;
	}

	public int getDealId() {
		return dealId;
	}

	public int getOid() {
		return oid;
	}

	public int getCreativeId() {
		return creativeId;
	}
}
