/*
 * Wraps a CMS/PKCS#7 signed message, loaded from bytes or a file, together with the signed
 * document bytes, which are either supplied separately or taken from the encapsulated content.
 * Every constructor fills pkcs7 and text and then calls init, which parses the structure with
 * Bouncy Castle and keeps the first signer for the attribute and signature getters. verify checks
 * each signer's signature with the GammaTech provider and, when signed attributes exist, compares
 * the stored hash with one computed over text through verifyHashes. retrieveData walks the raw
 * ASN.1 again to rebuild text from the encapsulated content, and getData returns whatever text
 * currently holds.
 */
package kz.prilano.cms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.BERConstructedOctetString;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import kz.prilano.core.UtilCM;
import kz.prilano.core.utils.EndiannessUtils;
import kz.prilano.crypto.digests.GammaGost3411Digest;
import kz.prilano.jce.provider.GammaTechProvider;

public class Pkcs7Data {
	/**
	 * Raw encoded message; retrieveData parses it again, so it must stay the same bytes init
	 * parsed.
	 */
	private byte[] pkcs7 = null;
	/**
	 * Signed document bytes; verify signs over them when there are no signed attributes,
	 * verifyHashes hashes them, and init or retrieveData may replace them with the encapsulated
	 * content.
	 */
	private byte[] text = null;
	/**
	 * First signer found by init; stays null if the message has no signers, and every delegating
	 * getter reads it.
	 */
	private SignerInformation info = null;
	private CMSSignedData signedData = null;
	/**
	 * Set only by the single-argument constructor; tells init to copy the encapsulated content
	 * into text.
	 */
	private boolean isContent = false;
	private EndiannessUtils endiannessUtils = new EndiannessUtils();

	/**
	 * Initializing PKCS#7
	 * 
	 * @param pkcs7
	 *            - byte array PKCS#7
	 * @param text
	 *            - sign document
	 */
	public Pkcs7Data(byte[] pkcs7, byte[] text) {
		this.pkcs7 = pkcs7;
		this.text = text;
		init();
	}

	/**
	 * Initializing PKCS#7
	 * 
	 * @param pkcs7
	 *            - byte array PKCS#7
	 * @param textString
	 *            - sign document
	 */
	public Pkcs7Data(byte[] pkcs7, String textString) {
		this.pkcs7 = pkcs7;
		// getBytes without a charset uses the platform default encoding, so the hash check depends
		// on the signer having used the same bytes.
		text = textString.getBytes();
		init();
	}

	/**
	 * Retrieve PKCS#7 and extract content from it
	 * 
	 * @param pkcs7
	 *            PKCS#7 in byte array
	 */
	public Pkcs7Data(byte[] pkcs7) {
		this.pkcs7 = pkcs7;
		// Must be set before init, which reads the flag.
		isContent = true;
		init();
	}

	/**
	 * Initializing PKCS#7
	 * 
	 * @param fileName
	 *            - name PKCS#7 structure
	 * @param text
	 *            - document
	 */
	public Pkcs7Data(String fileName, byte[] text) {
		this.text = text;
		FileInputStream f = null;
		try {
			// The whole file is read in one call sized by available(); on an I/O error the
			// exception is only printed and init still runs.
			f = new FileInputStream(fileName);
			int size = f.available();
			pkcs7 = new byte[size];
			f.read(pkcs7, 0, size);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		init();
	}

	/**
	 * Initializing PKCS#7
	 * 
	 * @param fileName
	 *            - name PKCS#7 structure
	 * @param textString
	 *            - document
	 */
	public Pkcs7Data(String fileName, String textString) {
		this.text = textString.getBytes();
		FileInputStream f = null;
		try {
			f = new FileInputStream(fileName);
			int size = f.available();
			pkcs7 = new byte[size];
			f.read(pkcs7, 0, size);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.init();
	}
	
	/**
	 * Initializing PKCS#7
	 * @param fileName pkcs7 file
	 * @param textFileName text file
	 */
	public Pkcs7Data(String fileName, File textFileName) {

		// Get text from file
		FileInputStream textStream = null;
		try {
			// The document is read first; if it starts with the bytes 0xFF 0xFE (-1 and -2 as Java
			// bytes) those two are dropped, so a 10-byte file with that prefix leaves 8 bytes of
			// text.
			textStream = new FileInputStream(textFileName);
			int size = textStream.available();
			text = new byte[size];
			textStream.read(text, 0, size);

			// Remove BOM (byte order mark) bytes
			if (size >= 2 && text[0] == -1 && text[1] == -2)
				text = UtilCM.copyByte(text, 2, size - 2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (textStream != null)
				try {
					textStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		// Get signature from file
		FileInputStream f = null;
		try {
			f = new FileInputStream(fileName);
			int size = f.available();
			pkcs7 = new byte[size];
			f.read(pkcs7, 0, size);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Both arrays are filled before parsing, so init leaves text as read because isContent is
		// false here.
		init();
	}

	/**
	 * Initializing PKCS#7
	 */
	private void init() {
		try {
			// A CMSException from parsing or reading the signer infos is rethrown as
			// IllegalArgumentException and escapes the constructor.
			signedData = new CMSSignedData(pkcs7);
			SignerInformationStore signers = signedData.getSignerInfos();
			Collection sinfo = signers.getSigners();
			Iterator itcert = sinfo.iterator();
			// Only the first signer is kept; later signers are seen only by verify and
			// getCertificateOfSigner.
			if (itcert.hasNext()) {
				info = (SignerInformation) itcert.next();
			}
			// A detached signature has no signed content, so text keeps its previous value, which
			// is null for the single-argument constructor.
			if (isContent && signedData.getSignedContent() != null) {
				text = (byte[]) signedData.getSignedContent()
						.getContent();
			}
		} catch (CMSException e) {
			throw new IllegalArgumentException("Invalid PKCS#7 structure", e);
		}

	}

	/**
	 * Return signed attribute in byte array
	 */
	public byte[] getSignedAttributesInBytes() throws IOException {
		// These DER-encoded attributes are the same bytes verify feeds to the signature check.
		return info.getEncodedSignedAttributes();
	}
	
	/**
	 * Return attribute table
	 */
	public AttributeTable getSignedAttributes() {
		return info.getSignedAttributes();
	}
	
	public byte[] getSignature() {
		return info.getSignature();
	}
	
	public String getEncryptionAlgOID() {
		return info.getEncryptionAlgOID();
	}

	/**
	 * Getting certificate store
	 */
	public CertStore getCertStore() {
		CertStore crt = null;
		try {
			// Builds a Collection store from the certificates and CRLs embedded in the message;
			// any failure becomes IllegalStateException.
			crt = signedData.getCertificatesAndCRLs("Collection",
					GammaTechProvider.PROVIDER_NAME);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot build certificate store", e);
		}
		return crt;
	}

	/**
	 * Validation PKCS#7
	 */
	public boolean verify() {
		// Null means each signer's certificate is looked up in the message's own store.
		return verify(null);
	}
	
	public byte[] getAttributeByOid(String oid) throws IOException {
		AttributeTable attributes = getSignedAttributes();
		// If there are no signed attributes or no attribute with this OID, a NullPointerException
		// follows; only the first value is encoded and returned.
		Attribute at = attributes.get(new DERObjectIdentifier(oid));
		DEREncodable obj = at.getAttrValues().getObjectAt(0);
	    return obj.getDERObject().getEncoded();
	}
	
	public X509Certificate getCertificateOfSigner()  throws CMSException, NoSuchProviderException, NoSuchAlgorithmException, CertStoreException {
		final CertStore store = signedData.getCertificatesAndCRLs("Collection",
				GammaTechProvider.PROVIDER_NAME);
		final  SignerInformationStore sis = signedData.getSignerInfos();
		final Collection<SignerInformation> signers = sis.getSigners();
		// Returns the first certificate matching the first signer that has one; later signers are
		// consulted only when earlier ones match nothing.
		for(final SignerInformation signer:signers) {
			final Collection<X509Certificate> certificates =(Collection<X509Certificate>) store.getCertificates(signer.getSID());
			for(final X509Certificate x509Certificate:certificates) {
				return x509Certificate;
			}
		}
		throw new CertStoreException("PKCS#7 not have certificate of signer");
	}
	/**
	 * Validation PKCS#7 Other test
	 * 
	 * @deprecated USE verify()
	 */
	@Deprecated
	public boolean verifyOther() {
		throw new RuntimeException("Not implemented");
	}

	/**
	 * Validation PKCS#7 Capicom test
	 * 
	 * @deprecated USE verify()
	 */
	@Deprecated
	public boolean verifyCapicom() {
		return verify(null);
	}
	
	public boolean verify(X509Certificate x509Certificate) {
		try {
			final CertStore store = signedData
					.getCertificatesAndCRLs("Collection", GammaTechProvider.PROVIDER_NAME);

			final SignerInformationStore sis = signedData.getSignerInfos();

			Collection<SignerInformation> signers = sis.getSigners();

			Collection certificates = null;
			X509Certificate certificate = null;
			String signatureAlg = null;
			// A message without signers is reported as failure instead of passing with nothing
			// checked.
			if (signers.isEmpty()) {
				return false;
			}
			for (Iterator iterator = signers.iterator(); iterator.hasNext();) {
				SignerInformation signer = (SignerInformation) iterator.next();

				// With a caller-supplied certificate every signer is checked against that one key;
				// otherwise the first store match for the signer's identifier is used, and if none
				// is found certificate keeps its earlier value.
				if (x509Certificate == null) {
					certificates = store.getCertificates(signer.getSID());
					Iterator itr = certificates.iterator();
					if (itr.hasNext()) {
						certificate = (X509Certificate) itr.next();
					}
				} else {
					certificate = x509Certificate;
				}
				// Getting hash in pkcs#7
				AttributeTable params = signer.getSignedAttributes();

				byte[] hashFromPkcs = null;
				if (params != null) {
					// This OID is the PKCS#9 message-digest attribute; if it holds several values,
					// the last one read is kept.
					Attribute attribute = params.get(new DERObjectIdentifier("1.2.840.113549.1.9.4"));
					if (attribute != null) {
						for (Enumeration e = attribute.getAttrValues().getObjects(); e.hasMoreElements();) {
							DERObject o = (DERObject) e.nextElement();
							ASN1InputStream aIn = new ASN1InputStream(o.getEncoded());
							ASN1OctetString key = (ASN1OctetString) aIn.readObject();
							hashFromPkcs = key.getOctets();
						}
					}
				}
				Integer hashAlgId = null;
				// The signature algorithm and the numeric digest id later passed to
				// GammaGost3411Digest are chosen from the signer's encryption OID; any OID other
				// than RSA or GOST R 34.10-2001 falls to ECGOST34310.
				if (signer.getEncryptionAlgOID().equals(PKCSObjectIdentifiers.rsaEncryption.getId())) {
					signatureAlg = "RSA";
					hashAlgId = 32772;
				} else if (signer.getEncryptionAlgOID().equals(CryptoProObjectIdentifiers.gostR3410_2001.getId())) {
					signatureAlg = "GOST3411WITHGOST3410-2001";
					hashAlgId = 32789;
				} else {
					signatureAlg = "ECGOST34310";
					hashAlgId = 32797;
				}

				Signature signature = Signature.getInstance(signatureAlg, GammaTechProvider.PROVIDER_NAME);
				signature.initVerify(certificate.getPublicKey());

				// With signed attributes the signature covers their encoding rather than the
				// document, so the document is tied in only by the hash check below; without them
				// it covers text directly.
				byte[] sigAttr = signer.getEncodedSignedAttributes();
				if (sigAttr != null) {
					signature.update(sigAttr);
				} else {
					signature.update(text);
				}

				// Check hashToData with hash in pkcs#7
				if (signature.verify(signer.getSignature())) {
					// A valid signature still fails when signed attributes exist but carry no
					// hash, or a hash that differs from the document's.
					if (sigAttr != null && (hashFromPkcs == null || !verifyHashes(hashAlgId, hashFromPkcs))) {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			// Any exception, such as an unknown algorithm, a missing certificate or a malformed
			// hash attribute, yields false instead of propagating.
			e.printStackTrace();
			return false;
		}
		// Reached only when every signer passed.
		return true;
	}
	
	/**
	 * Compares the hash of the text with the hash stored in PKCS#7
	 * 
	 * @param hashAlgId
	 *            - digest algorithm identifier
	 * @param hashFromPkcs
	 *            - hash from the signed attributes
	 * @return true if one of the computed hashes matches
	 * @throws UnsupportedEncodingException
	 */
	private boolean verifyHashes(Integer hashAlgId,  byte[] hashFromPkcs) throws UnsupportedEncodingException {
		/************
		Hash the text bytes as they are.
		 ************/
		byte[] hashToData = new byte[hashFromPkcs.length];
		// Digest output goes into a buffer sized like the stored hash, and both comparisons run
		// over that length.
		final GammaGost3411Digest digest = new GammaGost3411Digest(hashAlgId);
		digest.update(text, 0, text.length);
		digest.doFinal(hashToData, 0);
		for (int i = 0; i < hashToData.length; i++) {
			// On the first differing byte the text is re-encoded and hashed once more; if that
			// second hash matches fully, the remaining outer comparisons pass too, because
			// hashToData now equals the stored hash.
			if (hashToData[i] != hashFromPkcs[i]) {
				/************
				Retry with the text decoded as Cp1251 and re-encoded
				as UTF-16 without BOM and with swapped byte order
				 ************/
				String stringCp1251 = new String(text, "Cp1251");
				// Convert to Unicode
				byte[] unicode = stringCp1251.getBytes("Unicode");

				// Remove first two bytes in unicode
				byte[] unicodeWithoutBOM = null;
				try {
					// Java's "Unicode" charset writes a byte order mark before big-endian text, so
					// Cp1251 "A" becomes FE FF 00 41; when a byte order is detected the two
					// leading bytes are dropped, leaving 00 41, and if detection throws the array
					// is kept whole.
					ByteOrder byteOrder = endiannessUtils.getEndianness(unicode);
					if (byteOrder.equals(ByteOrder.BIG_ENDIAN) || byteOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
						unicodeWithoutBOM = new byte[unicode.length - 2];
						System.arraycopy(unicode, 2, unicodeWithoutBOM, 0, unicodeWithoutBOM.length);
					}
				} catch (RuntimeException re) {
					// Not process
					unicodeWithoutBOM = unicode;
				}

				// Change endianes
				byte[] resultBytes = endiannessUtils.changeEndianness(unicodeWithoutBOM);
				// reset discards the first pass before the converted bytes are hashed with the
				// same algorithm id.
				digest.reset();
				digest.update(resultBytes, 0, resultBytes.length);
				digest.doFinal(hashToData, 0);
				for (int j = 0; j < hashToData.length; j++) {
					if (hashToData[j] != hashFromPkcs[j]) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Getting data format
	 * 
	 * @param obj
	 * @return type code of the object
	 */
	private int getType(Object obj) {
		// Returns 0 for any class not listed; retrieveData handles only codes 1, 3 and 11 and
		// rejects the rest.
		int type = 0;
		if (obj instanceof DERSequence) {
			type = 1; // DERSequence
		} else if (obj instanceof DERObjectIdentifier) {
			type = 2; // DERObjectIdentifier
		} else if (obj instanceof DEROctetString) {
			type = 3; // DEROctetString
		} else if (obj instanceof DERGeneralizedTime) {
			type = 4; // DERGeneralizedTime
		} else if (obj instanceof DERPrintableString) {
			type = 5; // DERPrintableString
		} else if (obj instanceof DEREnumerated) {
			type = 6; // DEREnumerated
		} else if (obj instanceof DERBitString) {
			type = 7; // DERBitString
		} else if (obj instanceof DERTaggedObject) {
			type = 8; // DERTaggedObject
		} else if (obj instanceof DERInteger) {
			type = 9; // DERInteger
		} else if (obj instanceof DERSet) {
			type = 10; // DERSet
		} else if (obj instanceof BERSequence) {
			type = 11; // BERSequence
		}
		return type;
	}

	/**
	 * Retrieving signature data
	 * 
	 * @throws Exception
	 */
	public void retrieveData() throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Parses pkcs7 again, independently of signedData, and takes the content of the outer
		// ContentInfo, which for signed data is the SignedData sequence.
		Object obj = ContentInfo.getInstance(new ASN1InputStream(pkcs7).readObject()).getContent();

		int type = getType(obj);
		if (type == 1) {
			DERSequence ssq = (DERSequence) obj;
			// Index 2 of SignedData is the encapsulated content info, after version and digest
			// algorithms; its index 1 is the explicit [0] eContent, read as an OCTET STRING (tag
			// 4).
			DERSequence encapSeq = (DERSequence) ssq.getObjectAt(2);
			DERTaggedObject objc = (DERTaggedObject) encapSeq.getObjectAt(1);
			DEROctetString oboct = (DEROctetString) objc
					.getObjectParser(4, false);
			byteArrayOutputStream.write(oboct.getOctets());
		} else if (type == 3) {
			// A bare octet string is taken as the content itself.
			byteArrayOutputStream.write(((DEROctetString) obj).getOctets());
		} else if (type == 11) {
			// Indefinite-length BER encoding has the same layout, but the content may be split
			// into chunks; each DEROctetString chunk is appended in order and other elements are
			// skipped.
			BERSequence ssq = (BERSequence) obj;
			BERSequence encapSeq = (BERSequence) ssq.getObjectAt(2);
			BERTaggedObject objc = (BERTaggedObject) encapSeq.getObjectAt(1);
			BERConstructedOctetString conoct = (BERConstructedOctetString) objc
					.getObjectParser(4, false);
			for (Enumeration contentObjects = conoct.getObjects(); contentObjects
					.hasMoreElements();) {
				Object contentObject = contentObjects.nextElement();
				if (contentObject instanceof DEROctetString) {
					DEROctetString oboct = (DEROctetString) contentObject;
					byteArrayOutputStream.write(oboct.getOctets());
				}
			}
		} else {
			throw new Exception("Not supported format for the signed message");
		}
		// Overwrites text, including text passed to a constructor, so a later verify hashes the
		// extracted content.
		text = byteArrayOutputStream.toByteArray();
	}

	/**
	 * Getting data
	 * 
	 * @return byte array with data
	 * @throws Exception
	 */
	public byte[] getData() throws Exception {
		// Returns the constructor input, the content set by init, or the result of retrieveData;
		// null for a detached message built without text.
		return text;
	}

}
