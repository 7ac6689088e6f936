/*
 * Builds and shows a dialog from a custom layout, filling in the title, message and button labels.
 * Button clicks are forwarded to the caller's listeners along with the dialog and the matching
 * negative or positive button constant. The method is synchronized on the class, so concurrent
 * callers build their dialogs one at a time. Clicking a button does not dismiss the dialog by
 * itself; the listener receives the dialog and must dismiss it when needed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mumu.dialog.R;

import app.util.ScreenUtil;

public class DialogHelper {
    /**
     * 弹窗
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param cancelText 取消按钮
     * @param okText 确定按钮
     * @param canceledOnTouchOutside 是否点击其他地方消失
     */
    public static synchronized AlertDialog showDialog(Context context, String title, String content, String cancelText, String okText, boolean canceledOnTouchOutside, DialogInterface.OnClickListener lClick, DialogInterface.OnClickListener rClick){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(false);

        View view = View.inflate(context, R.layout.alert_dialog, null);
        TextView tv_title = view.findViewById(R.id.tv_alert_title);
        TextView tv_content = view.findViewById(R.id.tv_alert_content);
        Button btn_cancel = view.findViewById(R.id.btn_alert_cancel);
        Button btn_ok = view.findViewById(R.id.btn_alert_ok);
        View line = view.findViewById(R.id.v_alert_line);
        // An empty or null title removes the title view from the layout entirely instead of
        // showing blank text.
        if(TextUtils.isEmpty(title))
            tv_title.setVisibility(View.GONE);
        else
            tv_title.setText(title);
        tv_content.setText(TextUtils.isEmpty(content)?"":content);
        // Hiding the cancel button also hides the divider line, so a single button has no stray
        // separator.
        if(TextUtils.isEmpty(cancelText)){
            btn_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        else
            btn_cancel.setText(cancelText);
        // An empty ok label falls back to "确定".
        btn_ok.setText(TextUtils.isEmpty(okText)?"确定":okText);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lClick must be non-null whenever the cancel button is shown, because it is
                // called without a check.
                lClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rClick is likewise called without a check, and the ok button is always visible,
                // so it must be non-null.
                rClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        // Clears the window's default background, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Applied after show(): the width is fixed at 290 dp converted to pixels, and the height
        // wraps its content.
        dialog.getWindow().setLayout(ScreenUtil.dpToPx(context, 290f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated view is set only after show(), replacing the AlertDialog's own content
        // area.
        dialog.setContentView(view);
        return dialog;
    }
}
