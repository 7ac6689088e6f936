package upload;

/**
 * TosUploader calls both methods on its VolcTos background thread.
 */
public interface UploadCallback {

    void onSuccess();

    /**
     * type receives the TOS error code, or the exception's class name for any other error.
     */
    void onFailure(String type, String msg);
}
