package com.cisco.smartlicense;

import com.cisco.smartlicense.bean.SmartLicenseResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/** Stand-in for the smart licensing agent's remote interface. */
public interface RMIRemoteSmartLicense extends Remote {

    boolean enable(long timeoutMillis) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isRegistered() throws RemoteException;

    SmartLicenseResponse register(String idToken, boolean force, long timeoutMillis) throws RemoteException;

    SmartLicenseResponse renewAuthorization(long timeoutMillis) throws RemoteException;

    SmartLicenseResponse renewRegistration(long timeoutMillis) throws RemoteException;

    SmartLicenseResponse deregister(long timeoutMillis) throws RemoteException;

    SmartLicenseResponse validateCurrentEntitlements() throws RemoteException;

    List<EntitlementInfo> getEntitlementInfoList() throws RemoteException;

    void updateTransportSettings(String transportSettings) throws RemoteException;

    void clearLastSentEntitlementInfoList(long timeoutMillis) throws RemoteException;
}
