package com.valdatro.zhinengjing.listener;

import android.widget.Button;

/**
 * Dialog item callback; position tells which entry was chosen.
 */
public interface DialogOnItemClickListener {
    /**
     * 弹框中 条目点击事件
     *
     * @param v        按钮
     * @param position 操作
     */
    void onItemClick(Button v, int position);
}
