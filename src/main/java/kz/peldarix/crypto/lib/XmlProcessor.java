package kz.peldarix.crypto.lib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Turns the PKI documents into XML and back, and reads the schema files shipped beside them.
 */
public class XmlProcessor {
	private static XmlProcessor instance;
	private final JAXBContext context;

	private XmlProcessor() throws JAXBException {
		context = JAXBContext.newInstance("kz.peldarix.crypto.xml.xsd:kz.peldarix.crypto.xml.jaxws");
	}

	public static synchronized XmlProcessor getInstance() throws JAXBException {
		if (instance == null) {
			instance = new XmlProcessor();
		}
		return instance;
	}

	public String marshal(Object obj) throws JAXBException {
		StringWriter out = new StringWriter();
		context.createMarshaller().marshal(obj, out);
		return out.toString();
	}

	public void marshal(Object obj, File file) throws JAXBException {
		context.createMarshaller().marshal(obj, file);
	}

	/**
	 * The object of the XML, read in the given encoding.
	 */
	public Object unmarshal(byte[] xml, String encoding) throws JAXBException, UnsupportedEncodingException {
		return context.createUnmarshaller().unmarshal(new StringReader(new String(xml, encoding)));
	}

	/**
	 * The text of a schema file on the class path.
	 */
	public String getXSD(String name) throws IOException {
		InputStream in = XmlProcessor.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException(name + " not found");
		}
		try {
			StringWriter out = new StringWriter();
			new InputStreamReader(in, StandardCharsets.UTF_8).transferTo(out);
			return out.toString();
		} finally {
			in.close();
		}
	}
}
