/*
 * Signs objects by marshalling them to XML and wrapping the encoded text in a PKCS#7 structure. It
 * reverses this by checking a signature and unmarshalling the contained XML. Signing draws its key
 * store and password from a KeyStoreProvider. verify takes the encoding used to read the contained
 * bytes back as XML.
 */
package kz.peldarix.crypto.lib;

import javax.xml.bind.JAXBException;

import kz.prilano.cms.Pkcs7Data;
import kz.peldarix.crypto.lib.exception.SignException;
import kz.peldarix.crypto.lib.exception.VerifyException;

/**
 * Класс для подписи сообщений.
 * Содержит статические методы класса.
 */

public class MessageHelper {

	/**
	 * Возвращает подписаные данные в закодированном состоянии
	 * 
	 * @param obj
	 *            данные для подписи
	 * @param keyStoreProvider
	 *            хранилище
	 * @return объект в бинарном виде
	 * @throws SignException
	 */
	public static byte[] sign(Object obj, KeyStoreProvider keyStoreProvider, String encoding) throws SignException {

		String objStr;
		try {
			// A marshalling failure is printed and reported as SignException, with the object's
			// string form appended to the message.
			objStr = XmlProcessor.getInstance().marshal(obj);
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new SignException("\u0420\u045b\u0421\u20ac\u0420\u0451\u0420\u00b1\u0420\u0454\u0420\u00b0 \u0420\u0457\u0421\u0402\u0420\u0451 \u0420\u0458\u0420\u00b0\u0421\u0402\u0421\u20ac\u0420\u0451\u0420\u00bb\u0420\u0451\u0420\u00b7\u0420\u00b0\u0421\u2020\u0420\u0451\u0420\u0451 \u0420\u0455\u0420\u00b1\u0421\u0409\u0420\u00b5\u0420\u0454\u0421\u201a\u0420\u00b0 "+obj, e);
		}

		try {
			// getBytes with an unknown encoding throws UnsupportedEncodingException. The generic
			// catch below turns that, and any signing error, into SignException.
			byte[] pkcs7 = CryptoProcessor.sign(objStr.getBytes(encoding), keyStoreProvider.getStore(), keyStoreProvider.getPassword()
					.toCharArray());
			return pkcs7;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignException("\u0420\u045b\u0421\u20ac\u0420\u0451\u0420\u00b1\u0420\u0454\u0420\u00b0 \u0420\u0457\u0421\u0402\u0420\u0451 \u0420\u0457\u0420\u0455\u0420\u0491\u0420\u0457\u0420\u0451\u0421\u0403\u0421\u2039\u0420\u0406\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u0451 \u0420\u0455\u0420\u00b1\u0421\u0409\u0420\u00b5\u0420\u0454\u0421\u201a\u0420\u00b0 " + obj, e);
		}
	}

	/**
	 * Проверяет целостность и правильность сообщения.
	 * 
	 * @param message
	 *            проверяемое сообщение в подписанном виде
	 * @param encoding
	 *            кодировка данных
	 * @return Возвращает объект, восстановленный из проверенного xml.
	 * @throws VerifyException 
	 */
	public static Object verify(byte[] message, String encoding) throws VerifyException {
		// The parsed data is checked before anything is unmarshalled, so an invalid signature
		// stops here with VerifyException.
		Pkcs7Data signedData = CryptoProcessor.verify(message);
		if (!signedData.verify())
			throw new VerifyException("\u0420\u045f\u0420\u0455\u0420\u0491\u0420\u0457\u0420\u0451\u0421\u0403\u0421\u040a \u0420\u0454\u0420\u0455\u0420\u0405\u0421\u201a\u0420\u00b5\u0420\u2116\u0420\u0405\u0420\u00b5\u0421\u0402\u0420\u00b0 \u0420\u0405\u0420\u00b5 \u0420\u0457\u0421\u0402\u0420\u0455\u0421\u20ac\u0420\u00bb\u0420\u00b0 \u0420\u0457\u0421\u0402\u0420\u0455\u0420\u0406\u0420\u00b5\u0421\u0402\u0420\u0454\u0421\u0453");
		try {
			// Any failure while unmarshalling the contained XML is wrapped in VerifyException, so
			// callers handle one exception type.
			return XmlProcessor.getInstance().unmarshal(signedData.getData(), encoding);
		} catch (Exception e) {
			throw new VerifyException(e);
		}
	}

	
	/**
	 * Runs the same signature check as verify and throws VerifyException when that check fails or
	 * when reading the signed content throws; otherwise it returns with no result.
	 */
	public static void pkcs7ToFile(byte[] pkcs7, String output) throws VerifyException{
		Pkcs7Data signedCapicomData = CryptoProcessor.verify(pkcs7);
		if (!signedCapicomData.verify())
			throw new VerifyException("\u0420\u045f\u0420\u0455\u0420\u0491\u0420\u0457\u0420\u0451\u0421\u0403\u0421\u040a \u0420\u0454\u0420\u0455\u0420\u0405\u0421\u201a\u0420\u00b5\u0420\u2116\u0420\u0405\u0420\u00b5\u0421\u0402\u0420\u00b0 \u0420\u0405\u0420\u00b5 \u0420\u0457\u0421\u0402\u0420\u0455\u0421\u20ac\u0420\u00bb\u0420\u00b0 \u0420\u0457\u0421\u0402\u0420\u0455\u0420\u0406\u0420\u00b5\u0421\u0402\u0420\u0454\u0421\u0453");

		try {
			signedCapicomData.getData();
		} catch (Exception e) {
			throw new VerifyException(e);
		}
	}
	
}
