/*
 * A teacher card with a rating. gridTeacherModel nests more cards of the same type.
 */
package net.zennoria.artedu.model.response;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseData;

public class TeacherListModel implements BaseData {
    public long teacherId;
    public String name;
    public String posterUrl;
    public String addr;
    public float favorableRate;
    public List<TeacherListModel> gridTeacherModel;
}
