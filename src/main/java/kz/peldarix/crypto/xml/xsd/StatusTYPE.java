package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The status of a PKI service response.
 */
@XmlEnum
public enum StatusTYPE {
    OK,
    ERROR
}
