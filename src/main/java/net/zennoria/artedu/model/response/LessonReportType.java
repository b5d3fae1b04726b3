/*
 * A report category that carries only a name string.
 */
package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseData;

public class LessonReportType implements BaseData {

    public String name;

}
