/*
 * An EditText that reports Enter and Delete key events and selection changes to optional listeners
 * before its normal handling runs. dispatchKeyEvent checks only the key code, so both key-down and
 * key-up events reach the Enter and Delete listeners. The event is then always passed to the
 * superclass, so listeners observe keys but cannot consume them. Each listener is held in a public
 * field that may be null, in which case its callback is skipped.
 */
package com.volcengine.cloudcore.service.ime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.volcengine.androidcloud.common.log.AcLog;

@SuppressLint("AppCompatCustomView")
class CustomEditText extends EditText {

    private final String TAG = getClass().getSimpleName();

    public CustomEditText(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AcLog.i(TAG, "CustomEditText dispatchKeyEvent "+event.toString());
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (mOnEnterClickedListener != null) {
                    mOnEnterClickedListener.onEnter(event);
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (mOnDelClickedListener != null) {
                    mOnDelClickedListener.onDel(event);
                }
                break;
            default:
                break;
        }
        // The superclass result is returned unchanged, so the view still edits its text on Enter
        // and Delete after the listeners have run.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // The superclass runs first so the view's own selection is updated before the listener
        // hears of it; while no listener is set, only the log line runs.
        super.onSelectionChanged(selStart, selEnd);
        AcLog.v(TAG, "CustomEditText onSelectionChanged selStart "+selStart+" selEnd "+selEnd);
        if (mOnSelectionChangeListener !=null) {
            mOnSelectionChangeListener.onSelectionChanged(selStart,selEnd);
        }
    }

    public interface IOnEnterClickedListener {
        void onEnter(KeyEvent event);
    }

    public interface IOnDelClickedListener {
        void onDel(KeyEvent event);
    }

    public interface onSelectionChangeListener {
        void onSelectionChanged(int begin, int end);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOnDelClickedListener mOnDelClickedListener;

    public void setOnDelClickedListener(IOnDelClickedListener onDelClickedListener) {
        mOnDelClickedListener = onDelClickedListener;
    }

    public IOnEnterClickedListener mOnEnterClickedListener;

    public void setOnEnterClickedListener(IOnEnterClickedListener onEnterClickedListener) {
        mOnEnterClickedListener = onEnterClickedListener;
    }

    public onSelectionChangeListener mOnSelectionChangeListener;

    public void setOnSelectionChangeListener(onSelectionChangeListener listener) {
        mOnSelectionChangeListener = listener;
    }
}
