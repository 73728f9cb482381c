package com.valdatro.zhinengjing.widget.wheelview.listener;

import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

// 滚轮项点击监听
public interface OnWheelClickedListener {
	// 当项目点击时调用
	void onItemClicked(WheelView wheel, int itemIndex);
}
