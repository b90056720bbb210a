package com.prirator.soap.PriratorMobileService;

/**
 * The JAX-RPC service view of the store, with its single PriratorMobileServicePort.
 */
public interface PriratorMobileService extends javax.xml.rpc.Service {
    public java.lang.String getPriratorMobileServicePortAddress();

    public com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType getPriratorMobileServicePort() throws javax.xml.rpc.ServiceException;

    public com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType getPriratorMobileServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
