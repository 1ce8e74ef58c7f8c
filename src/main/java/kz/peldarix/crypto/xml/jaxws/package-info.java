/**
 * Sets the default XML namespace for JAXB types in this package.
 */
@XmlSchema(namespace = "http://www.prilano.kz/webra/xsd")
package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.annotation.XmlSchema;
