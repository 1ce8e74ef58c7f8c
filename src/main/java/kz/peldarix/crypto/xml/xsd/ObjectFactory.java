/*
 * Registers this package's bound classes with JAXB. Each method builds one new, unfilled instance
 * through a no-argument constructor, and nothing is cached or shared between calls. A context
 * created for the package finds this registry through its annotation and may call these methods
 * when it needs a fresh object while unmarshalling. Application code can also call them to build a
 * message by hand. The methods do not depend on each other, so their order has no meaning.
 */
package kz.peldarix.crypto.xml.xsd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry annotation marks this class as a holder of JAXB factory methods, and a context
 * built from the package name reads it to learn which types to bind.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB creates the registry reflectively before it calls any create method, so this public
     * no-argument constructor has to remain.
     */
    public ObjectFactory() {
    }

    /**
     * Each create method returns a separate new object, so two calls give two distinct instances,
     * and filling one never changes another.
     */
    public TariffDetail createTariffDetail() {
        return new TariffDetail();
    }

    public RequestPkiService createRequestPkiService() {
        return new RequestPkiService();
    }

    public Order createOrder() {
        return new Order();
    }

    public DocRequestListIn createDocRequestListIn() {
        return new DocRequestListIn();
    }

    public DocChangePasswordIn createDocChangePasswordIn() {
        return new DocChangePasswordIn();
    }

    public Tariff createTariff() {
        return new Tariff();
    }

    public DocGetOrganizationIn createDocGetOrganizationIn() {
        return new DocGetOrganizationIn();
    }

    public DocTariffListIn createDocTariffListIn() {
        return new DocTariffListIn();
    }

    public PkiMessageResponse createPkiMessageResponse() {
        return new PkiMessageResponse();
    }

    public DocConfirmOrderOut createDocConfirmOrderOut() {
        return new DocConfirmOrderOut();
    }

    public X509 createX509() {
        return new X509();
    }

    public DocRevokeCertOut createDocRevokeCertOut() {
        return new DocRevokeCertOut();
    }

    public Legal createLegal() {
        return new Legal();
    }

    public DocRequestListOut createDocRequestListOut() {
        return new DocRequestListOut();
    }

    public DocGetCertListOut createDocGetCertListOut() {
        return new DocGetCertListOut();
    }

    public DocOrderListIn createDocOrderListIn() {
        return new DocOrderListIn();
    }

    public ResponsePkiService createResponsePkiService() {
        return new ResponsePkiService();
    }

    public DocTariffListOut createDocTariffListOut() {
        return new DocTariffListOut();
    }

    public DocSetDNOut createDocSetDNOut() {
        return new DocSetDNOut();
    }

    public DocFindPersonIn createDocFindPersonIn() {
        return new DocFindPersonIn();
    }

    public DocOrderListOut createDocOrderListOut() {
        return new DocOrderListOut();
    }

    public DocUpdatePersonIn createDocUpdatePersonIn() {
        return new DocUpdatePersonIn();
    }

    public Request createRequest() {
        return new Request();
    }

    public DocGetPersonListIn createDocGetPersonListIn() {
        return new DocGetPersonListIn();
    }

    public DocCreatePersonIn createDocCreatePersonIn() {
        return new DocCreatePersonIn();
    }

    public DocLoadPersonOut createDocLoadPersonOut() {
        return new DocLoadPersonOut();
    }

    public DocGetTumarIn createDocGetTumarIn() {
        return new DocGetTumarIn();
    }

    /**
     * This returns the plain request class. RequestPkiService, which PkiMessageRequest lists for
     * JAXB, has its own method earlier in the registry.
     */
    public PkiMessageRequest createPkiMessageRequest() {
        return new PkiMessageRequest();
    }

    public DocGetRolesIn createDocGetRolesIn() {
        return new DocGetRolesIn();
    }

    public DocUpdatePersonOut createDocUpdatePersonOut() {
        return new DocUpdatePersonOut();
    }

    public Role createRole() {
        return new Role();
    }

    public DocGetOrganizationOut createDocGetOrganizationOut() {
        return new DocGetOrganizationOut();
    }

    public DocFindPersonOut createDocFindPersonOut() {
        return new DocFindPersonOut();
    }

    public RequestDetail createRequestDetail() {
        return new RequestDetail();
    }

    public DocGetRolesOut createDocGetRolesOut() {
        return new DocGetRolesOut();
    }

    public Person createPerson() {
        return new Person();
    }

    public DocRevokeCertIn createDocRevokeCertIn() {
        return new DocRevokeCertIn();
    }

    public DocChangePasswordOut createDocChangePasswordOut() {
        return new DocChangePasswordOut();
    }

    public DocRequestCertIn createDocRequestCertIn() {
        return new DocRequestCertIn();
    }

    public DocGetPersonListOut createDocGetPersonListOut() {
        return new DocGetPersonListOut();
    }

    public Bank createBank() {
        return new Bank();
    }

    /**
     * A nested class gets a factory whose name joins the outer and inner class names, here
     * PkiMessageResponse and Error, so it cannot clash with another type that has the simple name
     * Error.
     */
    public PkiMessageResponse.Error createPkiMessageResponseError() {
        return new PkiMessageResponse.Error();
    }

    public DocGetTumarOut createDocGetTumarOut() {
        return new DocGetTumarOut();
    }

    public DocCreateOrderIn createDocCreateOrderIn() {
        return new DocCreateOrderIn();
    }

    public DocBankListIn createDocBankListIn() {
        return new DocBankListIn();
    }

    public DocLoadPersonIn createDocLoadPersonIn() {
        return new DocLoadPersonIn();
    }

    public DocCreatePersonOut createDocCreatePersonOut() {
        return new DocCreatePersonOut();
    }

    /**
     * This returns a plain PkiDocument base object, not one of the Doc classes that PkiDocument
     * lists for JAXB; each of those has its own method here.
     */
    public PkiDocument createPkiDocument() {
        return new PkiDocument();
    }

    public DocSetDNIn createDocSetDNIn() {
        return new DocSetDNIn();
    }

    public Organization createOrganization() {
        return new Organization();
    }

    public DocGetCertListIn createDocGetCertListIn() {
        return new DocGetCertListIn();
    }

    public OrderDetail createOrderDetail() {
        return new OrderDetail();
    }

    public DocBankListOut createDocBankListOut() {
        return new DocBankListOut();
    }

    public DocRequestCertOut createDocRequestCertOut() {
        return new DocRequestCertOut();
    }

    public DocCreateOrderOut createDocCreateOrderOut() {
        return new DocCreateOrderOut();
    }

    /**
     * The methods are neither grouped nor sorted. Search by type name when adding or removing one,
     * and keep each create name in step with the type it returns.
     */
    public DocConfirmOrderIn createDocConfirmOrderIn() {
        return new DocConfirmOrderIn();
    }

}
