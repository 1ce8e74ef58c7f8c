package kz.peldarix.crypto.lib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the web service client ("WSDL.location", "pkcs12File", "pkcs12Password"), read
 * from webclient.properties in the working folder; a missing file gives no settings.
 */
public class WebClientProps {
	private static WebClientProps instance;
	private final Properties props = new Properties();

	private WebClientProps() {
		try (InputStream in = new FileInputStream("webclient.properties")) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized WebClientProps getInstance() {
		if (instance == null) {
			instance = new WebClientProps();
		}
		return instance;
	}

	public String get(String key) {
		return props.getProperty(key);
	}
}
