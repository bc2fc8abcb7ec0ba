/*
 * Declares, with no state or code of its own, what a phone-connection manager must supply: a
 * connect request returning an int, flags for call-back mode and login, getters for numbers,
 * country codes and the call-back list manager, and a close handler.
 */
package com.daltadex.scclient;

public abstract class ServicePhoneMgr {

    public abstract int connectRequest(boolean paramBoolean);

    public abstract boolean isGlobalCallBack();

    public abstract String getInternationalNum();

    public abstract String getCallBackNumberList();

    public abstract String getCallOutNumber();

    public abstract boolean getCallBackRememberFlag();

    public abstract boolean isCallBack();

    public abstract boolean isLoginUser();

    public abstract boolean callBackRememberFlag();

    public abstract CallBackPhoneListMgr getCallBackPhoneListMgr();

    public abstract String getInitPhoneCountryCode();

    public abstract boolean isFromEntryFormCustomer();
    
    public abstract String getMajorCountryCode();

    public abstract void handleClose();

}
