/*
 * Edits and sends a comment, reply or forward for one feed, chosen by the function_id extra: 1 and
 * 3 use the comment title, 2 the forward title. onCreate reads the feed, group and author extras
 * and pre-fills the editor for replies and for forwards of a forwarded blog. It shows the comment
 * toggle only for forwarded blogs. Submitting shows a modal popup and starts an HttpTask through
 * WanshaApi. onResult closes the popup, toasts the outcome and finishes on success. The
 * forwardFlag and commentFlag strings, flipped by two toggles, go with every request. While the
 * popup is showing, further submits are blocked and back cancels the task.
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
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

import java.text.MessageFormat;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.util.StringUtils;
import org.app.widget.TextCountWatcher;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
    /* 消息ID */
    private String feedId = null;
    /* 群ID */
    private String groupId = "";
    /* 功能ID */
    private int functionId = 0;
    /* 请求代码 */
    private int requestCode = 0;
    /* 输入内容 */
    private String content = null;

    /* 返回按钮 */
    private ImageButton backButton = null;
    /* 提交按钮 */
    private Button submitButton = null;
    /* 输入框 */
    EditText contentEdit = null;
    /* 标题 */
    private TextView titleView = null;
    /* 被回复评论的用户昵称 */
    private String replyNickname = null;
    /* 剩余字数 */
    private TextView wordCountView = null;
    
    /**
     * Package-visible. Its click hides the keyboard and posts CommentPopupRunnable after 150 ms.
     */
    Button sendButton;
    /* @功能按钮 */
    private Button mentionButton;
    
    /* 转发开关按钮 */
	private Button forwardToggle = null;
	/* 评论开关按钮 */
	private Button commentToggle = null;
	/* 提示文字 */
	private TextView hintText = null;
	/* 开关按钮的说明文字 */
	private TextView toggleLabel = null;
	/* 是否为转发的博客 */
	private boolean forwardBlog = false;
	/* 原文中的转发理由 */
	private String forwardReason = null;
	/* 原文的作者昵称, 即@后面的用户昵称 */
	private String blogAuthorNickName = null;
	/**是否转发微博, 1-转发,0-不转发*/
	private String forwardFlag = "0";
	/**是否评论, 1-评论,0-不评论*/
	private String commentFlag = "1";
	
	/**
	 * The last request started, kept so a back press can cancel it while the popup is showing.
	 */
	private HttpTask sendTask;

    /**
     * 提交评论
     * 
     * @param function 功能ID
     */
    private void submitComment(int function) {
        // Called only for functions 1 and 3, which pick the same empty-input hint; any other value
        // would leave hint null.
        String hint = null;
        switch (function) {
            case 1:
                hint = getString(R.string.input_comment);
                break;

            case 3:
                hint = getString(R.string.input_comment);
                break;
        }

        // Emptiness is tested on the trimmed text, but the length on the untrimmed content, which
        // is also what gets sent.
        if (!content.trim().equals("")) {
            // Same 200 limit as the TextCountWatcher.
            if (StringUtils.getDisplayLength(content) > 200) {
                Toast.makeText(this,
                        MessageFormat.format(getString(R.string.err_word_length), 100),
                        Toast.LENGTH_SHORT).show();
            } else {
            	// The popup goes up before the request starts, so submit clicks are blocked until
            	// onResult dismisses it.
            	showLoadingDialog();
                // The returned task is stored so onBackPressed can cancel it.
                sendTask = WanshaApi.addComment(this, feedId,
                        content,forwardFlag,commentFlag);
            }
        } else {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Shows the modal popup whose presence isShowing checks in onBackPressed and in the submit
     * handler.
     */
    private void showLoadingDialog(){
    	String hint = getString(R.string.waiting_for_return);
    	PopupWindowDialog.showPopup(R.layout.comment_activity, this);
    }

    @Override
    public final void onResult(Object... objects) {
    	// Dismissed before the finishing check, so the popup closes even when the reply is then
    	// ignored.
    	PopupWindowDialog.dismiss();
        if (!isFinishing()) {
            if (objects[0] == null) {
                Toast.makeText(this, loadString(R.string.err_system_busy), Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    JSONObject result = (JSONObject)objects[0];
                    Intent intent = null;
                    // The id is parsed from its text, so it is accepted whether it was passed as
                    // an Integer or a String.
                    int requestId = Integer.parseInt(objects[1].toString());
                    // A reply without err_msg throws here and is caught, so nothing is shown for
                    // it.
                    String errMsg = "" + result.getString("err_msg");
                    switch (requestId) {
                        case 1021:
                            if (result.getInt("success") == 1) {
                                // Extras are added to the activity's own launching intent, which
                                // is then handed back as the result data.
                                intent = getIntent();
                                intent.putExtra("feed_id", feedId);
                                String uid = null;
                                String nickName = null;
                                // Without an account, uid and nickName stay null in the result.
                                if (app.getAccount() != null) {
                                    uid = app.getAccount().getUid();
                                    nickName = app.getAccount().getNickname();
                                }
                                intent.putExtra("uid", uid);
                                intent.putExtra("id", String.valueOf(result.getLong("comment_id")));
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("content", result.getString("comment"));
                                // When timetext is null or absent, the ms_ago string is sent
                                // instead.
                                if (!result.isNull("timetext")) {
                                    intent.putExtra("time", result.getString("timetext"));
                                } else {
                                    intent.putExtra("time", loadString(R.string.ms_ago));
                                }

                                // The caller's requestCode extra becomes the result code: 1 or 2
                                // are returned as such. Any other value sets no result, so the
                                // caller sees RESULT_CANCELED.
                                if (requestCode == 1) {
                                    setResult(1, intent);

                                } else if (requestCode == 2) {
                                    setResult(2, intent);
                                }

                                Toast.makeText(this, loadString(R.string.add_success),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                if (errMsg.equals("")) {
                                    Toast.makeText(this, loadString(R.string.add_fail),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;

                        case 1022:
                            // On success the activity finishes without calling setResult, after
                            // adding feed_id to the intent.
                            if (result.getInt("success") == 1) {
                                intent = getIntent();
                                intent.putExtra("feed_id", feedId);
                                Toast.makeText(this, loadString(R.string.reply_success),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                if (errMsg.equals("")) {
                                    Toast.makeText(this, loadString(R.string.reply_fail),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public final void onFinish() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for absent extras, so groupId loses its "" default when the
        // caller gives no group_id.
        feedId = this.getIntent().getStringExtra("feed_id");
        groupId = this.getIntent().getStringExtra("group_id");
        functionId = this.getIntent().getIntExtra("function_id", 0);
        requestCode = this.getIntent().getIntExtra("requestCode", 0);
        forwardReason = this.getIntent().getStringExtra("forwardReason");
        blogAuthorNickName = this.getIntent().getStringExtra("blogAuthorNickName");
        // Only replies read nicknameOfComment. Forwards take the author from blogAuthorNickName.
        if (functionId == 3) {
        	// 回复评论就会传递这个字段, 直接拿来转发的请走 blogAuthorNickName
        	replyNickname = this.getIntent().getStringExtra("nicknameOfComment");
        }
        forwardBlog = this.getIntent().getBooleanExtra("isForwardBlog", false);
        
        this.setContentView(R.layout.comment_activity);
        backButton = (ImageButton)this.findViewById(R.id.back_button);
        submitButton = (Button)this.findViewById(R.id.submit_button);
        contentEdit = (EditText)this.findViewById(R.id.comment_content_edit);
        titleView = (TextView)this.findViewById(R.id.head_text);
        wordCountView = (TextView)this.findViewById(R.id.txt_word_count);
        sendButton = (Button)findViewById(R.id.Button_send);
        mentionButton = (Button) findViewById(R.id.atButton);
        forwardToggle = (Button)findViewById(R.id.forward_blog_toggle);
		commentToggle = (Button)findViewById(R.id.comment_toggle);
		hintText = (TextView)findViewById(R.id.hint_text);
		toggleLabel = (TextView)findViewById(R.id.toggle_label);

        // The forward toggle and hint are shown for every function. Only the comment toggle
        // depends on forwardBlog.
        forwardToggle.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);

        switch (functionId) {
            case 1:
                hintText.setText(loadString(R.string.hint_comment));
            break;
            case 3:
                hintText.setText(loadString(R.string.hint_comment));
            break;
            case 2:
                hintText.setText(loadString(R.string.hint_forward));
            break;
        }

        toggleLabel.setText(loadString(R.string.comment_origin));
        
		if (forwardBlog) {
			commentToggle.setVisibility(View.VISIBLE);
			toggleLabel.setVisibility(View.VISIBLE);
			
			// commentFlag starts as "1", so the on image is set whenever the blog is a forward.
			if (commentFlag.equals("1")) {
				commentToggle.setBackgroundResource(R.drawable.switch_on);
			}
		} else {
			commentToggle.setVisibility(View.GONE);
			toggleLabel.setVisibility(View.GONE);
		}

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        mentionButton.setOnClickListener(this);
        forwardToggle.setOnClickListener(this);
        commentToggle.setOnClickListener(this);

        // Same 200 limit that submit checks with getDisplayLength.
        contentEdit.addTextChangedListener(new TextCountWatcher(
                wordCountView, 200));								// 限制输入字数

        // A reply starts as the reply_to text, '@', the nickname and a full-width colon, with the
        // cursor at the end. For example, nickname Ann gives reply_to + "@Ann：".
        if (functionId == 3) {
            // Set reply hint
            contentEdit.setText(loadString(R.string.reply_to)+"@" + replyNickname + "："); 
            // Set cursor position
            contentEdit.setSelection(contentEdit.getText().length());
        }
        
        if (functionId == 2) {
			// 带原文的转发
			if (forwardBlog && forwardReason != null && !forwardReason.endsWith("null") 
					&& !forwardReason.trim().equals("") && blogAuthorNickName != null) {
				String word = " //@" + blogAuthorNickName + "：" + forwardReason;
				contentEdit.setText(word);
				// Selects the leading space, so the first typed character replaces it and new text
				// goes in front of the quote.
				contentEdit.setSelection(0, 1);
			}
		}

        switch (functionId) {
            case 1:
                titleView.setText(loadString(R.string.comment));
            break;
            case 3:
                titleView.setText(loadString(R.string.comment));
            break;
            case 2:
                titleView.setText(loadString(R.string.forward));
            break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The popup is closed whenever the activity stops, whatever state the request is in.
		PopupWindowDialog.dismiss();
	}

	@Override
    public void onBackPressed() {
    	// While a send is pending, the first back press closes the popup and cancels the task,
    	// allowing interruption, instead of leaving. The next press leaves.
    	if(PopupWindowDialog.isShowing()){
    		PopupWindowDialog.dismiss();
    		if(sendTask!=null){
    			sendTask.cancel(true);
    		}
    	}else{
    		super.onBackPressed();
    	}
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;
            case R.id.Button_send:
            	Tools.hideKeyboard(this, sendButton);
            	sendButton.postDelayed(new CommentPopupRunnable(this,this), 150);
                break;
                case R.id.atButton:
                int mPos = contentEdit.getSelectionStart();
                Editable editable = contentEdit.getText();
                editable.insert(mPos, "@\u8bf7\u8f93\u5165\u6635\u79f0 ");
                // With mPos 4, the seven inserted characters occupy 4 to 10, and the selection
                // runs from 5 to 11 (end exclusive).
                contentEdit.setSelection(mPos + 1,
                        mPos + 1 + 6);
                break;
            case R.id.submit_button:
            	// A showing popup means a request is in flight, so another click only toasts.
            	if(PopupWindowDialog.isShowing()){
            		Toast.makeText(this, loadString(R.string.no_con_click), Toast.LENGTH_SHORT).show();
            		break;
            	}
                // Raw, untrimmed text is captured for every function.
                content = contentEdit.getText().toString();
                switch (functionId) {
                    case 1:
                        submitComment(functionId);
                        break;

                    case 3:
                        submitComment(functionId);
                        break;

                    case 2:
    				// Forwards skip the empty check, so blank text is sent. Only the 200-unit
    				// limit applies, and groupId goes along with the request.
    				if (StringUtils.getDisplayLength(content) > 200) {
    					Toast.makeText(
    							this,
    							MessageFormat.format(
    									getString(R.string.err_word_length),
    									100), Toast.LENGTH_SHORT)
    							.show();
    				} else {
    					showLoadingDialog();
                            sendTask = WanshaApi.forwardFeed(this, feedId,
                                    groupId, content,forwardFlag,commentFlag);
    				}
                        break;
                }
                break;
                
            case R.id.forward_blog_toggle:
    			// Flips between "1" and "0" and swaps the image. Any other value is left
    			// unchanged.
    			if (forwardFlag.equals("1")) {
    				forwardToggle.setBackgroundResource(R.drawable.switch_off);
    				forwardFlag = "0";

    			} else if (forwardFlag.equals("0")) {
    				forwardToggle.setBackgroundResource(R.drawable.switch_on);
    				forwardFlag = "1";
    			}
    			break;

    		case R.id.comment_toggle:
    			// Same flip as the forward toggle. The value is sent as commentFlag with both
    			// comment and forward requests.
    			if (commentFlag.equals("1")) {
    				commentToggle.setBackgroundResource(R.drawable.switch_off);
    				commentFlag = "0";

    			} else if (commentFlag.equals("0")) {
    				commentToggle.setBackgroundResource(R.drawable.switch_on);
    				commentFlag = "1";
    			}
    			break;
        }
    }
}
