/*
 * Holds one signature over a document, with the signer's nickname, certificate CN, firm and time,
 * and moves it between memory, SHA1withRSA signing or checking, and a byte form. Keystore-based
 * creation signs the file, then an optional extra stream, then an identity block serialised from
 * those four fields, so the identity is covered by the signature. store writes that same identity
 * block followed by the raw signature, and load reads it back. verify rebuilds the block from the
 * current fields and repeats the feeding order, so creation, storage and verification must keep
 * one layout and order.
 */
package com.selmetor.crypto.sign;

import com.selmetor.application.Appl;
import com.selmetor.crypto.ext.KeyStoreUser;
import com.selmetor.crypto.ext.X509CertificateExt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Date;

import kz.peldarix.crypto.lib.SignHelper;

import sun.security.x509.X500Name;

public class Sign implements Serializable {

   // ====================================================================================
   // === CONSTANTS ========================================================================
   // ======================================================================================
   private static final long serialVersionUID = 1L;

   public static final String SIGN_OK_ENG = "Correct";
   public static final String SIGN_OK_RUS = "Верна";
   public static final String SIGN_WRONG_ENG = "Wrong";
   public static final String SIGN_WRONG_RUS = "Не верна";
   public static final String SIGN_NA_ENG = "Not exist";
   public static final String SIGN_NA_RUS = "Отсутствует";

   /**
    * Chunk size for the buffered reads in update, readFile and gotData.
    */
   public static final int SIGNATURE_UPDATE_LEN = 4096;
   /**
    * Most signature bytes load will read; an RSA signature is as long as the key modulus, so a
    * 4096-bit key exactly fills it and longer data is left unread.
    */
   public static final int SIGNATURE_MAX_LEN = 512;

   // =====================================================================================
   // === VARS ============================================================================
   // ======================================================================================
   private int signid;
   /**
    * Ids and role are not part of the byte form; SignsStore matches on user id and role.
    */
   private int userid;
   private int docid;
   private int signrole;
   /**
    * The time and the three strings below form the identity block, and all must be non-null
    * whenever storeSignIdentity runs.
    */
   private Date signtime;
   private String signnick;
   private String signname;
   private String signfirm;
   /**
    * False after the keystore create or after load, true after the helper create.
    */
   private boolean isNew;

   /**
    * Stored without a length prefix, so load finds its length only by reading to end of stream.
    */
   private byte[] signature;

   public void setSignId(int signid) {
      this.signid = signid;
   }

   public int getSignId() {
      return signid;
   }

   public void setUserId(int userid) {
      this.userid = userid;
   }

   public int getUserId() {
      return userid;
   }

   public void setDocId(int docid) {
      this.docid = docid;
   }

   public int getDocId() {
      return docid;
   }

   public void setSignRole(int signrole) {
      this.signrole = signrole;
   }

   public int getSignRole() {
      return signrole;
   }

   public void setSignTime(Date signtime) {
      this.signtime = signtime;
   }

   public Date getSignTime() {
      return signtime;
   }

   public void setSignNick(String signnick) {
      this.signnick = signnick;
   }

   public String getSignNick() {
      return signnick;
   }

   public void setSignName(String signname) {
      this.signname = signname;
   }

   public String getSignName() {
      return signname;
   }

   public void setSignFirm(String signfirm) {
      this.signfirm = signfirm;
   }

   public String getSignFirm() {
      return signfirm;
   }


   public void setSignature(byte[] signature) {
      this.signature = signature;
   }

   public byte[] getSignature() {
      return signature;
   }


   // =======================================================================================
   // ==== Static methods - Constructors ===============================================
   // =======================================================================================

   public static Sign create(KeyStoreUser ksu, String filename, InputStream in_extern, Date signtime) throws ESignException {

      return Sign.create(new Sign(), ksu, filename, in_extern, signtime);
   }

   /**
    * Overwrites the given Sign's time, nick, name, firm and signature with values from the
    * keystore user and an SHA1withRSA signature from its private key, and sets isNew to false.
    */
   public static Sign create(
         Sign sign, KeyStoreUser ksu, String filename, InputStream in_extern, Date signtime) throws ESignException {
      try {
         Appl.toCryptotLog("Creating Sing...");
         // Must match the algorithm in verify, or no signature made here will check.
         Signature signatureRSA = Signature.getInstance("SHA1WITHRSA");
         signatureRSA.initSign(ksu.getUserPrivateKey());

         // Identity fields are set before signatureUpdate because it signs them; setting them
         // later would sign stale values.
         sign.signtime = signtime;

         sign.signnick = ksu.getNick();

         X500Name X500name = new X500Name(ksu.getUserCetrificate().getSubjectX500Principal().getName());
         sign.signname = X509CertificateExt.getCN(X500name);
         sign.signfirm = X509CertificateExt.getFirm(X500name);

         sign.isNew = false;
         Sign.signatureUpdate(sign, signatureRSA, filename, in_extern);
         sign.signature = signatureRSA.sign();
         Appl.toCryptotLog("Sing Created");
         return sign;
      } catch (Exception e) {
         throw new ESignException("Sign.create", e);
      }
   }


   /**
    * Hands the whole file's bytes to the helper and keeps its output as the signature; the signed
    * data is the file alone, with no identity block.
    */
   public static Sign create(
           Sign sign, String nick, String filename, InputStream in_extern, Date signtime, SignHelper S_help) throws ESignException {
      try {

         sign.signtime = signtime;

         sign.signnick = nick;

         sign.signtime = signtime;

         System.out.println("file for sign:" + filename);
         System.out.println("=======>START SIGNING....");
         // filename must be non-null, since new File(null) throws NullPointerException, which is
         // wrapped like any other failure; the whole file is held in memory.
         sign.signature = S_help.sign(Sign.getBytesFromFile(new File(filename)));


         System.out.println(sign.signature.length + ":" + new String(sign.signature));
         sign.isNew = true;


         return sign;
      } catch (Exception e) {
         throw new ESignException("Sign.create", e);
      }
   }


   // ===========================================================================
   // =========== Methods ========================================================
   // ============================================================================


   private void storeSignIdentity(DataOutputStream dos) throws Exception {
      // Layout: 8-byte millisecond time, then nick, name and firm, each as a 2-byte length plus
      // modified UTF-8; writeUTF throws on null or on values over 65535 encoded bytes.
      dos.writeLong(signtime.getTime());
      dos.writeUTF(signnick);
      dos.writeUTF(signname);
      dos.writeUTF(signfirm);
   }


   public void store(OutputStream ostream) throws ESignException {

      try {
         DataOutputStream dos = new DataOutputStream(ostream);
         storeSignIdentity(dos);
         dos.write(signature);
         // Closing dos closes ostream too; the finally block also closes ostream, so it is
         // released even when a write fails.
         dos.close();
      } catch (Exception e) {
         throw new ESignException("Sign.store", e);
      } finally {
         try {
            if (ostream != null) {
               ostream.close();
            }
         } catch (IOException e) {
         }
      }
   }

   public void store(String filename) throws ESignException {
      try {
         store(new FileOutputStream(filename));
      } catch (Exception e) {
         throw new ESignException("Sign.store", e);
      }
   }


   // ============= Store/Load =============================================================


   public static Sign load(InputStream istream) throws ESignException {
      // Reads back what store wrote; a truncated identity block makes readLong or readUTF throw
      // EOFException, reported as ESignException.
      try {
         Sign sign = new Sign();
         DataInputStream dataistream = new DataInputStream(istream);
         sign.signtime = new Date(dataistream.readLong());
         sign.signnick = dataistream.readUTF();
         sign.signname = dataistream.readUTF();
         sign.signfirm = dataistream.readUTF();
         byte tmp[] = new byte[SIGNATURE_MAX_LEN];
         int siglen = 0;
         int n;
         // Fills tmp until it is full or the stream ends: for a 256-byte signature the reads fill
         // tmp[0..255], the next returns -1, and siglen ends at 256.
         while (siglen < tmp.length && (n = dataistream.read(tmp, siglen, tmp.length - siglen)) > 0) {
            siglen += n;
         }
         dataistream.close();
         // Copying exactly siglen bytes keeps the unused buffer space out of the signature.
         sign.signature = new byte[siglen];
         System.arraycopy(tmp, 0, sign.signature, 0, siglen);
         return sign;
      } catch (Exception e) {
         throw new ESignException("Sign.load", e);
      } finally {
         try {
            if (istream != null) {
               istream.close();
            }
         } catch (IOException e) {
         }
      }
   }


   public static Sign load(String filename) throws ESignException {
      try {
         return load(new FileInputStream(filename));
      } catch (Exception e) {
         throw new ESignException("Sign.load", e);
      }
   }

   // ======= Verify =============================================================================

   public boolean verify(PublicKey pubkey, String filename, InputStream in_extern) throws ESignException {
      // Feeds the file, then in_extern, then the identity block rebuilt from this object's fields;
      // any changed byte of content or identity gives false, while a malformed signature throws
      // instead.
      try {
         Signature signatureRSA = Signature.getInstance("SHA1WITHRSA");
         signatureRSA.initVerify(pubkey);
         signatureUpdate(this, signatureRSA, filename, in_extern);
         return signatureRSA.verify(signature);
      } catch (Exception e) {
         throw new ESignException("Sign.verify", e);
      }
   }

   public boolean verify(X509CertificateExt x509e, String filename, InputStream in_extern) throws ESignException {
      // Certificate nick, CN and firm must equal the stored ones; a mismatch throws rather than
      // returning false, and a null certificate value throws NullPointerException.
      if (!x509e.nick.equals(signnick)) {
         throw new ESignException("signnicks not equal");
      }

      if (!x509e.getCN().equals(signname)) {
         throw new ESignException("signnames not equal");
      }

      if (!x509e.getFirm().equals(signfirm)) {
         throw new ESignException("signfirm not equal");
      }

      return verify(x509e.getPublicKey(), filename, in_extern);
   }

   /**
    * Feeds the stream in SIGNATURE_UPDATE_LEN chunks and then closes it, so a caller's in_extern
    * is consumed; if reading fails, the stream is left open.
    */
   private static void update(Signature sig, InputStream in) throws ESignException {
      try {
         byte buffer[] = new byte[SIGNATURE_UPDATE_LEN];
         int len;
         while ((len = in.read(buffer)) != -1) {
            sig.update(buffer, 0, len);
         }
         in.close();
      } catch (Exception e) {
         throw new ESignException("Sign.update", e);
      }
   }


   /**
    * The order of file, extra stream, then identity block is shared by create and verify; changing
    * it, or changing storeSignIdentity, stops every stored signature from verifying.
    */
   private static void signatureUpdate(Sign sign, Signature signature, String filename, InputStream in_extern) throws ESignException {
      try {
         if (filename != null) {
            update(signature, new FileInputStream(filename));

         }
         if (in_extern != null) {
            update(signature, in_extern);
         }
         // Built by the same storeSignIdentity that store uses, so the signed and stored identity
         // bytes match.
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         sign.storeSignIdentity(dos);
         update(signature, new ByteArrayInputStream(baos.toByteArray()));
      } catch (Exception e) {
         throw new ESignException("signatureUpdate.update", e);
      }
   }

   private static void signatureUpdate(Sign sign, Signature signature, String filename, InputStream in_extern, SignHelper S_help) throws ESignException {
      try {
         if (filename != null) {
            update(signature, new FileInputStream(filename));

         }
         if (in_extern != null) {
            update(signature, in_extern);
         }
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         sign.storeSignIdentity(dos);
         update(signature, new ByteArrayInputStream(baos.toByteArray()));
      } catch (Exception e) {
         throw new ESignException("signatureUpdate.update", e);
      }
   }

   /**
    * Decodes the file as UTF-8; open or read errors are printed and whatever was read so far is
    * returned, possibly empty, instead of throwing. Synchronized on the class.
    */
   public static final synchronized String readFile(String filename) throws UnsupportedEncodingException {
      File file = new File(filename);
      StringBuffer contents = new StringBuffer();
      BufferedReader reader = null;

      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
         String text = null;

         char[] buf = new char[SIGNATURE_UPDATE_LEN];
         int n;
         while ((n = reader.read(buf)) != -1) {
            contents.append(buf, 0, n);
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      return contents.toString();

   }


   /**
    * Returns the file text followed by the stream bytes, or null when both arguments are null.
    */
   public static byte[] gotData(Sign sign, String filename, InputStream in_extern) throws Exception {
      byte buffer[];
      byte[] result = null;
      if (filename != null) {
         // getBytes uses the platform default charset, so these equal the file's bytes when that
         // charset is UTF-8 and the file decodes cleanly.
         result = readFile(filename).getBytes();
      }
      if (in_extern != null) {
         buffer = new byte[SIGNATURE_UPDATE_LEN];
         int len;
         // Reads while bytes are reported available: a 5000-byte in-memory stream arrives as 4096
         // and then 904 bytes, each appended through concat.
         while (in_extern.available() != 0) {
            len = in_extern.read(buffer);
            if (len > 0) {
               // append only the bytes actually read
               result = Sign.<Object>concat(result == null ? new byte[0] : result, Arrays.copyOf(buffer, len));
            }
         }
         in_extern.close();
      }
      return result;
   }


   /**
    * Returns a new array of result2 followed by buffer: lengths 3 and 2 give 5 bytes, with buffer
    * starting at index 3.
    */
   public static <T> byte[] concat(byte[] result2, byte[] buffer) {
      byte[] result = Arrays.copyOf(result2, result2.length + buffer.length);
      System.arraycopy(buffer, 0, result, result2.length, buffer.length);
      return result;

   }


   /**
    * Reads a whole file while the current thread temporarily carries this method's name and
    * maximum priority; the finally block restores both, even on failure.
    */
   public static byte[] getBytesFromFile(File file) throws IOException {


      Thread t = Thread.currentThread();
      String oldName = t.getName();
      int oldPriority = t.getPriority();
      t.setName("getBytesFromFile");
      t.setPriority(Thread.MAX_PRIORITY);
      InputStream is = null;
      try {
         System.out.println("=======>getBytesFromFile....");
         is = new FileInputStream(file);

         // Get the size of the file
         long length = file.length();

         // Create the byte array to hold the data
         byte[] bytes = new byte[(int) length];

         // Read in the bytes
         int offset = 0;
         int numRead = 0;
         // read returns -1 at end of file, which ends the loop early if the file shrank after its
         // length was read.
         while (offset < bytes.length
                 && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
         }

         // Ensure all the bytes have been read in
         if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
         }

         System.out.println("=======>getBytesFromFile ENDS");
         return bytes;
      } finally {
         t.setName(oldName);
         t.setPriority(oldPriority);
         if (is != null) {
            is.close();
         }
      }
   }


   public void setNew(boolean isNew) {
      this.isNew = isNew;
   }

   public boolean isNew() {
      return isNew;
   }


}// Sign
