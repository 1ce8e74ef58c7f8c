/*
 * Directory of KZT counterparties, saved one file per name in its own settings folder.
 */
package com.selmetor.application;

/**
 * Counterparties for payments in KZT.
 */
public class Organizations_KZT extends Organizations<Rekvizits> {

	public Organizations_KZT() throws Exception {
		super("cache_organization_kzt");
	}

	String getName(Rekvizits r) {
		return r.getName();
	}
}
