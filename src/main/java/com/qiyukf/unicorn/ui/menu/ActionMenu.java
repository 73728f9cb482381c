/*
 * Builds the title-bar action buttons inside a given container, plus an overflow popup when there
 * are many. setItems is the entry point: an empty list hides the container, an unchanged list is
 * ignored, and otherwise icons and titles are resolved and the row is rebuilt. Fewer than three
 * items are shown inline; with three or more, only the first is inline, followed by a "more"
 * button that opens a popup with the rest. While the popup shows, the activity window is dimmed to
 * half alpha, and dismissing the popup restores it. setCustomization, setListener and setEvaluator
 * should come before setItems, because item views read customization and evaluator when they are
 * built.
 */
package com.qiyukf.unicorn.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtils;
import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;
import com.qiyukf.unicorn.util.ViewUtils;
import com.qiyukf.unicorn.ui.evaluate.EvaluationController;

import java.util.List;

/**
 * 顶部菜单类
 */
public final class ActionMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(ActionMenuItem item);
    }

    private ViewGroup container;

    LinearLayout layout;

    PopupWindow popup;

    Context context;

    private List<ActionMenuItem> items;

    OnMenuItemClickListener listener;

    private EvaluationController evaluator;

    private UICustomization customization;

    /**
     * With a null container every field stays null and setItems returns at once, so the menu does
     * nothing. Otherwise the container is cleared and given one horizontal row with 10dp padding
     * on each side.
     */
    public ActionMenu(ViewGroup container) {
        if (container == null) {
            return;
        }
        this.container = container;
        context = container.getContext();
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(ScreenUtils.dpToPx(10.0f), 0, ScreenUtils.dpToPx(10.0f), 0);
        this.container.removeAllViews();
        this.container.addView(layout);
    }

    /**
     * Inline items use the light icon and light text color only when the title bar style is light;
     * folded popup items always use the dark ones.
     */
    private View createItemView(final ActionMenuItem item, boolean isFolded) {
        View view = LayoutInflater.from(context).inflate(isFolded ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item, null);

        ImageView icon = (ImageView) view.findViewById(R.id.ysf_action_menu_icon);
        TextView title = (TextView) view.findViewById(R.id.ysf_action_menu_title);

        title.setText(item.getTitle());
        if (!isFolded && isLightTitleBar()) {
            icon.setImageResource(item.getLightIconRes());
            applyTitleTextColor(title, R.color.ysf_title_bar_text_color_light_selector);
        } else {
            icon.setImageResource(item.getDarkIconRes());
            applyTitleTextColor(title, R.color.ysf_title_bar_text_color_dark_selector);
        }

        // A non-empty subtitle is passed to the image loader as the icon source, replacing the
        // resource icon set just above.
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            int iconSize = (int) (context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size));
            ImageLoaderHelper.loadImage(item.getSubtitle(), icon, iconSize, iconSize);
        }

        // Limits the human-service title to three ems, cut with an ellipsis at the end.
        if (item.getType() == ActionMenuItem.ItemType.TYPE_HUMAN_SERVICE) {
            title.setMaxEms(3);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }

        ViewUtils.setVisible(view, item.isVisible());

        // A close item always starts hidden, whatever its visible flag, and its view is handed to
        // the evaluator when one is set.
        if (item.getType() == ActionMenuItem.ItemType.TYPE_CLOSE) {
            ViewUtils.setVisible(view, false);
            if (evaluator != null) {
                evaluator.attachCloseView(view);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup before reporting the click, so choosing a folded item closes
                // the panel.
                dismissPopup();
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            }
        });
        return view;
    }

    private void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void applyTitleTextColor(TextView textView, int customRes) {
        TitleBarConfig titleBarConfig = UnicornCore.getOptions().titleBarConfig;
        // A config text color of 0 counts as unset and falls back to the given selector resource.
        if (titleBarConfig == null || titleBarConfig.titleBarRightTextColor == 0) {
            textView.setTextColor(context.getResources().getColorStateList(customRes));
        } else {
            textView.setTextColor(titleBarConfig.titleBarRightTextColor);
        }
    }

    private void buildPopup(List<ActionMenuItem> items) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.ysf_menu_panel_background);

        // Starts at index 1 because item 0 is already inline; a 0.5dp divider comes before each
        // entry after the first. For four items the popup holds items 1 to 3 with two dividers.
        for (int i = 1; i < items.size(); i++) {
            ActionMenuItem item = items.get(i);
            // add divider
            if (i > 1) {
                View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, layout, false);
                layout.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
            }
            // add item
            View itemView = createItemView(item, true);
            layout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // The popup is 100dp wide and focusable; the transparent ColorDrawable is its background.
        popup = new PopupWindow(context);
        popup.setWidth(ScreenUtils.dpToPx(100.0f));
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        // Restores full window alpha after the dim applied when the "more" button opens the popup;
        // this only applies when the context is an Activity.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1.0f;
                    window.setAttributes(params);
                }
            }
        });
    }

    private boolean isLightTitleBar() {
        // Style value 1 selects the light icons and colors; a null customization counts as dark.
        return customization != null && customization.titleBarStyle == 1;
    }

    // public method
    public void setCustomization(UICustomization customization) {
        this.customization = customization;
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setEvaluator(EvaluationController evaluator) {
        this.evaluator = evaluator;
    }

    public void setItems(List<ActionMenuItem> items) {
        if (this.container == null) {
            return;
        }
        // An empty list hides the container and keeps the old items, so a later non-empty list is
        // still compared against them.
        if (items.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        boolean changed = true;

        // Lists of equal size are compared item by item with ActionMenuItem.equals, which checks
        // only type and visibility. For example, a list whose only change is a new shop title
        // counts as unchanged, and nothing is rebuilt.
        if (this.items != null && this.items.size() == items.size()) {
            changed = false;

            // check difference
            for (int index = 0; index < this.items.size(); index++) {
                ActionMenuItem oldItem = this.items.get(index);
                ActionMenuItem newItem = items.get(index);
                if (!oldItem.equals(newItem)) {
                    changed = true;
                    break;
                }
            }
        }

        if (!changed) {
            return;
        }

        // Holds the caller's list itself, so the next comparison uses whatever that list then
        // contains.
        this.items = items;

        dismissPopup();

        // Icons and titles must be resolved before createItemView reads them.
        for (ActionMenuItem item : this.items) {
            item.resolveResources(context);
        }

        layout.removeAllViews();
        // For example, two items are both laid out inline, the second with a 10dp left margin.
        if (this.items.size() < 3) {
            for (int i = 0; i < this.items.size(); i++) {
                View view = createItemView(this.items.get(i), false);
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = ScreenUtils.dpToPx(10.0f);
                    view.setLayoutParams(layoutParams);
                }
                layout.addView(view);
            }
        } else {
            // build title bar
            View view = createItemView(this.items.get(0), false);
            layout.addView(view);

            ImageView more = new ImageView(context);
            more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            more.setImageResource(isLightTitleBar() ? R.drawable.ysf_ic_menu_more_light : R.drawable.ysf_ic_menu_more_dark);
            // A tap shows the popup 30dp to the left and 10dp below the row, dims the window to
            // half alpha, and also reports a new TYPE_SHOP item to the listener.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.showAsDropDown(layout, -ScreenUtils.dpToPx(30.0f), ScreenUtils.dpToPx(10.0f));
                        if (context instanceof Activity) {
                            Window window = ((Activity) context).getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.alpha = 0.5f;
                            window.setAttributes(params);
                        }
                    }

                    if (listener != null) {
                        listener.onMenuItemClick(new ActionMenuItem(ActionMenuItem.ItemType.TYPE_SHOP));
                    }
                }
            });
            // The "more" button is a square the size of a title-bar icon, 10dp to the right of the
            // first item.
            int size = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(size, size);
            moreLayoutParams.leftMargin = ScreenUtils.dpToPx(10.0f);
            layout.addView(more, moreLayoutParams);

            buildPopup(this.items);
        }
    }
}
