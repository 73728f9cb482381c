/*
 * Runs a feedback screen where the user types a message, with a live count out of 400, and picks
 * up to four images shown in a grid. The grid's add tile is the entry "MORE_PIC" in the adapter's
 * list. On submit, images are compressed one after another with Luban, and each compressed path is
 * collected in listImage. Each file is then uploaded by its own request, and the returned URLs are
 * joined by commas in index order. The joined URLs and the text go to the feedback endpoint. The
 * progress dialog opened in feedback() stays up through this whole chain; on success the screen
 * opens MainActivity and finishes.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.ComposeImageAdapter;
import com.valdatro.zhinengjing.bean.UrlBean;
import com.valdatro.zhinengjing.global.KeyBoardHelper;
import com.valdatro.zhinengjing.permission.PermissionFail;
import com.valdatro.zhinengjing.permission.PermissionHelper;
import com.valdatro.zhinengjing.permission.PermissionSucceed;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;
import com.valdatro.zhinengjing.utils.FileUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.utils.ToastUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.widget.banslidinggridview.MyGridView;
import com.valdatro.zhinengjing.widget.imageSelector.ImgSelActivity;
import com.valdatro.zhinengjing.widget.imageSelector.utils.ConfigUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import xxsh.neu.android.com.mylibrary.Luban;
import xxsh.neu.android.com.mylibrary.OnCompressListener;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_send_message_content)
    EditText mSendMessageContent;
    @BindView(R.id.mgv_send_message_phone_and_camera)
    MyGridView mMyGridView;
    @BindView(R.id.rl_send_message_calc_number)
    TextView mCalcNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    //选择图片的请求码
    public final static int REQUEST_CODE = 6;
    public static final int REQUEST_TOPIC = 5;

    public ComposeImageAdapter mAdapter;
    public File tempFile;
    private KeyBoardHelper boardHelper;

    /**
     * Filled in by initFile(), which also creates or empties this directory.
     */
    public String fileSavePath;//拍照图片的保存地址

    // 储存的权限
    private static final int STORAGE_REQUEST_CODE = 0x01;

    /**
     * Code for a camera capture; onActivityResult shows tempFile in the grid when this result
     * returns OK.
     */
    private static final int REQUEST_CAMERA = 2;

    /**
     * Compressed file paths, appended in compression order by luBanImage and uploaded by
     * loadImageMap. feedback() clears it before each run, so a failed earlier run leaves nothing
     * behind.
     */
    private List<String> listImage = new ArrayList<>();


    //存储权限的成功的回调
    @PermissionSucceed(requestCode = STORAGE_REQUEST_CODE)
    private void success() {
    }

    //存储权限的失败的回调，重新申请
    @PermissionFail(requestCode = STORAGE_REQUEST_CODE)
    private void fail() {
        // The re-request asks only for write storage, not the camera or read permissions requested
        // in initView.
        PermissionHelper.with(this)
                .requestCode(STORAGE_REQUEST_CODE)
                .requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * 权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are always dispatched under STORAGE_REQUEST_CODE whatever requestCode is, and
        // the annotated success() and fail() methods are keyed to that same code.
        PermissionHelper.requestPermissionsResult(this, STORAGE_REQUEST_CODE, permissions, "储存（读和写）的权限");
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        //设置toolbar
        setToolbar("意见反馈", 1);
        //申请权限
        PermissionHelper.with(this)
                .requestCode(STORAGE_REQUEST_CODE)
                .requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();

        // The adapter starts without a list; selected images are handed to it later through
        // setList in onActivityResult.
        mAdapter = new ComposeImageAdapter(this, null);
        mMyGridView.setAdapter(mAdapter);

        //键盘文字监听
        mSendMessageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                if (!StringUtils.isEmpty(text.toString())) {
                    if (mCalcNumber != null) {
                        // For example, typing "abc" shows "3/400". The null check covers callbacks
                        // that arrive after the bound views have been cleared.
                        mCalcNumber.setText(text.length() + "/400");
                    }
                } else {
                    if (mCalcNumber != null) {
                        mCalcNumber.setText("0/400");
                    }
                }
            }
        });
        //初始化一般的file路径
        initFile();
        //设置点击监听事件
        initEvent();
    }

    /**
     * 点击事件设置
     */
    private void initEvent() {
        tvSubmit.setOnClickListener(this);

        //九宫格的点击事件
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position).equals("MORE_PIC")) {
                    // getCount() includes the add tile, so the remaining quota is 4 minus (count -
                    // 1). With two images plus the tile, the count is 3 and 4 - 2 = 2 more may be
                    // picked; with only the tile, the count is 1 and the full 4 are offered.
                    int numPic = 0;
                    //图片添加
                    //将还能选择的数量传过去
                    if (mAdapter.getCount() - 1 > 0) {
                        //减去已经选了的张数
                        numPic = 4 - (mAdapter.getCount() - 1);
                        ImgSelActivity.startActivity(FeedbackActivity.this,
                                ConfigUtils.getImageConfig(true, true, numPic),
                                REQUEST_CODE);
                    } else {

                        //还没有选择图片
                        numPic = 4;
                        ImgSelActivity.startActivity(FeedbackActivity.this,
                                ConfigUtils.getImageConfig(true, true, numPic),
                                REQUEST_CODE);
                    }
                } else {

                    //设置图片的大小
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                            view.getMeasuredHeight());
                    //图片预览
                    ImagePagerActivity.startImagePagerActivity(FeedbackActivity.this,
                            mAdapter.listDate(), position, imageSize);
                }
            }
        });

        //添加监听 gridView 图片的删除
        mAdapter.setBtnDeleteListener(new ComposeImageAdapter.BtnDeleteListener() {
            @Override
            public void deleteImageListener(List<String> listPaths, int position) {
                // The adapter's own list is changed in place: the tapped entry goes, any add tile
                // is removed, and one tile is appended at the end only while fewer than four
                // entries remain.
                listPaths.remove(position);

                // Example: four images and no tile; deleting one leaves three, so the list becomes
                // [a, b, c, MORE_PIC]. Deleting from [a, b, MORE_PIC] gives [a, MORE_PIC].
                if (listPaths.size() < 4) {
                    //先移除，保证只有一个 MORE_PIC
                    for (int i = 0; i < listPaths.size(); i++) {
                        if (listPaths.get(i).contains("MORE_PIC")) {
                            listPaths.remove("MORE_PIC");
                        }
                    }
                    //如果集合的数量小于 4 张，则添加一个 加号
                    listPaths.add("MORE_PIC");
                } else {
                    //先移除，保证只有一个 MORE_PIC
                    for (int i = 0; i < listPaths.size(); i++) {
                        if (listPaths.get(i).contains("MORE_PIC")) {
                            listPaths.remove("MORE_PIC");
                        }
                    }
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Taps that count as a double click are ignored before any check runs.
        if (StringUtils.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            // Submission is blocked only when the text is empty and the image list is empty too;
            // text alone or images alone may be sent. More than four entries are refused before
            // anything is uploaded.
            case R.id.tv_submit:
                //传递数据
                //判空，即当 文字内容为空 && 图片集合为0  即不能传递
                if (StringUtils.isEmpty(mSendMessageContent.getText().toString()) && mAdapter.listDate().size() == 0) {
                    showToast("内容不能为空哦！");
                } else {
                    if (mAdapter.listDate().size() > 4) {
                        ToastUtils.showToast(this, "图片不能超过4张");
                    } else {
                        feedback();
                    }
                }
                break;
        }
    }


    /**
     * 初始化一般的file路径
     */
    private void initFile() {
        //删除之前保存的缓存图片
        clearCacheDir(FeedbackActivity.this);
        // The directory lies under the external storage root. It is created when absent and
        // emptied when present, so each visit starts with no leftover photos.
        fileSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jianshu/cache/photoes/";
        //设置拍照图片的保存地址
        File file = new File(fileSavePath);
        //如果不存在 则自动建立该路径
        if (!file.exists()) {
            file.mkdirs();
        } else {
            //如果存在该路径，则自动清空。
            FileUtils.deleteAllFiles(file);
        }
    }

    /*
        清除缓存文件
     */
    public static void clearCacheDir(Context context) {
        //缓存路径
        File fileCache = context.getCacheDir();
        if (fileCache != null) {
            //鲁班压缩缓存路径
            File luBanCache = new File(fileCache, "luban_disk_cache");
            //删除其中的子文件
            if (luBanCache.exists()) {
                // Only files directly inside luban_disk_cache are deleted; the folder itself is
                // kept.
                File[] files = luBanCache.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /*
        鲁班压缩图片
    */
    private void luBanImage(final List<String> filePathList) {
        // Works through the list head first, removing entries as it goes. An empty path or a
        // missing file is dropped and the method recurses at once; a real file starts an
        // asynchronous compression, and the next recursion happens in onSuccess. Example [a, "",
        // b]: a is compressed and a' added; "" is dropped; b is compressed and b' added; the list
        // is now empty, so loadImageMap gets [a', b'].
        if (filePathList.size() > 0) {
            //获取压缩前的路径
            final String filePath = filePathList.get(0);
            if (StringUtils.isEmpty(filePath)) {
                filePathList.remove(0);
                luBanImage(filePathList);
            } else {
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    LogUtils.getInstance().error("鲁班压缩前的大小:" + file.length() / 1024 + "kb");
                    // Compression level 3; the output file is named by the current time in
                    // milliseconds.
                    Luban.get(this)
                            .load(new File(filePath))                                   //传人要压缩的图片
                            .putGear(3)      //设定压缩档次
                            .setFilename("" + System.currentTimeMillis())                    //设置文件名称
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    //压缩开始前调用
                                }

                                @Override
                                public void onSuccess(File file) {
                                    //压缩成功后调用，返回压缩后的图片文件
                                    LogUtils.getInstance().error("鲁班压缩后的大小:" + file.length() / 1024 + "kb");

                                    LogUtils.getInstance().error("LuBan压缩后图片路径-------------->" + file.getAbsolutePath());
                                    listImage.add(file.getAbsolutePath());
                                    filePathList.remove(0);
                                    // The recursion runs before the size check. When the list has
                                    // just emptied, that call does nothing because listImage is no
                                    // longer empty, and the check below starts the upload.
                                    // Trailing empty or missing entries are also dropped
                                    // synchronously inside this call.
                                    luBanImage(filePathList);
                                    if (filePathList.size() <= 0) {
                                        loadImageMap(listImage);
                                    }
                                }

                                // The remaining paths are not compressed and nothing is
                                // uploaded or submitted, so the progress dialog is stopped.
                                @Override
                                public void onError(Throwable e) {
                                    //当压缩过程出现问题时调用
                                    stopProgressDialog();
                                    ToastUtils.showToast(FeedbackActivity.this, "压缩出问题了");
                                }
                            }).launch();//启动压缩
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    filePathList.remove(0);
                    luBanImage(filePathList);
                }
            }

        } else if (listImage.isEmpty()) {
            // Every path was empty or had no file: nothing to upload, so the text is sent alone.
            submitMessage(null);
        }
    }

    /**
     * 多张图片上传
     *
     * @param imageList
     */
    public void loadImageMap(final List<String> imageList) {
        //存放上传图片 返回的路径
        final Map<String, String> taskMap = new HashMap<>();
        // One request is sent per file, and responses may arrive in any order. Each URL is
        // therefore stored under its index, and the final string is built by walking the keys
        // 0..n-1.
        for (int i = 0; i < imageList.size(); i++) {
            File file = new File(imageList.get(i));
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //参数集
            TreeMap<String, String> maps = new TreeMap<>();
            maps.put("flag", "0");
            // Index copied into a final local so the callback can tell which image its URL belongs
            // to.
            final int position = i;
            RetrofitManager.getInstance()
                    .createReturnManager(BaseApiServer.class)
                    .putMap(maps)
                    .uploadImage(requestFile, RetrofitManager.sMap)
                    .compose(RetrofitManager.<BaseBean<UrlBean>>schedulersTransformer())
                    //这里是处理自己的服务器的验证逻辑,返回状态的变更
                    .subscribe(new BaseSubscriber<BaseBean<UrlBean>>() {
                        @Override
                        public void onNext(BaseBean<UrlBean> baseBean) {

                            if (baseBean == null) {
                                stopProgressDialog();
                                LogUtils.getInstance().error("上传请求baseBean为空!!！");
                            } else if (baseBean.getData() != null) {
                                LogUtils.getInstance().error("baseBean.getData().toString()-----" + baseBean.getData().toString());
                                if (!StringUtils.isEmpty(baseBean.getData().getUrl())) {
                                    String returnUrl = baseBean.getData().getUrl();
                                    LogUtils.getInstance().info("接收上传图片的路径 position" + position + "-----" + returnUrl);
                                    // Every URL except the last gets a trailing comma. With three
                                    // images answered in the order 2, 0, 1, the map holds
                                    // {"0":"u0,", "1":"u1,", "2":"u2"}, which joins to "u0,u1,u2".
                                    if (position == imageList.size() - 1) {
                                        taskMap.put("" + position, returnUrl);
                                    } else {
                                        taskMap.put("" + position, returnUrl + ",");
                                    }
                                    //数量相同，表示全部的图片都加入到了map 集合当中。
                                    if (taskMap.size() == imageList.size()) {
                                        StringBuilder returnData = new StringBuilder();
                                        for (int k = 0; k < taskMap.size(); k++) {
                                            returnData.append(taskMap.get("" + k));
                                        }
                                        //把 图片的路径 拼接起来，然后上传到服务器端。
                                        submitMessage(returnData.toString());
                                        LogUtils.getInstance().error("接收上传图片的全部路径 用逗号拼接的!!!returnData.toString() == " + returnData.toString());
                                    }
                                } else {
                                    stopProgressDialog();
                                }
                            } else {
                                stopProgressDialog();
                            }

                        }
                    });
        }
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        // The dialog is closed in submitMessage's onNext, or where a compression or an upload fails.
        startProgressDialogNoFinish();
        // Any images are compressed and uploaded before the text is sent; without images the text
        // is submitted directly.
        List<String> imageList = mAdapter.listDate();
        if (imageList != null && imageList.size() > 0) {
            // luBanImage removes entries from the list it is handed. What an earlier, failed try
            // compressed is not sent again.
            listImage.clear();
            luBanImage(imageList);
        } else {
            //如果没有图片，直接上传。
            submitMessage(null);
        }
    }

    /**
     * 意见反馈提交到服务器
     */
    public void submitMessage(String returnImageUrl) {
        // imgUrl is added only when URLs were joined, so calls with null leave it out; content is
        // always sent, even when empty.
        TreeMap<String, String> maps = new TreeMap<>();
        if (!StringUtils.isEmpty(returnImageUrl)) {
            //把 图片的路径 拼接起来，然后上传到服务器端。
            maps.put("imgUrl", returnImageUrl);
        }
        maps.put("content", mSendMessageContent.getText().toString());
        // The catch covers exceptions thrown while building and subscribing the request; failures
        // during the request reach the subscriber instead.
        try {
            RetrofitManager.getInstance()
                    .createReturnManager(BaseApiServer.class)
                    .putMap(maps)
                    .feedback(URLs.FEEDBACK, RetrofitManager.sMap)
                    .compose(RetrofitManager.<BaseBean>schedulersTransformer())
                    //这里是处理自己的服务器的验证逻辑,返回状态的变更
                    .subscribe(new BaseSubscriber<BaseBean>() {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            // The dialog is closed on any response. A null body is only logged and
                            // the screen stays open; otherwise the user is sent to MainActivity
                            // and this screen finishes.
                            stopProgressDialog();
                            if (baseBean == null) {
                                LogUtils.getInstance().error("上传请求baseBean为空!!！");
                            } else {
                                showToast("提交成功");
                                startActivity(new Intent(FeedbackActivity.this, MainActivity.class));
                                FeedbackActivity.this.finish();
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns its picked paths under the "result" extra, and they replace the
        // adapter's list.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            //返回的结果
            ArrayList<String> path = data.getStringArrayListExtra("result");

            // 设置
            mAdapter.setList(path);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // tempFile must already point at the capture target; when the file exists it becomes
            // the single entry in the grid.
            ArrayList<String> pathList = new ArrayList<>();
            if (tempFile.exists()) {
                pathList.add(tempFile.getAbsolutePath());
                mAdapter.setList(pathList);
            }
        }
    }
}
