package kz.peldarix.crypto.lib;

import java.math.BigInteger;

import org.bouncycastle.jce.PKCS10CertificationRequest;

/**
 * Структура для создания сертификатов
 */

public class OpenKey {
	
	private BigInteger tariff_id, detal_id;
	private PKCS10CertificationRequest pkcs10;
	private String alias;
	/**
	 * Stores the tariff and detail IDs, the PKCS#10 request and the alias as given, with no null
	 * checks.
	 */
	public OpenKey(BigInteger tariff_id, BigInteger detal_id,
			PKCS10CertificationRequest pkcs10, String alias) {
		super();
		this.tariff_id = tariff_id;
		this.detal_id = detal_id;
		this.pkcs10 = pkcs10;
		this.alias = alias;
	}
	
	/**
	 * @return ID тарифа
	 */
	
	public BigInteger getTariffID() {
		return tariff_id;
	}
	
	/**
	 * @return ID деталей тарифа
	 */
	
	public BigInteger getDetalID() {
		return detal_id;
	}
	
	/**
	 * @return pkcs10 с отпубличными ключом
	 */
	
	public PKCS10CertificationRequest getPkcs10() {
		return pkcs10;
	}
	
	/**
	 * @return алиас сертификата
	 */
	
	public String getAlias() {
		return alias;
	}
	
	

}
