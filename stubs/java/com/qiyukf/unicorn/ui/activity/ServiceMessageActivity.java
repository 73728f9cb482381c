package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.evaluate.EvaluationController;
import com.qiyukf.unicorn.ui.menu.ActionMenu;
import com.qiyukf.unicorn.ui.menu.ActionMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the Qiyu customer-service SDK's chat screen (stand-in, not the SDK; no staff answer).
 * Shows the title and the signed-in user's id. Its title bar holds an ActionMenu: human service
 * opens LeaveMessageActivity (no staff is ever online), close ends the chat.
 */
public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE_TITLE = "sourceTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_service_message);
        UICustomization customization = UnicornCore.getOptions().uiCustomization;

        TextView title = (TextView) findViewById(R.id.ysf_title_bar_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setGravity(customization != null && customization.titleCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        TextView back = (TextView) findViewById(R.id.ysf_title_bar_back);
        if (customization != null && customization.titleBarStyle == 1) {
            findViewById(R.id.ysf_title_bar).setBackgroundResource(R.color.ysf_title_bar_dark_background);
            title.setTextColor(getResources().getColor(R.color.ysf_title_bar_light_text));
            back.setTextColor(getResources().getColorStateList(R.color.ysf_title_bar_text_color_light_selector));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        YSFUserInfo user = UnicornCore.getUserInfo();
        String userId = user == null || TextUtils.isEmpty(user.userId) ? getString(R.string.ysf_service_visitor) : user.userId;
        ((TextView) findViewById(R.id.ysf_service_user)).setText(getString(R.string.ysf_service_user, userId));
        String source = getIntent().getStringExtra(EXTRA_SOURCE_TITLE);
        TextView sourceView = (TextView) findViewById(R.id.ysf_service_source);
        sourceView.setText(source);
        sourceView.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);

        ActionMenu menu = new ActionMenu((ViewGroup) findViewById(R.id.ysf_title_bar_actions));
        menu.setCustomization(customization);
        menu.setEvaluator(new EvaluationController());
        menu.setListener(new ActionMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ActionMenuItem item) {
                if (item.getType() == ActionMenuItem.ItemType.TYPE_HUMAN_SERVICE) {
                    LeaveMessageActivity.start(ServiceMessageActivity.this);
                } else if (item.getType() == ActionMenuItem.ItemType.TYPE_CLOSE) {
                    finish();
                }
            }
        });
        List<ActionMenuItem> items = new ArrayList<>();
        items.add(new ActionMenuItem(ActionMenuItem.ItemType.TYPE_HUMAN_SERVICE));
        items.add(new ActionMenuItem(ActionMenuItem.ItemType.TYPE_CLOSE));
        menu.setItems(items);
    }
}
