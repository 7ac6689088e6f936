package upload;

/**
 * TosUploader calls both methods on its VolcTos background thread.
 */
public interface UploadCallback {

    void onSuccess();

    /**
     * type receives the TOS error code.
     */
    void onFailure(String type, String msg);
}
