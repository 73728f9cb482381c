/*
 * Describes one title-bar menu entry: its type, its visibility and an optional title and subtitle
 * given by the caller. resolveResources fills in the dark and light icon resources and usually the
 * title, based on the type and the global title bar config. ActionMenu calls it on each rebuild,
 * before the views read those values. Equality uses only type and visibility, which is what
 * ActionMenu uses to decide whether the list changed.
 */
package com.qiyukf.unicorn.ui.menu;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

/**
 * 顶部菜单项
 */
public final class ActionMenuItem {

    /**
     * Types are int constants; values() returns a clone, so callers cannot alter VALUES.
     */
    public static final class ItemType {
        /**
         * 商店
         */
        public static final int TYPE_SHOP                   = 1;
        /**
         * 人工客服
         */
        public static final int TYPE_HUMAN_SERVICE          = 2;
        /**
         * 评价
         */
        public static final int TYPE_EVALUATE               = 3;
        /**
         * 关闭
         */
        public static final int TYPE_CLOSE                  = 4;
        /**
         * TYPE_EXTRA has no case in resolveResources, so its icon resources stay 0 and its title
         * stays as given.
         */
        public static final int TYPE_EXTRA                  = 5;
        private static final int[] VALUES = new int[]{
            TYPE_SHOP,
            TYPE_HUMAN_SERVICE,
            TYPE_EVALUATE,
            TYPE_CLOSE,
            TYPE_EXTRA
        };
        public static int[] values() {
            return VALUES.clone();
        }
    }

    private int type;

    private int darkIconRes;

    private int lightIconRes;

    private String title;

    private String subtitle;

    private boolean visible;

    /**
     * Visible by default, with no title or subtitle.
     */
    public ActionMenuItem(int type) {
        this(type, null, null, true);
    }

    public ActionMenuItem(int type, boolean visible) {
        this(type, null, null, visible);
    }

    public ActionMenuItem(int type, String title, String subtitle, boolean visible) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.visible = visible;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Each known type sets both icon resources. A nonzero config resource replaces both with the
     * same drawable, and 0 means use the built-in dark and light pair. A shop item keeps a
     * non-empty caller title, while the other known types always overwrite the title. The
     * human-service title depends on whether the session is VIP at the moment of the call.
     */
    public void resolveResources(Context context) {
        TitleBarConfig config = UnicornCore.getOptions().titleBarConfig;

        switch (type) {
            case ItemType.TYPE_SHOP:
                darkIconRes = R.drawable.ysf_default_shop_logo_dark;
                lightIconRes = R.drawable.ysf_default_shop_logo_light;
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.ysf_menu_shop_name);
                }
                break;
            case ItemType.TYPE_HUMAN_SERVICE:
                if (config != null && config.titleBarRightHumanBtnBack != 0){
                    darkIconRes = config.titleBarRightHumanBtnBack;
                    lightIconRes = config.titleBarRightHumanBtnBack;
                } else {
                    darkIconRes = R.drawable.ysf_human_service_dark;
                    lightIconRes = R.drawable.ysf_human_service_light;
                }
                title = context.getString(UnicornCore.getSessionManager().isVip() ?
                        R.string.ysf_menu_request_vip_staff : R.string.ysf_menu_request_staff);
                break;
            case ItemType.TYPE_EVALUATE:
                if (config != null && config.titleBarRightEvaluatorBtnBack != 0){
                    darkIconRes = config.titleBarRightEvaluatorBtnBack;
                    lightIconRes = config.titleBarRightEvaluatorBtnBack;
                } else {
                    darkIconRes = R.drawable.ysf_evaluation_star_level_list_dark;
                    lightIconRes = R.drawable.ysf_evaluation_star_level_list_light;
                }
                title = context.getString(R.string.ysf_evaluation);
                break;
            case ItemType.TYPE_CLOSE:
                if (config != null && config.titleBarRightQuitBtnBack != 0){
                    darkIconRes = config.titleBarRightQuitBtnBack;
                    lightIconRes = config.titleBarRightQuitBtnBack;
                } else {
                    darkIconRes = R.drawable.ysf_ic_menu_close_dark_selector;
                    lightIconRes = R.drawable.ysf_ic_menu_close_light_selector;
                }
                title = context.getString(R.string.ysf_menu_close_session);
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDarkIconRes() {
        return darkIconRes;
    }

    public int getLightIconRes() {
        return lightIconRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ActionMenuItem)) {
            return false;
        }
        return type == ((ActionMenuItem) obj).type && visible == ((ActionMenuItem) obj).visible;
    }

    @Override
    public int hashCode() {
        return 31 * type + (visible ? 1 : 0);
    }

    public boolean isVisible() {
        return visible;
    }
}
