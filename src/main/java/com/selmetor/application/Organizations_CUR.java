package com.selmetor.application;

/**
 * Counterparties for payments in foreign currency.
 */
public class Organizations_CUR extends Organizations<Rekvizits_CUR> {

	public Organizations_CUR() throws Exception {
		super("cache_organization_cur");
	}

	String getName(Rekvizits_CUR r) {
		return r.getName();
	}
}
