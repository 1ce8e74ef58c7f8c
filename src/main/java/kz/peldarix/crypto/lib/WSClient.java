package kz.peldarix.crypto.lib;

import kz.peldarix.crypto.xml.jaxws.WebraWS;
import kz.peldarix.crypto.xml.jaxws.WebraWS_Service;

/**
 * The client of the PKI web service, made on first use.
 */
public class WSClient {
	private static WSClient instance;
	private final WebraWS webraWS;

	private WSClient() {
		webraWS = new WebraWS_Service().getWebraWSPort();
	}

	public static synchronized WSClient getInstance() {
		if (instance == null) {
			instance = new WSClient();
		}
		return instance;
	}

	public WebraWS getWebraWS() {
		return webraWS;
	}
}
