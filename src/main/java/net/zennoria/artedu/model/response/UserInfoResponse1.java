/*
 * Response model with a single string field, idcardName, as a BaseData type.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class UserInfoResponse1 implements BaseData {
    public String idcardName;
}
