/*
 * Builds client stubs for the one port PriratorMobileServicePort. The no-argument
 * getPriratorMobileServicePort() parses the stored address string into a URL and passes it to the
 * URL overload, which creates a PriratorMobileServiceBindingStub tied to this service and sets its
 * port name from the WSDD service name field. Both the address and the WSDD name are plain mutable
 * fields, so a setter must run before a stub is requested for the change to reach it. getPort
 * looks up a stub by interface or by qualified port name, and getPorts reports the single port.
 */
package com.prirator.soap.PriratorMobileService;

/**
 * An Axis locator for the single PriratorMobileServicePort. Each stub it creates takes the
 * endpoint address held at that moment.
 */
public class PriratorMobileServiceLocator extends org.apache.axis.client.Service implements com.prirator.soap.PriratorMobileService.PriratorMobileService {

    /**
     * Leaves the address and WSDD name at their field initial values.
     */
    public PriratorMobileServiceLocator() {
    }


    /**
     * Hands the engine configuration to the Axis Service parent.
     */
    public PriratorMobileServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Hands the WSDL location and service name to the Axis Service parent.
     */
    public PriratorMobileServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for PriratorMobileServicePort
    private java.lang.String PriratorMobileServicePort_address = "http://ebookstore.example/app/webroot/store/index.php";

    /**
     * Returns the initial value until setPriratorMobileServicePortEndpointAddress or
     * setEndpointAddress replaces it.
     */
    public java.lang.String getPriratorMobileServicePortAddress() {
        return PriratorMobileServicePort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PriratorMobileServicePortWSDDServiceName = "PriratorMobileServicePort";

    /**
     * This name becomes the port name of every stub created afterwards.
     */
    public java.lang.String getPriratorMobileServicePortWSDDServiceName() {
        return PriratorMobileServicePortWSDDServiceName;
    }

    /**
     * Affects only stubs created after the call.
     */
    public void setPriratorMobileServicePortWSDDServiceName(java.lang.String name) {
        PriratorMobileServicePortWSDDServiceName = name;
    }

    public com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType getPriratorMobileServicePort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address is wrapped in ServiceException here instead of failing later
            // inside the stub.
            endpoint = new java.net.URL(PriratorMobileServicePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getPriratorMobileServicePort(endpoint);
    }

    public com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType getPriratorMobileServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // An AxisFault while building the stub yields null rather than an exception, so
            // callers of either overload must check for null.
            com.prirator.soap.PriratorMobileService.PriratorMobileServiceBindingStub _stub = new com.prirator.soap.PriratorMobileService.PriratorMobileServiceBindingStub(portAddress, this);
            _stub.setPortName(getPriratorMobileServicePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * The address is not checked here; a malformed value shows up only when a stub is next
     * requested.
     */
    public void setPriratorMobileServicePortEndpointAddress(java.lang.String address) {
        PriratorMobileServicePort_address = address;
    }


    // Use to get a proxy class for PriratorMobileServicePort
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // True when the requested interface is PriratorMobileServicePortType or a subtype of
            // it.
            if (com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType.class.isAssignableFrom(serviceEndpointInterface)) {
                com.prirator.soap.PriratorMobileService.PriratorMobileServiceBindingStub _stub = new com.prirator.soap.PriratorMobileService.PriratorMobileServiceBindingStub(new java.net.URL(PriratorMobileServicePort_address), this);
                _stub.setPortName(getPriratorMobileServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Any failure, including a malformed address or a null interface, which makes
            // isAssignableFrom throw, is rethrown as ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached when the interface is not PriratorMobileServicePortType or a subtype of it.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // With no port name, the lookup falls back to the interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the requested name is ignored.
        if ("PriratorMobileServicePort".equals(inputPortName)) {
            return getPriratorMobileServicePort();
        }
        else  {
            // For any other name, a stub is built from the interface and then given the requested
            // name; failures from the interface lookup propagate unchanged.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on each call.
        return new javax.xml.namespace.QName("http://ebookstore.example/soap/PriratorMobileService", "PriratorMobileService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and reused for every later one.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://ebookstore.example/soap/PriratorMobileService", "PriratorMobileServicePort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Exact, case-sensitive match on the local port name.
if ("PriratorMobileServicePort".equals(portName)) {
            setPriratorMobileServicePortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is used, and a null portName throws NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
