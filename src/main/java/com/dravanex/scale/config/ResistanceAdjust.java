/*
 * Hook that may rewrite a measurement's resistance before the body indexes are computed.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * 阻抗修正：ScaleMeasuredBean.generate 计算前调用，可就地改写数据中的阻抗
 */
public interface ResistanceAdjust {

    ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean);
}
