/*
 * Lets the user write text of up to 500 display-length units and returns it to the launching
 * activity. onCreate wires four buttons and a live counter, and pre-fills the editor from
 * TEXT_KEY. Confirm returns the trimmed text together with the EDIT_KEY position it was given.
 * Back finishes with no result. The send button hides the keyboard and then schedules
 * AddTxtPopupRunnable. The @ button inserts a mention placeholder.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.common.Tools;

import java.text.MessageFormat;

import org.app.util.StringUtils;
import org.app.widget.TextCountWatcher;

/**
 * 添加文本内容Activity
 */
public class AddTxtActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddTxtActivity.class.getSimpleName();
    /* 返回按钮 */
    private ImageButton backButton = null;
    /* 确定按钮 */
    private Button confirmButton = null;
    /**
     * Package-visible, unlike the other views. Its click hides the keyboard and posts the delayed
     * runnable.
     */
    Button sendButton;
    /* @功能按钮 */
    private ImageButton mentionButton = null;

    /* 输入框 */
    EditText contentEdit = null;
    /* 剩余字数 */
    private TextView wordCountView = null;
    /* 输入的文字 */
    private String text = null;
    /* 记录编辑的位置 */
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);

        backButton = (ImageButton) this.findViewById(R.id.back_button);
        confirmButton = (Button) this.findViewById(R.id.confirm_button);
        contentEdit = (EditText) this.findViewById(R.id.addtext_content_edit);
        wordCountView = (TextView) this.findViewById(R.id.count_txview);

        sendButton = (Button) this.findViewById(R.id.Button_send);
        mentionButton = (ImageButton) this.findViewById(R.id.atImageButton);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        mentionButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextCountWatcher(
                wordCountView, 500));				// 限制输入字数

        // 初始化内容
        String txt = this.getIntent().getStringExtra("TEXT_KEY");
        // Pre-fill only when the caller passed TEXT_KEY, so editing starts from the old text and a
        // new compose starts empty.
        if (txt != null) {
            contentEdit.setText(txt);
        }

        // Stays -1 when the caller gave no EDIT_KEY. The value is never changed here and is echoed
        // back in the result on confirm.
        editPosition = this.getIntent().getIntExtra("EDIT_KEY", -1);
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller receives
        // no text.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:											// 返回按钮
                this.finish();
                break;

            case R.id.Button_send:
            	// The runnable runs 150 ms after the keyboard hide request rather than inside the
            	// same click.
            	Tools.hideKeyboard(this, sendButton);
            	sendButton.postDelayed(new AddTxtPopupRunnable(this,this), 150);
                break;

            case R.id.confirm_button:										// 确定按钮
                // The trimmed text is both tested and returned. Leading and trailing whitespace
                // never reaches the caller, and whitespace-only input counts as empty.
                text = contentEdit.getText().toString().trim();				// 获取输入的文字
                if (text.equals("")) {
                    Toast.makeText(this, loadString(R.string.add_addart_txt),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Same 500 limit as the TextCountWatcher, measured with getDisplayLength
                    // rather than String.length().
                    if (StringUtils.getDisplayLength(text) > 500) {			// 文字字数不能超过500
                        Toast.makeText(this,
                                MessageFormat.format(getString(R.string.err_word_length), 250),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The result carries the trimmed text and the untouched edit position. For
                        // example, when launched with EDIT_KEY 3, the caller gets TEXT_KEY=text
                        // and EDIT_KEY=3 with RESULT_OK.
                        Intent intent = new Intent();						// 返回文字内容
                        intent.putExtra("TEXT_KEY", text);
                        intent.putExtra("EDIT_KEY", editPosition);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
                break;

            case R.id.atImageButton:
            	// Inserts '@', a placeholder and a trailing space at the cursor (seven
            	// characters), then selects the five after the '@', so the next keystrokes replace
            	// the placeholder.
            	int mPos = contentEdit.getSelectionStart();
            	Editable editable = contentEdit.getText();
            	editable.insert(mPos, "@\u8bf7\u8f93\u5165\u6635\u79f0 ");
            	// With mPos 4, the insert fills positions 4 to 10, with '@' at 4 and the space at
            	// 10. The selection runs from 5 to 10 (end exclusive), covering exactly the
            	// placeholder.
            	contentEdit.setSelection(mPos + 1,
						mPos + 1 + 5);
            	break;

            default:
                break;
        }
    }

}
