/*
 * Declares the remote EJB contract for CdErrCode records, reached through
 * CommonManagerHome.create(): add one, fetch or delete one by int code, or get them all as a
 * HashMap whose key and value types the signature leaves open.
 */
package com.selmetor.server;

import com.selmetor.common.CdErrCode;
import com.selmetor.common.EtradeException;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface CommonManager extends EJBObject {

	 public void addCdErrCode(CdErrCode sce) throws EtradeException, RemoteException;

	public CdErrCode getCdErrCode(int cd_errcode) throws EtradeException, RemoteException;

	public void delCdErrCode(int cd_errcode) throws EtradeException, RemoteException;

	public HashMap<?,?> getAllCdErrCodes() throws EtradeException, RemoteException;

}
