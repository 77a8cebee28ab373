/*
 * Plain holder for the user profile response: a security key, a BtUserProof and a BaseResultCode,
 * each reachable only through its own getter and setter pair.
 */
package com.garvobex.onesdk.yd.account.eneity.btlogin;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseResultCode;

public class UserProfileRespData
{
    /**
     * The field name is all lower case, so its accessors are getSecuritykey and setSecuritykey.
     */
    private String securitykey;
    private BtUserProof userProof;
    private BaseResultCode resultCode;
    
    public String getSecuritykey()
    {
        return securitykey;
    }
    
    public void setSecuritykey(String securitykey)
    {
        this.securitykey = securitykey;
    }
    
    public BtUserProof getUserProof()
    {
        return userProof;
    }
    
    public void setUserProof(BtUserProof userProof)
    {
        this.userProof = userProof;
    }
    
    public BaseResultCode getResultCode()
    {
        return resultCode;
    }
    
    public void setResultCode(BaseResultCode resultCode)
    {
        this.resultCode = resultCode;
    }
}
