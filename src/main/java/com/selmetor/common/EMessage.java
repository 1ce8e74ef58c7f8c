/*
 * Serializable message record. It holds times, type, name, sender and receiver codes, file name,
 * status and a with-file flag, plus a signature and certificate for each of sender, receiver and
 * confirmer. The is-methods compare type or name against the constants, and getEMessageInputStream
 * builds the byte stream that RemoteFile hands to signing.
 */
package com.selmetor.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;

public class EMessage extends ObjectTransport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Status values kept in status; ActionEMessage.doAfterAcknowledge acts only on STATUS_IS_SENT.
	 */
	public static final int STATUS_WRONG = 0;
	public static final int STATUS_NOT_CONFIRMED = 1;
	public static final int STATUS_IS_SENT = 3;
	public static final int STATUS_IS_RECEIVED = 7;
	public static final int STATUS_DELIVERY_ERROR = 8;
	public static final int STATUS_CONFIRM_REJECTED = 16;
	public static final int STATUS_SENDER_SIGN_ERROR = 32;
	public static final int STATUS_RECEIVER_SIGN_ERROR = 64;
	public static final int STATUS_CONFIRMER_SIGN_ERROR = 128;
	
	public static final int SIGNROLE_SENDER = 1;
	public static final int SIGNROLE_RECEIVER = 2;
	public static final int SIGNROLE_CONFIRMER = 3;
	
	/**
	 * Values for type, compared with equals, so spelling and case must match exactly.
	 */
	public static final String TYPE_STANDARTD = "Standard";
	public static final String TYPE_SWIFT = "SWIFT";
	
	/**
	 * Values for name; each isMT_ method matches one of them exactly.
	 */
	public static final String SW_MT_01CL = "Платежка";
	public static final String SW_MT_01CD = "Операция";
	public static final String SW_MT_02 = "Подтверждение дебета";
	public static final String SW_MT_03 = "Подтверждение кредита";
	public static final String SW_MT_04 = "Непроведение платежа";
	public static final String SW_MT_10 = "Запрос выписки";
	public static final String SW_MT_11 = "Выписка";
	public static final String SW_MT_14 = "Отчет об операциях";
	/**
	 * These two are compared against type, not name, by isOther and isOtherSwift.
	 */
	public static final String OTHER = "OTHER FILE";
	public static final String OTHER_SWIFT = "OTHER SWIFT";

	private Date receive_time;
	private Date send_time;
	private String type;
	private String name;
	private String sender;
	private String receiver;
	private String file_name;
	private int status;
	private byte[] signsender;
	private X509Certificate x509sender;
	private byte[] signreceiver;
	private X509Certificate x509receiver;
	private byte[] signconfirmer;
	private X509Certificate x509confirmer;
	private byte[] filecontent;
	/**
	 * When true, ActionEMessage checks signatures and copies the received file.
	 */
	private boolean withfile;

	/**
	 * Leaves every field null or zero, so status starts at 0, which equals STATUS_WRONG.
	 */
	public EMessage() {}

	public void setReceiveTime(Date d) {
		this.receive_time = d;
	}
	
	public java.util.Date getReceiveTime() {
		return receive_time;
	}

	public void setSendTime(Date d) {
		this.send_time = d;
	}
	
	public java.util.Date getSendTime() {
		return send_time;
	}

	public void setType(String d) {
		this.type = d;
	}
	
	public String getType() {
		return type;
	}

	public void setName(String d) {
		this.name = d;
	}
	
	public String getName() {
		return name;
	}

	public void setSender(String d) {
		this.sender = d;
	}
	
	public String getSender() {
		return sender;
	}

	public void setReceiver(String d) {
		this.receiver = d;
	}
	
	public String getReceiver() {
		return receiver;
	}

	public void setFileName(String d) {
		this.file_name = d;
	}
	
	public String getFileName() {
		return file_name;
	}

	public void setStatus(int d) {
		this.status = d;
	}
	
	public int getStatus() {
		return status;
	}

	public void setWithFile(boolean d) {
		this.withfile = d;
	}
	
	public boolean getWithFile() {
		return withfile;
	}
	
	/**
	 * writeChars writes each char as two bytes, with no length or separator, in the order
	 * receiver, name, type. For example, receiver "AB", name "N" and type "SWIFT" give (2 + 1 + 5)
	 * * 2 = 16 bytes. A null field makes writeChars throw, and the exception is wrapped in
	 * IllegalStateException.
	 */
	public ByteArrayInputStream getEMessageInputStream() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(out);
			dout.writeChars(receiver);
			dout.writeChars(name);
			dout.writeChars(type);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			return in;
		}
		catch(Exception e) {
			throw new IllegalStateException("Cannot build message data", e);
		}
	}
	
	/**
	 * These checks call equals on the field, so type must be set first or a NullPointerException
	 * follows.
	 */
	public boolean isTypeStandart() {
		return type.equals(TYPE_STANDARTD);
	}
	
	public boolean isTypeSwift() {
		return type.equals(TYPE_SWIFT);
	}
	
	public boolean isOther() {
		return type.equals(OTHER);
	}
	
	public boolean isOtherSwift() {
		return type.equals(OTHER_SWIFT);
	}
	
	/**
	 * These checks likewise need a non-null name.
	 */
	public boolean isMT_01CL() {
		return name.equals(SW_MT_01CL);
	}
	
	public boolean isMT_01CD() {
		return name.equals(SW_MT_01CD);
	}
	
	public boolean isMT_02() {
		return name.equals(SW_MT_02);
	}
	
	public boolean isMT_03() {
		return name.equals(SW_MT_03);
	}
	
	public boolean isMT_04() {
		return name.equals(SW_MT_04);
	}
	
	public boolean isMT_10() {
		return name.equals(SW_MT_10);
	}
	
	public boolean isMT_11() {
		return name.equals(SW_MT_11);
	}
	
	public boolean isMT_14() {
		return name.equals(SW_MT_14);
	}
	
	/**
	 * The setters store the given array or certificate reference as it is.
	 */
	public void setSignsender(byte[] signsender) {
		this.signsender = signsender;
	}
	
	public byte[] getSignsender() {
		return signsender;
	}
	
	public void setX509sender(X509Certificate x509sender) {
		this.x509sender = x509sender;
	}
	
	public X509Certificate getX509sender() {
		return x509sender;
	}
	
	public void setSignreceiver(byte[] signreceiver) {
		this.signreceiver = signreceiver;
	}
	
	public byte[] getSignreceiver() {
		return signreceiver;
	}
	
	public void setX509receiver(X509Certificate x509receiver) {
		this.x509receiver = x509receiver;
	}
	
	public X509Certificate getX509receiver() {
		return x509receiver;
	}
	
	public void setSignconfirmer(byte[] signconfirmer) {
		this.signconfirmer = signconfirmer;
	}
	
	public byte[] getSignconfirmer() {
		return signconfirmer;
	}
	
	public void setX509confirmer(X509Certificate x509confirmer) {
		this.x509confirmer = x509confirmer;
	}
	
	public X509Certificate getX509confirmer() {
		return x509confirmer;
	}
	
	public void setFilecontent(byte[] filecontent) {
		this.filecontent = filecontent;
	}
	
	public byte[] getFilecontent() {
		return filecontent;
	}
	
}
