package com.garvobex.onesdk.yd.account.eneity.btlogin;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam;

/**
 * Request body for the user profile call. jalsaniaId is a long here, while BtUserInfo holds it as a
 * String, so callers must convert it.
 */
public class UserProfileReqData
{
    private long jalsaniaId;
    private String token;
    private BaseOperateParam operateParams;
    
    public long getJalsaniaId()
    {
        return jalsaniaId;
    }
    
    public void setJalsaniaId(long jalsaniaId)
    {
        this.jalsaniaId = jalsaniaId;
    }
    
    public String getToken()
    {
        return token;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public BaseOperateParam getOperateParams()
    {
        return operateParams;
    }
    
    public void setOperateParams(BaseOperateParam operateParams)
    {
        this.operateParams = operateParams;
    }
}
