/*
 * Plain holder for beauty settings. BeautySettingPannel fills it from its sliders and hands it to
 * its listener on each change. Nothing here checks or limits any level.
 */
package net.zennoria.liteav.common.base;

import android.graphics.Bitmap;

/**
 * The recorder's beauty, filter and effect settings; levels start at the reset values.
 */
public class BeautyParams {
    /**
     * beautyLevel, ruddyLevel and whitenessLevel seed the BeautySettingPannel sliders, which run
     * from 0 to 9. No setter here limits the values.
     */
    private int beautyLevel = 5;
    private int beautyStyle = 2;
    private int ruddyLevel = 2;
    private int whitenessLevel = 3;
    /**
     * The eye, face, chin and nose levels start at 0.
     */
    private int eyeScaleLevel;
    private int faceScaleLevel;
    private int faceShortLevel;
    private int faceVLevel;
    private int chinLevel;
    private int noseSlimLevel;
    private int filterMixLevel = 10;
    /**
     * filterName, filterBitmap, greenScreenFile and motionTmpl stay null until they are set.
     */
    private String filterName;
    /**
     * The bitmap reference is kept exactly as given; nothing in this class recycles it.
     */
    private Bitmap filterBitmap;
    private String greenScreenFile;
    private String motionTmpl;

    public int getBeautyLevel() { return beautyLevel; }
    public void setBeautyLevel(int v) { beautyLevel = v; }
    public int getBeautyStyle() { return beautyStyle; }
    public void setBeautyStyle(int v) { beautyStyle = v; }
    public int getRuddyLevel() { return ruddyLevel; }
    public void setRuddyLevel(int v) { ruddyLevel = v; }
    public int getWhitenessLevel() { return whitenessLevel; }
    public void setWhitenessLevel(int v) { whitenessLevel = v; }
    public int getEyeScaleLevel() { return eyeScaleLevel; }
    public void setEyeScaleLevel(int v) { eyeScaleLevel = v; }
    public int getFaceScaleLevel() { return faceScaleLevel; }
    public void setFaceScaleLevel(int v) { faceScaleLevel = v; }
    /**
     * faceShortLevel, faceVLevel, chinLevel, noseSlimLevel and filterMixLevel have getters only,
     * so they keep their initial values: 0 for the first four and 10 for the mix level.
     */
    public int getFaceShortLevel() { return faceShortLevel; }
    public int getFaceVLevel() { return faceVLevel; }
    public int getChinLevel() { return chinLevel; }
    public int getNoseSlimLevel() { return noseSlimLevel; }
    public int getFilterMixLevel() { return filterMixLevel; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String v) { filterName = v; }
    public Bitmap getFilterBitmap() { return filterBitmap; }
    public void setFilterBitmap(Bitmap v) { filterBitmap = v; }
    public String getGreenScreenFile() { return greenScreenFile; }
    public void setGreenScreenFile(String v) { greenScreenFile = v; }
    public String getMotionTmpl() { return motionTmpl; }
    public void setMotionTmpl(String v) { motionTmpl = v; }
}
