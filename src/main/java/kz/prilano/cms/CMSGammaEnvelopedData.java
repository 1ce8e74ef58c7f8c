/*
 * Builds and reads a CMS enveloped-data structure in which each recipient is named by issuer DN
 * and serial number and carries a session key from a GammaGOST28147 cipher. To send, callers use
 * the no-argument constructor, addKeyRecipient for each recipient and cryptText, then
 * generateEnvelopedData; the shared enc instance links cryptText and addKeyRecipient. To receive,
 * the byte-array constructor parses the structure back into the same fields, and decryptText finds
 * a matching private key in a KeyStore and decrypts the stored content. The unAttr vector is
 * filled by both paths and by callers.
 */
package kz.prilano.cms;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kz.prilano.asn1.ASN1Encodable;
import kz.prilano.asn1.ASN1EncodableVector;
import kz.prilano.asn1.ASN1InputStream;
import kz.prilano.asn1.ASN1OctetStringParser;
import kz.prilano.asn1.ASN1Sequence;
import kz.prilano.asn1.ASN1SequenceParser;
import kz.prilano.asn1.ASN1SetParser;
import kz.prilano.asn1.ASN1StreamParser;
import kz.prilano.asn1.BERConstructedOctetString;
import kz.prilano.asn1.DEREncodable;
import kz.prilano.asn1.DERInteger;
import kz.prilano.asn1.DERNull;
import kz.prilano.asn1.DERObject;
import kz.prilano.asn1.DERObjectIdentifier;
import kz.prilano.asn1.DEROctetString;
import kz.prilano.asn1.DERSequence;
import kz.prilano.asn1.DERSet;
import kz.prilano.asn1.DERTaggedObject;
import kz.prilano.asn1.cms.Attribute;
import kz.prilano.asn1.cms.ContentInfoParser;
import kz.prilano.asn1.cms.EncryptedContentInfo;
import kz.prilano.asn1.cms.EncryptedContentInfoParser;
import kz.prilano.asn1.cms.EnvelopedData;
import kz.prilano.asn1.cms.EnvelopedDataParser;
import kz.prilano.asn1.cms.OriginatorInfo;
import kz.prilano.asn1.cryptopro.GammaObjectIndentifiers;
import kz.prilano.asn1.x509.AlgorithmIdentifier;
import kz.prilano.asn1.x509.X509Name;
import kz.prilano.core.UtilCM;
import kz.prilano.crypto.chiper.GammaGOST28147;
import kz.prilano.jce.provider.GammaTechProvider;
import kz.prilano.jce.provider.JCEECPrivateKey;

public class CMSGammaEnvelopedData {

	/**
	 * One recipient entry: issuer DN, serial number and the session key bytes produced for that
	 * recipient's public key.
	 */
	protected class RecipientInfGamma extends ASN1Encodable {

		X509Name 	dnIssuerRecipient 	= null;
		DERInteger 	snRecipient			= null;
		byte [] 	keySecret			= null;
		
		/**
		 * Expects SEQUENCE { SEQUENCE { issuer, serial }, OCTET STRING keySecret }, the inner part
		 * of what toASN1Object writes.
		 */
		public RecipientInfGamma (DERSequence der) {
			this.dnIssuerRecipient = new X509Name((ASN1Sequence)((DERSequence)der.getObjectAt(0)).getObjectAt(0));
			this.snRecipient = (DERInteger)((DERSequence)der.getObjectAt(0)).getObjectAt(1);
			keySecret = ((DEROctetString)der.getObjectAt(1)).getOctets();
		}
		
		/**
		 * The session key comes from the shared cipher, encoded for this recipient's public key.
		 */
		public RecipientInfGamma(X509Certificate certRecipient, GammaGOST28147 enc) {
			keySecret =  enc.getSessionKey(certRecipient.getPublicKey());
			this.dnIssuerRecipient = new X509Name(certRecipient.getIssuerDN().getName());
			this.snRecipient = new DERInteger(certRecipient.getSerialNumber());
		}
		
		
		/**
		 * Wraps the entry in an extra outer SEQUENCE; the parsing constructor strips it with
		 * getObjectAt(0) before calling the DERSequence constructor.
		 */
		@Override
		public DERObject toASN1Object() {
			ASN1EncodableVector recInf = new ASN1EncodableVector();
			ASN1EncodableVector infKeyId = new ASN1EncodableVector();
			infKeyId.add(dnIssuerRecipient);
			infKeyId.add(snRecipient);
			recInf.add(new DERSequence(infKeyId));
			DEROctetString oct = null;
			oct = new BERConstructedOctetString(keySecret);
			recInf.add(oct);
			ASN1EncodableVector out = new ASN1EncodableVector();
			out.add(new DERSequence(recInf));
			return new DERSequence(out);
		}
	}
	
	private int version;
	private List		recipientInfs	= new ArrayList();
	/**
	 * Unprotected attributes; addKeyRecipient and each generateEnvelopedData call append to it, so
	 * entries accumulate over calls.
	 */
	private ASN1EncodableVector unAttr = new ASN1EncodableVector();
	
	private X509Name	dnSenderIssuer;
	private byte [] snSender;
	
	private byte [] content;
	
	X509Certificate senderCert = null;
	
	GammaGOST28147 enc = new GammaGOST28147();
	
	public EnvelopedData  generateEnvelopedData (X509Certificate cert) 
	throws CertificateEncodingException, IOException {         
		// One flat SEQUENCE holds version 3, the [0] sender identifier, the algorithm, then every
		// recipient; the parser relies on these first three positions to count recipients.
		ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
		recipientInfos.add(new DERInteger(3));
		ASN1EncodableVector vecSendInf = new ASN1EncodableVector();
		vecSendInf.add(new X509Name(cert.getIssuerDN().toString()));
		vecSendInf.add(new DERInteger(cert.getSerialNumber()));
		recipientInfos.add(new DERTaggedObject(0,new DERSequence(vecSendInf)));
		
		recipientInfos.add(new AlgorithmIdentifier(GammaObjectIndentifiers.gost28147, new DERNull()));
		
		
		Iterator it = recipientInfs.iterator();
		
		while (it.hasNext()) {
			RecipientInfGamma recipient = (RecipientInfGamma)it.next();
			recipientInfos.add(recipient.toASN1Object());
		}

		// The sender certificate is re-read as an ASN.1 object and stored as the originator
		// certificate, which the parsing constructor later turns back into senderCert.
		ASN1InputStream inStr = new ASN1InputStream(cert.getEncoded());
		OriginatorInfo originatorInfo = new OriginatorInfo(new DERSet(inStr.readObject()),null);
		
		//  -------  EncryptedContentInfo
		
		EncryptedContentInfo encryptedContentInfo = 
							new EncryptedContentInfo(new DERObjectIdentifier("1.2.840.113549.1.7.2"), 
								new AlgorithmIdentifier(GammaObjectIndentifiers.gost28147, new DERNull()), 
								new BERConstructedOctetString(this.content));

		// Records the sender's subject name as an unprotected attribute under this OID.
		unAttr.add(new Attribute(new DERObjectIdentifier("1.3.6.1.4.1.6801.2.8"), new DERSet(new X509Name(cert.getSubjectDN().getName()))));
		
		return new EnvelopedData(originatorInfo, new DERSet(new DERSequence(recipientInfos)), encryptedContentInfo, new DERSet(unAttr));
	}
	
	public void addKeyRecipient (X509Certificate recipientCert)
	{
		RecipientInfGamma rec = new RecipientInfGamma(recipientCert, this.enc);
		recipientInfs.add(rec);
		
		// Also records the recipient's subject name as an unprotected attribute, one per added
		// recipient.
		unAttr.add(new Attribute (new DERObjectIdentifier ("1.3.6.1.4.1.6801.2.9"), new DERSet(new X509Name(recipientCert.getSubjectDN().getName()))));
	}
	
	public void addUnprotectedAttrs (Attribute attr)
	{
		unAttr.add(attr);
	}
	
	public CMSGammaEnvelopedData()
	{
		
	}
	
	/**
	 * Only the first certificate and the first element of the recipientInfos set are read.
	 */
	public CMSGammaEnvelopedData(byte [] cmsDevelopedBuf) throws IOException, NoSuchProviderException, CertificateException, CMSException, NoSuchAlgorithmException
	{
		ASN1StreamParser asn1Stream = new ASN1StreamParser(cmsDevelopedBuf);
		ContentInfoParser contentInfoParser = new ContentInfoParser((ASN1SequenceParser)asn1Stream.readObject());
		// 16 is the SEQUENCE tag
		EnvelopedDataParser envelopedParser = new EnvelopedDataParser((ASN1SequenceParser)contentInfoParser.getContent(16));

		version = envelopedParser.getVersion().getValue().intValue();
		ASN1SetParser certsParser = envelopedParser.getCertificates();
		final DERTaggedObject certObject = (DERTaggedObject) certsParser.readObject();
		final DEREncodable certEncodable = certObject.getObjectParser(0,true);
			
		final CertificateFactory factory = CertificateFactory.getInstance("X.509", GammaTechProvider.PROVIDER_NAME);
		// The certificate is rebuilt through the provider's factory; decryptText later needs its
		// public key.
		senderCert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certEncodable.getDERObject().getEncoded()));
		
		final Object recipientInfo = envelopedParser.getRecipientInfos().getDERObject();
		final DERSequence firstRecipient = (DERSequence) ((DERSet)recipientInfo).getObjectAt(0);
		final int recipientVersion = ((DERInteger) firstRecipient.getObjectAt(0)).getValue().intValue();

		// The [0] tagged element holds SEQUENCE { issuer, serial } written by
		// generateEnvelopedData.
		dnSenderIssuer	= new X509Name ( (ASN1Sequence) ( (DERSequence) ((DERTaggedObject) firstRecipient.getObjectAt(1)).getObjectParser(0,true)).getObjectAt(0) );
		
		// Keeps the full DER encoding of the INTEGER, tag and length included, not just its value
		// bytes.
		this.snSender	= ( (DERInteger) ( (DERSequence) ((DERTaggedObject) firstRecipient.getObjectAt(1)).getObjectParser(0,true)).getObjectAt(1) ).getEncoded();
		
		
		recipientInfs.clear();
		// The first three elements are version, sender identifier and algorithm; for example a
		// sequence of size 5 yields 2 recipients, at indexes 3 and 4.
		int recipientCount = firstRecipient.size()-3;
		
		for (int i = 0;i < recipientCount;i++) {
			DERSequence seq = (DERSequence)((DERSequence)firstRecipient.getObjectAt(i+3)).getObjectAt(0);
			recipientInfs.add(new RecipientInfGamma((DERSequence)seq));
		}

		final EncryptedContentInfoParser ecP  = envelopedParser.getEncryptedContentInfo();
		// 4 is the OCTET STRING tag
		this.content = ((DEROctetString)((ASN1OctetStringParser)ecP.getEncryptedContent(4)).getDERObject()).getOctets();
		
		ASN1SetParser unprotectedParser = envelopedParser.getUnprotectedAttrs();
		// readObject returns null once the set is exhausted, which ends the loop.
		for(Object nextObject = unprotectedParser.readObject(); nextObject != null; nextObject = unprotectedParser.readObject())
		{
			unAttr.add((DEREncodable) nextObject);
		}
		
	}
	
	/**
	 * Replaces content with the ciphertext of buf, using a session key generated on the cipher's
	 * provider handle taken from privKey.
	 */
	public void cryptText (byte [] buf, JCEECPrivateKey privKey)
	{
		enc.setHProv (privKey.getHandleProv());
		enc.genSesKey(26655);
		this.content = enc.doEncrypt(buf);
		
	}
	
	/**
	 * Kept as an alias that only delegates to decryptText.
	 */
	@Deprecated
	public byte [] dencryptText (KeyStore store, String password)
	{
		return decryptText(store, password);
	}
	
	public byte [] decryptText (KeyStore store, String password)
	{
		// A null password becomes the empty string; others lose surrounding whitespace.
		password = (password == null) ? "" : password.trim();
		
		byte [] ret = null;
		JCEECPrivateKey prKey = null;
		
		RecipientInfGamma rinf = null;
		
		for (Iterator itr = recipientInfs.iterator(); itr.hasNext(); ) {
			rinf = (RecipientInfGamma)itr.next();
			try {
				// The key alias is the hex of the serial's BigInteger.toByteArray bytes, which
				// carry a leading zero when the top bit is set: serial 255 gives bytes 00 FF.
				// Store errors are printed and the next recipient is tried.
				prKey = (JCEECPrivateKey)store.getKey(UtilCM.array2hex(rinf.snRecipient.getValue().toByteArray()), password.toCharArray());
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			}
			
			// The first recipient with a key stops the loop, so rinf still points at that
			// recipient below.
			if (prKey != null)
				break;
		}
		
		// Also reached when there are no recipients at all.
		if (prKey == null) {
			throw new IllegalArgumentException("Не найденного подходящего закрытого ключа для расшифрования");
		}
		
		GammaGOST28147 decr = new GammaGOST28147();
		decr.setHProv(prKey.getHandleProv());
		// The session key is recovered from the recipient's keySecret and the sender's public key;
		// senderCert is set only by the parsing constructor.
		decr.setSessionKey(rinf.keySecret, senderCert.getPublicKey().getEncoded());
		byte [] tmp = decr.doDecrypt(this.content);
		
		return tmp;
	}

	public X509Certificate getSenderCert()
	{
		return senderCert;
	}

	/**
	 * Returns the live vector, so attributes added through it appear in later
	 * generateEnvelopedData output.
	 */
	public ASN1EncodableVector getUnAttr()
	{
		return unAttr;
	}
}
