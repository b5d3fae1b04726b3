/*
 * Joins one video to topics, which are given both as a list of topic IDs and as a single topic ID,
 * with an optional boxed player ID.
 */
package net.zennoria.artedu.model.request;

import java.util.List;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(host = "https://gateway.example/service", path = "/shortvideo/talk/add/joinVideos")
public class ShortVideoTopicParam extends BaseParam
{
	/**
	 * 视频ID
	 */
	public long			videoId;
	/**
	 * 话题的集合Id
	 */
	public List<Long>	talkIds;

	/**
	 * 集合的ID
	 */
	public Long			talkId;
	
	/**
	 * WS ID
	 */
	public Long			cetnPlayerId;

}
