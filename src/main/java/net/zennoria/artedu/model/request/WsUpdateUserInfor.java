/*
 * Parameters for /account/perfect/userinfor: photo, name and gender. gender is a boxed Integer, so
 * it can be left null.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://mapi.app.example/mapi", path = "/account/perfect/userinfor")
public class WsUpdateUserInfor extends BaseParam {

    private static final long serialVersionUID = 7028929481731237035L;
    public String             photo;
    public String             name;
    public Integer            gender;
}
