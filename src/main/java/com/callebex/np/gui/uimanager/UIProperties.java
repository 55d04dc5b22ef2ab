/*
 * Hands out one lazily created instance whose getColor looks up each named color in the current
 * default skin from SkinFactory at call time.
 */
package com.callebex.np.gui.uimanager;

import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Color;
import java.util.HashMap;

/**
 * UIProperties类对色彩进行管理，颜色从当前皮肤中取得。
 *
 */
@Deprecated
public class UIProperties {

    private static UIProperties instance = null;
    HashMap<String, Color> colorMap = new HashMap<String, Color>();

    private UIProperties() {

    }

    /**
     * 获得UIProperties实例.
     *
     * @return UIProperties
     */
    public static UIProperties getInstance() {
        // The instance is created on the first call and reused on every later call.
        if (instance == null) {
            instance = new UIProperties();
        }
        return instance;
    }

    /**
     * 根据色彩名称获得颜色
     *
     * @param colorname String
     * @return Color
     */
    public Color getColor(String colorname) {
        return SkinFactory.getDefault().getColor(colorname);
    }

}
