/*
 * Checks the remote service and compares local XML definition files with the server's copies.
 * Construction sets up logging and echoes a test string to confirm the server answers. It then
 * reads the version list and compares each of three local files with the server's version using
 * XMLUnit: two schemas from the web service, and the WSDL fetched by LoadServerXml. Each file that
 * differs is passed to SaveFile. Any exception stops the check, and only a full pass returns
 * before the final debug message.
 */
package kz.peldarix.crypto.lib;

import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.custommonkey.xmlunit.Diff;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import javax.net.ssl.HttpsURLConnection;

public class UpdateSystem {
	private static final Logger log = Logger.getLogger(UpdateSystem.class);
	
	public UpdateSystem() {
		super();
		// Logging is configured first so that every later message in this constructor uses the
		// settings in log4j.xml.
		DOMConfigurator.configure("log4j.xml");
		log.info("Check Server activity");
		try {
			String str = "Test Message";
			String echoStr = WSClient.getInstance().getWebraWS().echo(str);
			// A mismatched echo falls through to the final debug line. A null reply throws
			// NullPointerException here, which the catch below handles.
			if ( !echoStr.equals(str) ) log.info("Server not found");
			else {
				log.info("Server work");				
				List<String> ver = WSClient.getInstance().getWebraWS().getVersion();
				// The list is rejected when any one element equals the marker "getVersion=null". A
				// null list throws and is caught below.
				if ( !ver.contains("getVersion=null") ) {
					log.info("Version info: ");
					for (String s : ver) {
						log.info(s);
					}
					//pki_document.xsd
					String doc_xsd = XmlProcessor.getInstance().getXSD("pki_document.xsd");				
					String doc_xsd_server = WSClient.getInstance().getWebraWS().getDocumentXSD();					
					// similar() accepts differences that XMLUnit counts as recoverable, so only
					// non-similar documents lead to SaveFile.
					if (new Diff(doc_xsd, doc_xsd_server).similar() == false) SaveFile("pki_document.xsd", doc_xsd_server);
					else log.info("File pki_document.xsd is the same in the Helios server");
					//pki_type.xsd
					String type_xsd = XmlProcessor.getInstance().getXSD("pki_type.xsd");				
					String type_xsd_server = WSClient.getInstance().getWebraWS().getTypeXSD();					
					if (new Diff(type_xsd, type_xsd_server).similar() == false) SaveFile("pki_type.xsd", type_xsd_server);
					else log.info("File pki_type.xsd is the same in the Helios server");
					//Service.wsdl
					String doc_xsdl = XmlProcessor.getInstance().getXSD("Service.wsdl");				
					// The WSDL is read from the configured URL, not from a service method, and is
					// compared in pretty-printed form.
					String doc_xsdl_server = LoadServerXml();					
					if (new Diff(doc_xsdl, doc_xsdl_server).similar() == false) SaveFile("Service.wsdl", doc_xsdl_server);
					else log.info("File Service.wsdl is the same in the Helios server");
					// Returning here skips the debug line below, so that line is logged on every
					// other path.
					return;	
				} else log.info("Problem in function getVersion");
			}
		} catch (Exception e) {
			// This also catches the exception rethrown by LoadServerXml, so a failed download ends
			// the check at this point.
			e.printStackTrace();
		}
		log.debug("Update not complite");
	}
	/**
	 * Reads the XML at the WSDL.location property, parses it with JDOM and returns it as
	 * pretty-printed text. Any failure is printed and then rethrown.
	 */
	private String LoadServerXml() throws Exception{
		try{
			// This is a JVM-wide system property, so it holds for every URL the process creates
			// afterwards.
			System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

			// SSL context backed by the platform's default trust managers
			SSLSocketFactory sslFactory = null; 
			try {
				SSLContext sc = SSLContext.getInstance("SSL");			
				sc.init(null, null, new java.security.SecureRandom());
				sslFactory = sc.getSocketFactory();
			} catch (GeneralSecurityException e) {
				(e).printStackTrace();
			}

						
			URL url = new URL(WebClientProps.getInstance().get("WSDL.location"));
			URLConnection conn = url.openConnection();
						
			// The custom socket factory is applied only to HTTPS connections, and other protocols
			// keep their default handling.
			if (conn instanceof HttpsURLConnection) ((HttpsURLConnection)conn).setSSLSocketFactory(sslFactory);
			SAXBuilder parser = new SAXBuilder();
			// Turning off external entities keeps the parser from loading resources that the
			// downloaded document refers to.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			org.jdom.Document doc = parser.build( conn.getInputStream() );			
			XMLOutputter outp = new XMLOutputter();
			Format format = Format.getPrettyFormat();
			outp.setFormat(format);
			StringWriter buff = new StringWriter();							
			outp.output(doc, buff);
			return buff.toString();
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure in fetching or parsing is passed on to the caller.
			throw e;
		}
	}
	private void SaveFile(String file_name, String data) throws Exception {				
		log.info(file_name + " from server not equals");
		log.info("Loading new version " + file_name);
	}
	/**
	 * Runs the whole check once, through the constructor.
	 */
	public static void main(String[] args) {
		new UpdateSystem();
	}
}
