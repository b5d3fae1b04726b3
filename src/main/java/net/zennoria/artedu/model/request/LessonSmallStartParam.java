/*
 * Has no fields of its own, so the request holds only what BaseParam supplies.
 * LessonSmallStartParam2 names the same path.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/private/lesson/teacher/open")
public class LessonSmallStartParam extends BaseParam
{
	
}
