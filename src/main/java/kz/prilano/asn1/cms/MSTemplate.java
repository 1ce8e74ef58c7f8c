package kz.prilano.asn1.cms;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.BERConstructedOctetString;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBoolean;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERObjectIdentifier;
import kz.prilano.core.utils.EndiannessUtils;

/**
 * Class for building and handling Microsoft template. Needed to provide it as
 * the part of certificate request. (PKCS#10)
 */
public class MSTemplate {

	private static EndiannessUtils endiannessUtils = new EndiannessUtils();
	/** Microsoft's certificate template name and certificate extensions attributes. */
	private static final DERObjectIdentifier MS_ENROLL_CERTTYPE_EXTENSION = new DERObjectIdentifier("1.3.6.1.4.1.311.20.2");
	private static final DERObjectIdentifier MS_CERT_EXTENSIONS_OBJID = new DERObjectIdentifier("1.3.6.1.4.1.311.2.1.14");
	/**
	 * Builds the microsoft template needed for the certificate request.
	 * (PKCS#10)
	 * 
	 * @throws IOException
	 */

	public static ASN1Set getASN1Template(String name) throws IOException {
		// The name's bytes in Cp1251 are read back as Cp1251, then
		// re-encoded as UTF-16.
		String stringCp1251 = new String(name.getBytes("Cp1251"), "Cp1251");
		byte[] unicode = stringCp1251.getBytes("Unicode");
		byte[] unicodeWithoutBOM = null;
		//
		// Utf-16 BOM should be removed.
		//
		try {
			// Java's "Unicode" encoder writes a two-byte byte order mark first, and either byte
			// order drops those two bytes. If getEndianness throws, the array is kept whole, mark
			// included.
			final ByteOrder byteOrder = endiannessUtils.getEndianness(unicode);
			if (byteOrder.equals(ByteOrder.BIG_ENDIAN) || byteOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
				unicodeWithoutBOM = new byte[unicode.length - 2];
				System.arraycopy(unicode, 2, unicodeWithoutBOM, 0, unicode.length - 2);
			}
		} catch (RuntimeException re) {
			unicodeWithoutBOM = unicode;
		}

		byte[] resultBytes = new byte[unicodeWithoutBOM.length];

		//
		// Microsoft endianness is different from java byte order.
		//
		if (unicodeWithoutBOM[0] != 0) {
			//
			// Converting little-endian to big-endian.
			//
			resultBytes = endiannessUtils.changeEndianness(unicodeWithoutBOM);
		} else {
			System.arraycopy(unicodeWithoutBOM, 0, resultBytes, 0, unicodeWithoutBOM.length);
		}

		// The result nests as SET { SEQUENCE { extensions OID, SET { SEQUENCE { SEQUENCE { cert
		// type OID, TRUE, OCTET STRING holding the encoded BMPString } } } } }. getTemplateName
		// walks this same path.
		DERBMPString str = new DERBMPString(resultBytes);
		ASN1OctetString ASNocts = new BERConstructedOctetString(str.getEncoded());
		DERBoolean ASNtrue = new DERBoolean(true);
		ASN1EncodableVector vectTemp = new ASN1EncodableVector();
		vectTemp.add(MS_ENROLL_CERTTYPE_EXTENSION);
		vectTemp.add(ASNtrue);
		vectTemp.add(ASNocts);
		DERSequence seqTemplate = new DERSequence(vectTemp);
		ASN1EncodableVector vecSeqTemplate = new ASN1EncodableVector();
		vecSeqTemplate.add(seqTemplate);
		DERSequence seqvecSeqTemplate = new DERSequence(vecSeqTemplate);
		DERSet setSeqTemplate = new DERSet(seqvecSeqTemplate);
		ASN1EncodableVector vect1 = new ASN1EncodableVector();
		vect1.add(MS_CERT_EXTENSIONS_OBJID);
		vect1.add(setSeqTemplate);
		DERSequence extensionsSeq = new DERSequence(vect1);
		DERSet attributeSet = new DERSet(extensionsSeq);
		return attributeSet;
	}

	/**
	 * Searches the MSTemplate structure and returns the template name.
	 * 
	 * @param attributes
	 * @return String the template name
	 * @throws UnsupportedEncodingException
	 */

	public static String getTemplateName(ASN1Set attributes) throws UnsupportedEncodingException {
		Enumeration enumeration = attributes.getObjects();

		while (enumeration.hasMoreElements()) {
			DERSequence attribute = (DERSequence) enumeration.nextElement();
			if (attribute.getObjectAt(0).toString().equals("1.3.6.1.4.1.311.2.1.14")) {
				DERSet valueSet = (DERSet) attribute.getObjectAt(1);
				DERSequence valueSeq = (DERSequence) valueSet.getObjectAt(0);
				DERSequence nameSeq = (DERSequence) valueSeq.getObjectAt(0);
				// The last element is taken, so the lookup works with or without the boolean
				// before it.
				final DEROctetString templateOctets = (DEROctetString) nameSeq.getObjectAt(nameSeq.size() - 1);
				final byte[] bytesWithPrefix = templateOctets.getOctets();

				// 0x1E is the BMPString tag. The next byte is read as a one-byte length, which
				// holds only for contents shorter than 128 bytes.
				if (bytesWithPrefix[0] == 0x1E) { // unicode encoding flag

					byte[] bytes = new byte[bytesWithPrefix.length - 2];
					System.arraycopy(bytesWithPrefix, 2, bytes, 0, bytes.length);

					// A byte order mark is put back so the "Unicode" decoder reads the chosen
					// order. A leading zero byte is taken as big-endian.
					byte[] result = new byte[bytes.length + 2];

					if (bytes[0] == 0) { // unicode big endian
						result[0] = -2; // FE
						result[1] = -1; // FF
					} else { // unicode little endian
						result[0] = -1; // FF
						result[1] = -2; // FE
					}
					System.arraycopy(bytes, 0, result, 2, bytes.length);
					return new String(result, "Unicode");
				} else {
					// Other content is decoded with the platform default charset, with the tag and
					// length bytes included.
					return new String(bytesWithPrefix);
				}
			}
		}
		// Null when no attribute has that identifier.
		return null;
	}
}
