/*
 * Holds the API base URL and relative endpoint paths. Each path starts with a version segment and
 * no leading slash, so Retrofit resolves it under the base URL's health_data/ path, whereas a
 * leading slash would replace that path. GO_UPDATE_VERSION is absolute and built from the same
 * zhinengjing.server property as RetrofitManager's base URL, outside health_data/. BASE_URL is a
 * fixed string and does not follow that property.
 */
package com.valdatro.zhinengjing.retrofit;

public class URLs {
    // 基地址
    public static final String BASE_URL = "http://service.example/health_data/";

    // 版本更新
    public static final String GO_UPDATE_VERSION = System.getProperty("zhinengjing.server", "http://service.example/") + "version/app_android_version.xml";

    // 微信登录
    public static final String WECHAT = "v1.0.0/token/weChat";

    // 手机号码短信验证
    public static final String SMS_CODE = "v1.0.0/sms-code";

    // 系统配置
    public static final String SYS_CONFIGS = "v1.0.0/sys-configs";

    // 手机号码登录
    public static final String PHONE = "v1.0.0/token/phone";

    // 主界面的数据
    public static final String INDEX = "v1.0.0/index";

    // 用户的信息
    public static final String USER = "v1.0.0/users";

    // 用户账户
    public static final String USER_ACCCOUNTS = "v1.0.0/users/accounts";

    // 测量的数据
    public static final String MEASURES = "v1.0.0/measures";

    // 测量的结果
    public static final String MEASURES_RESULT = "v1.0.0/measures/result";

    // 测量趋势
    public static final String MEASURES_TENDENCY = "v1.0.0/measures/measureTendency";

    // 最新测量结果
    public static final String MEASURES_LAST_MEASURE = "v1.0.0/measures/last_measure";

    // 测量分析
    public static final String MEASURES_ANALYZE = "v1.0.0/measures/measure_analyze";

    // 文件上传
    public static final String FILE = "v1.0.0/file";
    // 修改手机号
    public static final String CHANGE_PHONE = "v1.0.0/users/phone";

    // 意见反馈
    public static final String FEEDBACK = "v1.0.0/setting/feedback";
}
