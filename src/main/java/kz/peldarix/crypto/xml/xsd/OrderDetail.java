package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A line of an order of certificates. Its content is not used by the client.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderDetail")
public class OrderDetail {

}
