/*
 * JAX-WS endpoint interface of the PKI service; WSClient obtains its proxy through
 * WebraWS_Service, and each method becomes an operation of the same name.
 */
package kz.peldarix.crypto.xml.jaxws;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * The PKI web service.
 */
@WebService(name = "WebraWS", targetNamespace = "http://www.prilano.kz/webra/xsd")
public interface WebraWS {

    /**
     * echo returns a String; its single parameter goes on the wire as arg0.
     */
    @WebMethod
    @WebResult(name = "return")
    String echo(@WebParam(name = "arg0") String arg0);

    @WebMethod
    @WebResult(name = "return")
    List<String> getVersion();

    @WebMethod
    @WebResult(name = "return")
    String getDocumentXSD();

    @WebMethod
    @WebResult(name = "return")
    String getTypeXSD();

    @WebMethod
    @WebResult(name = "return")
    PkiServiceResponse.Return pkiService(@WebParam(name = "request") PkiService.Request request);
}
