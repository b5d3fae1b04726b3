/*
 * Plain data object for a third-party authorization result: boxed Long and Integer fields that can
 * stay null, token strings, account details, and two separately named QR code URL fields.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class WxThirdpartyAuthorizeAccess implements BaseData {

    public Long authTime;
    public Long userId;
    public Long refreshTime;
    public Long expireTime;
    public String accessToken;
    public String originalId;
    public String principalName;
    public String qrcodeUrl;
    public int account_type;
    public Integer webDomain;
    public String appId;
    public Integer serviceDomain;
    public String refreshAccessToken;
    public int principal_type;
    public String headImg;
    public String nickName;
    public String qrcode_url;

}
