package com.selmetor.application;

/**
 * Banks for payments in KZT, by bank name.
 */
public class Bank_Rekvizits extends Organizations<Rekvizits> {

	public Bank_Rekvizits() throws Exception {
		super("cache_organization_bank");
	}

	String getName(Rekvizits r) {
		return r.getName();
	}
}
