/*
 * Complaint option made of an id, a name and a numeric type.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class AppComplaint implements BaseData {

    public Long id;

    public String name;

    public Integer type;
}
