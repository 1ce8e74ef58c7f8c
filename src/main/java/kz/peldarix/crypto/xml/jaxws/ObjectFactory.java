package kz.peldarix.crypto.xml.jaxws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package.
 * 
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All QNames here share the webra namespace. Each local part is written as the element tag
     * when a wrapper below is marshalled, so it must match the element name the schema declares.
     */
    private final static QName _GetDocumentXSDResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getDocumentXSDResponse");

    private final static QName _GetTypeXSDResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getTypeXSDResponse");

    private final static QName _GetTypeXSD_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getTypeXSD");

    private final static QName _GetTumarAdditionalResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getTumarAdditionalResponse");

    private final static QName _EchoResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "echoResponse");

    /**
     * pkiService and pkiServiceResponse form the request and reply element pair. The other names
     * follow the same pattern: the operation name, with Response added for the reply.
     */
    private final static QName _PkiServiceResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "pkiServiceResponse");

    private final static QName _Echo_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "echo");

    private final static QName _GetVersionResponse_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getVersionResponse");

    private final static QName _PkiService_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "pkiService");

    private final static QName _GetVersion_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getVersion");

    private final static QName _GetDocumentXSD_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getDocumentXSD");

    private final static QName _GetTumarAdditional_QNAME = new QName(
            "http://www.prilano.kz/webra/xsd", "getTumarAdditional");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PkiMessageResponse }
     * 
     */
    public PkiMessageResponse createPkiMessageResponse() {
        // Plain instances carry no element name of their own. To marshal one as a root element,
        // wrap it with the matching JAXBElement factory further down, where one exists.
        return new PkiMessageResponse();
    }

    /**
     * Create an instance of {@link PkiServiceResponse }
     * 
     */
    public PkiServiceResponse createPkiServiceResponse() {
        return new PkiServiceResponse();
    }

    /**
     * Create an instance of {@link PkiService }
     * 
     */
    public PkiService createPkiService() {
        return new PkiService();
    }

    /**
     * Create an instance of {@link GetTumarAdditional }
     * 
     */
    public GetTumarAdditional createGetTumarAdditional() {
        return new GetTumarAdditional();
    }

    /**
     * Create an instance of {@link GetDocumentXSD }
     * 
     */
    public GetDocumentXSD createGetDocumentXSD() {
        return new GetDocumentXSD();
    }

    /**
     * Create an instance of {@link GetDocumentXSDResponse }
     * 
     */
    public GetDocumentXSDResponse createGetDocumentXSDResponse() {
        // This shares its name with the JAXBElement factory below. The two overloads differ only
        // in whether they take a value to wrap.
        return new GetDocumentXSDResponse();
    }

    /**
     * Create an instance of {@link ResponsePkiService }
     * 
     */
    public ResponsePkiService createResponsePkiService() {
        return new ResponsePkiService();
    }

    /**
     * Create an instance of {@link PkiMessageResponse.Error }
     * 
     */
    public PkiMessageResponse.Error createPkiMessageResponseError() {
        // Error is a nested class, so the factory name joins the outer and inner class names.
        return new PkiMessageResponse.Error();
    }

    /**
     * Create an instance of {@link GetVersionResponse }
     * 
     */
    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

    /**
     * Create an instance of {@link Echo }
     * 
     */
    public Echo createEcho() {
        return new Echo();
    }

    /**
     * Create an instance of {@link RequestPkiService }
     * 
     */
    public RequestPkiService createRequestPkiService() {
        return new RequestPkiService();
    }

    /**
     * Create an instance of {@link PkiMessageRequest }
     * 
     */
    public PkiMessageRequest createPkiMessageRequest() {
        return new PkiMessageRequest();
    }

    /**
     * Create an instance of {@link GetVersion }
     * 
     */
    public GetVersion createGetVersion() {
        return new GetVersion();
    }

    /**
     * Create an instance of {@link EchoResponse }
     * 
     */
    public EchoResponse createEchoResponse() {
        return new EchoResponse();
    }

    /**
     * Create an instance of {@link GetTumarAdditionalResponse }
     * 
     */
    public GetTumarAdditionalResponse createGetTumarAdditionalResponse() {
        return new GetTumarAdditionalResponse();
    }

    /**
     * Create an instance of {@link GetTypeXSD }
     * 
     */
    public GetTypeXSD createGetTypeXSD() {
        return new GetTypeXSD();
    }

    /**
     * Create an instance of {@link GetTypeXSDResponse }
     * 
     */
    public GetTypeXSDResponse createGetTypeXSDResponse() {
        return new GetTypeXSDResponse();
    }

    /**
     * Create an instance of {@link PkiServiceResponse.Return }
     * 
     */
    public PkiServiceResponse.Return createPkiServiceResponseReturn() {
        // Return is an anonymous type in the schema. It therefore gets a plain factory but no
        // element wrapper, and it occurs only inside pkiServiceResponse.
        return new PkiServiceResponse.Return();
    }

    /**
     * Create an instance of {@link PkiService.Request }
     * 
     */
    public PkiService.Request createPkiServiceRequest() {
        // Request is an anonymous type in the schema. It therefore gets a plain factory but no
        // element wrapper, and it occurs only inside pkiService.
        return new PkiService.Request();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocumentXSDResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getDocumentXSDResponse")
    public JAXBElement<GetDocumentXSDResponse> createGetDocumentXSDResponse(
            GetDocumentXSDResponse value) {
        // A null scope marks a global element declaration, one that can stand as a document root.
        // The value object is wrapped by reference, not copied.
        return new JAXBElement<GetDocumentXSDResponse>(
                _GetDocumentXSDResponse_QNAME, GetDocumentXSDResponse.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTypeXSDResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getTypeXSDResponse")
    public JAXBElement<GetTypeXSDResponse> createGetTypeXSDResponse(
            GetTypeXSDResponse value) {
        return new JAXBElement<GetTypeXSDResponse>(_GetTypeXSDResponse_QNAME,
                GetTypeXSDResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTypeXSD }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getTypeXSD")
    public JAXBElement<GetTypeXSD> createGetTypeXSD(GetTypeXSD value) {
        // getTypeXSD has no content in the schema, so the wrapped value only marks which operation
        // is called.
        return new JAXBElement<GetTypeXSD>(_GetTypeXSD_QNAME, GetTypeXSD.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTumarAdditionalResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getTumarAdditionalResponse")
    public JAXBElement<GetTumarAdditionalResponse> createGetTumarAdditionalResponse(
            GetTumarAdditionalResponse value) {
        return new JAXBElement<GetTumarAdditionalResponse>(
                _GetTumarAdditionalResponse_QNAME,
                GetTumarAdditionalResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EchoResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "echoResponse")
    public JAXBElement<EchoResponse> createEchoResponse(EchoResponse value) {
        return new JAXBElement<EchoResponse>(_EchoResponse_QNAME,
                EchoResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PkiServiceResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "pkiServiceResponse")
    public JAXBElement<PkiServiceResponse> createPkiServiceResponse(
            PkiServiceResponse value) {
        return new JAXBElement<PkiServiceResponse>(_PkiServiceResponse_QNAME,
                PkiServiceResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Echo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "echo")
    public JAXBElement<Echo> createEcho(Echo value) {
        // The element name is lower-case echo while the class is Echo. The binding goes through
        // the QName, not the class name.
        return new JAXBElement<Echo>(_Echo_QNAME, Echo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVersionResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getVersionResponse")
    public JAXBElement<GetVersionResponse> createGetVersionResponse(
            GetVersionResponse value) {
        return new JAXBElement<GetVersionResponse>(_GetVersionResponse_QNAME,
                GetVersionResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PkiService }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "pkiService")
    public JAXBElement<PkiService> createPkiService(PkiService value) {
        return new JAXBElement<PkiService>(_PkiService_QNAME, PkiService.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVersion }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getVersion")
    public JAXBElement<GetVersion> createGetVersion(GetVersion value) {
        // getVersion carries no content either. The version strings come back in
        // getVersionResponse.
        return new JAXBElement<GetVersion>(_GetVersion_QNAME,
                GetVersion.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDocumentXSD }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getDocumentXSD")
    public JAXBElement<GetDocumentXSD> createGetDocumentXSD(GetDocumentXSD value) {
        return new JAXBElement<GetDocumentXSD>(_GetDocumentXSD_QNAME,
                GetDocumentXSD.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTumarAdditional }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.prilano.kz/webra/xsd", name = "getTumarAdditional")
    public JAXBElement<GetTumarAdditional> createGetTumarAdditional(
            GetTumarAdditional value) {
        return new JAXBElement<GetTumarAdditional>(_GetTumarAdditional_QNAME,
                GetTumarAdditional.class, null, value);
    }

}
