/*
 * Builds an RTF report about a message's file and every signature on it, then opens that report.
 * showReport constructs the object and calls create and then show; show relies on rtffilename,
 * which only create sets. create loads the signs from the server by message id and writes the
 * header, the footer and the file's name and size. When em.isTypeSwift() is true it also writes
 * the file's lines, and it then calls outputuser once per sign to print the signer, the signature,
 * the certificate details and the verification verdict. showReport logs any exception and does not
 * rethrow it.
 */
package com.selmetor.report;

import com.selmetor.application.Appl;
import com.selmetor.common.CertNotFoundException;
import com.selmetor.common.EMessage;
import com.selmetor.common.User;
import com.selmetor.crypto.sign.Sign;
import com.selmetor.util.FileIO;
import com.selmetor.util.Format;
import com.selmetor.util.Str;
import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.rtf.RtfHeaderFooters;
import com.lowagie.text.rtf.RtfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.cert.X509Certificate;

import kz.peldarix.crypto.lib.SignHelper;

import java.util.Base64;

public class SignsReport {
	
	/**
	 * Message being reported: its id fetches the signs and names the RTF file, and its input
	 * stream feeds old-format verification.
	 */
	private EMessage em;
	/**
	 * Path of the signed file, read for its name, size, lines and signature verification.
	 */
	private String fullfilename;

	/**
	 * Output path, assigned in create and opened by show; null until create runs.
	 */
	private String rtffilename;
	
	/**
	 * Courier at 6 and 8 points: 6 for signature text, 8 for the file name, size and contents.
	 */
	private static Font font_c_8_p = new Font(Font.COURIER, 6, Font.NORMAL);
	private static Font font_c_10_b = new Font(Font.COURIER, 8, Font.BOLD);
	private static Font font_c_10_p = new Font(Font.COURIER, 8, Font.NORMAL);
	
	/**
	 * Helvetica at 8 points for labels and values, 10 for section headings.
	 */
	private static Font font_10_p = new Font(Font.HELVETICA, 8, Font.NORMAL);
	private static Font font_10_b = new Font(Font.HELVETICA, 8, Font.BOLD);
	private static Font font_12_b = new Font(Font.HELVETICA, 10, Font.BOLD);

	
	
	/**
	 * Private, so instances come only from showReport.
	 */
	private SignsReport(EMessage pem, String pfullfilename) {
		em = pem;
		fullfilename = pfullfilename;
	}
	
	
	
	
	/**
	 * Appends one signature block to the chapter; a failed user lookup or verification throws out
	 * of create and aborts the whole report.
	 */
	private void outputuser(Sign sign, Chapter chapter) 
		throws Exception {
		
		String userRole = "";
		// Role codes 1, 2 and 3 map to sender, receiver and confirmer labels, and any other code
		// maps to N/A; the labels are padded to a common width.
		switch ( sign.getSignRole() ) {
		case 1: userRole = " Отправитель:    "; break;
		case 2: userRole = " Получатель:     "; break;
		case 3: userRole = " Подтверждатель: "; break;
		default: userRole = " N/A:            "; break;
		}
		
		User user = Appl.ejbclnt.getUser(sign.getUserId());
		
		chapter.add( new Phrase(userRole, font_10_b) );
		
		String userFIO = user.getNick() + 
							": " + user.getSurname() +
							" " + user.getName() +
							" " + user.getPatronymic();
		chapter.add( new Paragraph(userFIO, font_10_p  ) );
		
		chapter.add( new Paragraph("DN Пользователя:", font_10_b) );
		chapter.add( new Paragraph(sign.getSignFirm(), font_10_p) );
		
		String userSign = "Подписано: ";
		chapter.add( new Phrase( userSign, font_10_b) );
		
		String signTime = Format.getDateTime(sign.getSignTime());
		chapter.add( new Paragraph(signTime, font_10_p) );

		
		// Signum 1 reads the bytes as unsigned, so the hex has no minus sign; leading zero bytes
		// vanish, so the hex can be shorter than twice the byte count.
		BigInteger bi = new BigInteger(1, sign.getSignature());
		String signHex = bi.toString(16).toUpperCase();
		
		// the hex signature is printed in four lines
		int alll = signHex.length();
		// Quarter length rounded down, with the last line taking the remainder: 130 hex chars give
		// l=32 and lines of 32, 32, 32 and 34. Under 4 chars l is 0, and the first three lines are
		// empty.
		int l = alll/4;
		
		// Indent that aligns continuation lines under the first hex line.
		String of = "                       ";
		chapter.add( new Phrase("                 Подпись(старый формат) : ", font_10_p) );
		chapter.add( new Paragraph(signHex.substring(0, l), font_c_8_p) );
		chapter.add( new Paragraph(of + signHex.substring(l, l*2), font_c_8_p) );
		chapter.add( new Paragraph(of + signHex.substring(l*2, l*3), font_c_8_p) );
		chapter.add( new Paragraph(of + signHex.substring(l*3), font_c_8_p) );

		
		
		chapter.add( new Paragraph("                 Подпись(новый формат) : ", font_10_p) );
		// The MIME encoder breaks the Base64 output into 76-character lines separated by CRLF.
		chapter.add( new Paragraph(Base64.getMimeEncoder().encodeToString(sign.getSignature()), font_c_8_p) );


		
		//  Проверка подписи
		X509Certificate cert = null;
		
		String checkSign = "                  Проверка: ";
		chapter.add( new Phrase( checkSign, font_10_p) );
		// Only a missing certificate is handled here; any other exception propagates and ends the
		// report.
		try {
			
			// Certificate chosen by the signer's user id and the sign's timestamp.
			cert = Appl.ejbclnt.getCert( sign.getUserId(), sign.getSignTime() ); 
			
			// Re-reading the serial's bytes as unsigned keeps a minus sign out of the hex.
			BigInteger bs = new BigInteger(1, cert.getSerialNumber().toByteArray());
			String signHex1 = bs.toString(16).toUpperCase();
			
			chapter.add( new Paragraph("Сертификат:", font_10_b) );
			chapter.add( new Paragraph("Серийный номер:", font_10_b) );
			chapter.add( new Paragraph(signHex1, font_10_p) );
			chapter.add( new Paragraph("Алгоритм:", font_10_b) );
			chapter.add( new Paragraph(cert.getSigAlgName(), font_10_p) );
			chapter.add( new Paragraph("Издатель:", font_10_b) );
			chapter.add( new Paragraph(cert.getIssuerDN().getName(), font_10_p) );
			chapter.add( new Paragraph("Tип:", font_10_b) );
			chapter.add( new Paragraph(cert.getType(), font_10_p) );
			chapter.add( new Paragraph("дата издания:", font_10_b) );
			chapter.add( new Paragraph(cert.getNotBefore().toGMTString(), font_10_p) );
			chapter.add( new Paragraph("дата истечения:", font_10_b) );
			chapter.add( new Paragraph(cert.getNotAfter().toGMTString(), font_10_p) );
			
		  Appl.toCryptotLog("SignsReport: Needed certificate has been loaded from server:");
		  Appl.toCryptotLog("             --> " + cert.getSubjectDN().getName());
		  
		} catch (CertNotFoundException CNFexc) {
			String certNotExist = "сертификан не найден";
			chapter.add( new Paragraph(certNotExist, new Font(Font.HELVETICA, 10, Font.BOLD,Color.red) ) );
			// Leaves cert null so the verification block below is skipped and only the red notice
			// is shown.
			cert = null;
		}  // end catch NotFound
		
		
		
		if ( cert != null ) {

		  String signVerify = "подпись ";
		  chapter.add( new Phrase( signVerify, font_10_p) );
			      //проверяем подпись  !
		  File file = new File(fullfilename);

		  boolean res = false;
		  // New-format signs are checked by SignHelper against the file's full bytes; older ones
		  // by sign.verify with the public key, the file path and the message's input stream.
		  if (sign.isNew()) {
		  	  res = SignHelper.verify(sign.getSignature(), 
		  			  				Sign.getBytesFromFile(new File(fullfilename)), 
									cert);
		  }
		  else if (!sign.isNew()) {
			  res = sign.verify(cert.getPublicKey(), fullfilename, em.getEMessageInputStream());
		  }
		  
		  if (res) {
			   chapter.add( new Paragraph("ВЕРНА\n", new Font(Font.HELVETICA, 10, Font.BOLD, new Color(76,102,31)) ) );
		  }
		  else {
			   chapter.add( new Paragraph("НЕ ВЕРНА\n", new Font(Font.HELVETICA, 10, Font.BOLD, Color.red) ) );
		  };
		  // Verdict is logged as well as printed, green for valid and red for invalid.
		  Appl.toCryptotLog("SignsReport: --> Sign: "+(res?"OK!":"WRONG!"));
		};

	}
	
	
	/**
	 * Loads signs before opening the output file, so a failed load writes nothing; once the writer
	 * exists, the finally block closes the document even when a later step throws.
	 */
	private void create() throws Exception {
		
		Document document = new Document(PageSize.A4);
		
		Appl.toCryptotLog("SignsReport: FILE: " + fullfilename);

		
		//obtain signs from server
		Sign[] signs = Appl.ejbclnt.getSigns( em.getId() );
		
		Appl.toCryptotLog("SignsReport: Signs has been loaded from server count = "+signs.length);

		
		
		// Named by message id, so a repeat report for the same message writes to the same path.
		rtffilename = Appl.DIR_REPORTS + em.getId() + "_signsrep.rtf";
		
		
		RtfWriter rtf = RtfWriter.getInstance(document, new FileOutputStream(rtffilename));
		try {
		rtf.setHasTitlePage(false);
		
		RtfHeaderFooters header = new RtfHeaderFooters(),
				         footer = new RtfHeaderFooters();
				
		
		String report_created = "Отчет создан: " + Format.getNowDateTime() + "\n"; 
		
		// Header slots 3, 1 and 2 all get the same creation-time text.
		header.set(3, 
					new HeaderFooter(new Phrase(report_created), false));
		
		header.set(1, 
					new HeaderFooter(new Phrase(report_created), false));

		header.set(2, 
				new HeaderFooter(new Phrase(report_created), false));
		
		
		// The true flag numbers these footers, so each shows the page number after the label.
		footer.set(1, 
					new HeaderFooter(
						new Phrase("Страница: "), true
					)
		);
		
		footer.set(2, 
				new HeaderFooter(
					new Phrase("Страница: "), true
				)
		);
		
		
		
		// Opened before header, footer and chapter are set or added.
		document.open();
		
		document.setHeader(header);
		document.setFooter(footer);

		
		
		Chapter chapter = 
			new Chapter( new Paragraph("Краткое наименование документа:", font_12_b) ,1);
		
		
		chapter.add( new Paragraph("    " + em.getName(), 
					new Font(Font.HELVETICA, 10, Font.BOLD, Color.BLUE)  ) );
		
		
		chapter.add( new Paragraph("") );
		chapter.add( new Paragraph("2. Файл:", font_12_b)  );
		chapter.add( new Paragraph("")      );
		
		chapter.add( new Phrase("  имя файла:   ", font_c_10_p) );
		// Short file name, passed through Str.getSuperString with width 30.
		chapter.add( new Paragraph( Str.getSuperString(FileIO.getShortFileName(fullfilename), 30), font_c_10_b) );

		
		
		chapter.add( new Phrase("  размер файла:", font_c_10_p) );
		// A size failure shows an error box, logs and rethrows; showReport then logs it again.
		try {
			String fsize = String.valueOf( FileIO.getLength(fullfilename) );
		    chapter.add( new Paragraph( Str.getSuperString(fsize, 30), font_c_10_b) );
		}
		catch (Exception e) {
			// This throws before the chapter is added to the document.
			Appl.showErrorBox("File do not found: " +
					fullfilename);
			Appl.toMainLog("", e);
			throw e;
		}
		
		
		if ( em.isTypeSwift() ) {
			
			//content
			chapter.add( new Phrase("  ------------- НАЧАЛО ФАЙЛА -------------------------\n", font_c_10_p) );
			
			// Each line is passed through Str.fromDOSToWin and indented by two spaces.
			String[] lines = FileIO.getFilesLines(fullfilename);
			for (int i=0; i<lines.length; i++)
				chapter.add( new Phrase("  " + Str.fromDOSToWin(lines[i]) + "\n", font_c_10_p) );

			chapter.add( new Phrase("  ------------- КОНЕЦ ФАЙЛА --------------------------\n", font_c_10_p) );
		}
		
			
		chapter.add( new Paragraph("") );
		chapter.add( new Paragraph("3. Подписи:", font_12_b)    );
		chapter.add( new Paragraph("")   );
		
		
		// Signs are printed in the order the server returned them.
		for (int i=0; i<signs.length; i++) {
			outputuser(signs[i], chapter);
		}
		
		
		
		// The chapter reaches the document only here, so any earlier failure leaves the RTF
		// without body content.
		document.add(chapter);

		
		} finally {
		document.close();
		}
		
		
	}

	
	
	private void show() throws Exception {
		
		// Hands the finished RTF path to Appl.exec for display.
		Appl.exec(rtffilename);
	}
	
	
	
	/**
	 * Entry point: logs any failure from construction, create or show, so callers receive no error
	 * signal.
	 */
	public static void showReport(EMessage pem, String pfullfilename) {
		try {
		SignsReport sr = new SignsReport(pem, pfullfilename);
		sr.create();
		sr.show();
		}
		catch (Exception e) {
			Appl.toMainLog("showReport: ", e);
		}
	}
	
	
}
