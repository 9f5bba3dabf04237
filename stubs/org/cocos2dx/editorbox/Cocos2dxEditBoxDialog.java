// Stand-in for the Cocos2d-x engine's edit box dialog: a Dialog with a title and an EditText holding the
// native edit box's text, limited to its maximum length (the input mode, flag and return type are not
// applied; nothing here reads them). When the player finishes, the text goes back to the native side
// through Cocos2dxHelper.
package org.cocos2dx.editorbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Cocos2dxEditBoxDialog extends Dialog {
    private final String mTitle;
    private final String mMessage;
    private final int mMaxLength;
    private EditText mInputEditText;

    public Cocos2dxEditBoxDialog(Context context, String title, String message, int inputMode,
            int inputFlag, int returnType, int maxLength) {
        // This uses the default dialog theme, while the engine's dialog opens with a translucent,
        // full-screen theme that has no title bar.
        super(context);
        mTitle = title;
        mMessage = message;
        mMaxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(getContext());
        titleView.setText(mTitle);
        layout.addView(titleView);

        mInputEditText = new EditText(getContext());
        mInputEditText.setText(mMessage);
        if (mMaxLength > 0) {
            mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        }
        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_NULL || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Cocos2dxHelper.setEditTextDialogResult(mInputEditText.getText().toString());
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        layout.addView(mInputEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
