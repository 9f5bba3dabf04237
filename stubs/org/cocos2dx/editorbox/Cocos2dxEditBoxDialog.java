// Stand-in for the Cocos2d-x engine's edit box dialog: a Dialog with a title and an EditText set up from
// the native edit box's input mode, flag, return type and maximum length. When the player finishes, the
// text goes back to the native side through Cocos2dxHelper.
package org.cocos2dx.editorbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Cocos2dxEditBoxDialog extends Dialog {
    // the native edit box's input modes
    private static final int INPUT_MODE_ANY = 0;
    private static final int INPUT_MODE_EMAIL = 1;
    private static final int INPUT_MODE_NUMERIC = 2;
    private static final int INPUT_MODE_PHONE = 3;
    private static final int INPUT_MODE_URL = 4;
    private static final int INPUT_MODE_DECIMAL = 5;
    private static final int INPUT_MODE_SINGLE_LINE = 6;
    // its input flags
    private static final int INPUT_FLAG_PASSWORD = 0;
    private static final int INPUT_FLAG_SENSITIVE = 1;
    private static final int INPUT_FLAG_CAPS_WORD = 2;
    private static final int INPUT_FLAG_CAPS_SENTENCE = 3;
    private static final int INPUT_FLAG_CAPS_ALL = 4;
    // its return keys
    private static final int RETURN_DONE = 1;
    private static final int RETURN_SEND = 2;
    private static final int RETURN_SEARCH = 3;
    private static final int RETURN_GO = 4;

    private final String mTitle;
    private final String mMessage;
    private final int mInputMode;
    private final int mInputFlag;
    private final int mReturnType;
    private final int mMaxLength;
    private EditText mInputEditText;

    public Cocos2dxEditBoxDialog(Context context, String title, String message, int inputMode,
            int inputFlag, int returnType, int maxLength) {
        super(context);
        mTitle = title;
        mMessage = message;
        mInputMode = inputMode;
        mInputFlag = inputFlag;
        mReturnType = returnType;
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
        mInputEditText.setInputType(inputType());
        mInputEditText.setImeOptions(imeAction() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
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

    private int inputType() {
        int type;
        switch (mInputMode) {
            case INPUT_MODE_EMAIL:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case INPUT_MODE_NUMERIC:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case INPUT_MODE_PHONE:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case INPUT_MODE_URL:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case INPUT_MODE_DECIMAL:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case INPUT_MODE_SINGLE_LINE:
                type = InputType.TYPE_CLASS_TEXT;
                break;
            case INPUT_MODE_ANY:
            default:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
        }
        switch (mInputFlag) {
            case INPUT_FLAG_PASSWORD:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case INPUT_FLAG_SENSITIVE:
                type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case INPUT_FLAG_CAPS_WORD:
                type |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case INPUT_FLAG_CAPS_SENTENCE:
                type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case INPUT_FLAG_CAPS_ALL:
                type |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            default:
                break;
        }
        return type;
    }

    private int imeAction() {
        switch (mReturnType) {
            case RETURN_DONE:
                return EditorInfo.IME_ACTION_DONE;
            case RETURN_SEND:
                return EditorInfo.IME_ACTION_SEND;
            case RETURN_SEARCH:
                return EditorInfo.IME_ACTION_SEARCH;
            case RETURN_GO:
                return EditorInfo.IME_ACTION_GO;
            default:
                return EditorInfo.IME_ACTION_NONE;
        }
    }
}
