package xxsh.neu.android.com.mylibrary;

import java.io.File;

/**
 * Stands for the Luban module's OnCompressListener (replacement, not the module): told on the main
 * thread when a compression starts, gives its file, or fails.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
