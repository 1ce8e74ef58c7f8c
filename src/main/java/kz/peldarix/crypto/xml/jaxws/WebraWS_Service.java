/*
 * Builds JAX-WS client proxies for the WebraWS service. Class initialization resolves the WSDL
 * from the classpath resource /Service.wsdl. The no-argument constructor uses that location and
 * the fixed service name, and getWebraWSPort returns a proxy cast to WebraWS. Callers may instead
 * pass their own WSDL URL and service name.
 */
package kz.peldarix.crypto.xml.jaxws;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

@WebServiceClient(name = "WebraWS", 
									targetNamespace = "http://www.prilano.kz/webra/xsd", 
									wsdlLocation = "/Service.wsdl")
public class WebraWS_Service extends Service {

		private final static URL WEBRAWS_WSDL_LOCATION;
		private final static WebServiceException WEBRAWS_EXCEPTION;
		private final static QName WEBRAWS_QNAME = new QName("http://www.prilano.kz/webra/xsd", "WebraWS");

		static {
				// getResource returns null when the resource is absent, so the failure is recorded
				// here instead of thrown.
				WEBRAWS_WSDL_LOCATION = WebraWS_Service.class.getResource("/Service.wsdl");
				WebServiceException e = null;
				if (WEBRAWS_WSDL_LOCATION == null) {
						e = new WebServiceException("Cannot find '/Service.wsdl' wsdl. Place the resource correctly in the classpath.");
				}
				WEBRAWS_EXCEPTION = e;
		}

		public WebraWS_Service() {
				super(__getWsdlLocation(), WEBRAWS_QNAME);
		}

		public WebraWS_Service(URL wsdlLocation, QName serviceName) {
				super(wsdlLocation, serviceName);
		}

		@WebEndpoint(name = "WebraWSPort")
		public WebraWS getWebraWSPort() {
				return (WebraWS)super.getPort(new QName("http://www.prilano.kz/webra/xsd", "WebraWSPort"), WebraWS.class);
		}

		/**
		 * Throws the stored exception only now, so a missing WSDL fails at construction rather
		 * than breaking class initialization; the two-argument constructor never reaches this
		 * check.
		 */
		private static URL __getWsdlLocation() {
				if (WEBRAWS_EXCEPTION!= null) {
						throw WEBRAWS_EXCEPTION;
				}
				return WEBRAWS_WSDL_LOCATION;
		}

}
