/*
 * Stores two advert records, a temporary one and a current one, as fastjson strings in PrefsUtils
 * under "advert_temp" and "advert". Loads parse the stored JSON back into AdvertMediaData and
 * return null when nothing is stored. updateTempAdvertPaths does a read-modify-write on the
 * temporary record so that only its two local path fields change.
 */
package net.zennoria.artedu.util;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.model.response.AdvertMediaData;

public class AdvertCache {

	public static AdvertMediaData loadTempAdvert() {
		String value  = PrefsUtils.getString("advert_temp", null);
        // Null also comes back before PrefsUtils.init has run, because getString returns null in
        // that state.
        if (value == null)
            return null;
        return JSON.parseObject(value, AdvertMediaData.class);
	}
	
	public static void saveTempAdvert(AdvertMediaData advert) {
		PrefsUtils.putString("advert_temp", JSON.toJSONString(advert));
	}

    /**
     * 更新缓存的临时广告的本地文件路径，advertId 未使用
     */
	public static void updateTempAdvertPaths(Integer advertId,
                                             String fileTempLocalPath, String fileLocalPath) {
        String value  = PrefsUtils.getString("advert_temp", null);
        // With no stored temporary advert there is nothing to patch, so the paths are dropped
        // rather than saved as a new record.
        if (value == null)
            return;
        AdvertMediaData tempAdvert = JSON.parseObject(value, AdvertMediaData.class);
        tempAdvert.fileTempLocalPath = fileTempLocalPath;
        tempAdvert.fileLocalPath = fileLocalPath;
        PrefsUtils.putString("advert_temp", JSON.toJSONString(tempAdvert));
	}

	public static AdvertMediaData loadAdvert() {
        String value  = PrefsUtils.getString("advert", null);
        if (value == null)
            return null;
        return JSON.parseObject(value, AdvertMediaData.class);
	}

	public static void saveAdvert(AdvertMediaData advert) {
        PrefsUtils.putString("advert", JSON.toJSONString(advert));
	}

}
