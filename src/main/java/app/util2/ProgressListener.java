/*
 * Callback for a task's start and later progress values, each with its download URL.
 */
package app.util2;

public interface ProgressListener {
    void onStart();

    void onProgress(int progress,String downloadUrl);
}
