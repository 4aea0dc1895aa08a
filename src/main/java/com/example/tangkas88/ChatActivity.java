/*
 * Chat screen for messaging an operator. handleSendMessage checks the typed text and builds a new
 * ChatMessage addressed to "operator" with the signed-in username as sender. It shows the message
 * in the chat box and sends it from a background thread. Replies come in through the Handler on
 * the main thread and are parsed by ChatStream. Only replies of type 93 are added, in the operator
 * colors. All shown text builds up in one SpannableStringBuilder, which is set back on the
 * read-only chat box after each append.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.inet.IChatRequestHandler;
import com.example.inet.RequestDataException;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.TangkasClient2;
import com.example.xml.ChatMessage;
import com.example.xml.ChatStream;

import java.io.IOException;

public class ChatActivity extends Activity {
	private static final long serialVersionUID = 1L;
	
	private EditText chatBox;
	private EditText operatorTextField;
	private EditText inputChatField;
	private Button submitChat;
	
	/**
	 * Replaced by a new instance on every send, so its recipient and sender must be set again each
	 * time.
	 */
	private ChatMessage m_chatMessage = new ChatMessage(92);
	private IChatRequestHandler m_requestHandler;

	private ActivityManager activityManager = new ActivityManager();
	
	private ChatStream        m_chatStream = new ChatStream();
	
	/**
	 * These four spans serve only as color templates; appendText copies their colors into new
	 * spans.
	 */
	private ForegroundColorSpan m_fgTagOperator     = new ForegroundColorSpan(Color.BLUE);
	private ForegroundColorSpan m_fgMessageOperator = new ForegroundColorSpan(Color.BLACK);
	private ForegroundColorSpan m_fgTagUser         = new ForegroundColorSpan( Color.rgb(3, 131, 55));
	private ForegroundColorSpan m_fgMessageUser     = new ForegroundColorSpan(Color.GRAY);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_view);
        
        setChatRequestHandler();
    
        chatBox = (EditText) findViewById(R.id.chatBox);
        operatorTextField = (EditText) findViewById(R.id.operatorTextField);
        inputChatField = (EditText) findViewById(R.id.inputChatField);
        submitChat = (Button) findViewById(R.id.submitChat);
        
        operatorTextField.setText("Operator");
        // A null key listener makes the box read-only while it still shows its text.
        chatBox.setKeyListener(null);
        operatorTextField.setKeyListener(null);
        
        inputChatField.requestFocus();
        TangkasClient2.currentContext = this;
        
        this.initChatMessage();
        
        submitChat.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
		    	 ChatActivity.this.handleSendMessage();
	         }
        });

        // image back handler
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initChatMessage() {
		m_chatMessage.setRecipient("operator");
	}
	
	public void setUserName(String userName) {
		// handleSendMessage replaces this object and sets the sender from ActivityManager, so a
		// value set here lasts only until the next send.
		m_chatMessage.setSender(userName);
	}

	public void setChatRequestHandler() {
		this.m_requestHandler = RequestHandlerProvider.getChatRequestHandler();
	}

	private void handleSendMessage() {
        String msg = inputChatField.getText().toString().trim();
        // The field is cleared before validation, so even input of only spaces is erased: "  "
        // trims to "" and shows the error alert.
        inputChatField.setText("");
        if( msg == null || msg.equals("")) {
        	this.showAlertDialog(ChatActivity.this, "Error", "Silakan isi pesan Anda", false);
        	this.inputChatField.requestFocus();
        	return;
        }
		// The final local copy is what the thread sends; a later send replaces m_chatMessage
		// without touching a message already in flight.
		final ChatMessage chatMessage = this.m_chatMessage = new ChatMessage(92);
		this.initChatMessage();
		this.m_chatMessage.setMessage(msg);
		this.m_chatMessage.setSender(activityManager.getUsername());
		// The local echo is added before sending and stays even if the send fails. Example: user
		// u1 typing hi adds "u1>" in green, then "hi" and a newline in gray.
		this.appendText(this.m_fgTagUser, activityManager.getUsername() + ">");
		this.appendText(this.m_fgMessageUser, this.m_chatMessage.getMessage() + "\n");
		
		
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				try {
					m_requestHandler.sendChatMessage(chatMessage, handler);
				} catch (IOException e) {
					e.printStackTrace();					
					// This runs on the background thread, so showSendError posts the dialog to the
					// main thread.
					showSendError();
				} catch (RequestDataException e) {
					e.printStackTrace();
					showSendError();
				}
			}
		};
		sendThread.start();
	}

	private void showSendError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(ChatActivity.this, "Error", "Pesan gagal dikirim, kemungkinan koneksi terputus", false);
			}
		});
	}

	/**
	 * Holds the whole chat history; it only grows, one append per tag or message.
	 */
	SpannableStringBuilder builder = new SpannableStringBuilder();
	
	private void appendText(ForegroundColorSpan color, String text) {
		SpannableString textSpannable = new SpannableString(text);
	    // A new span is made each time because a Spannable holds a given span object at only one
	    // range; reusing the field's span would move older coloring onto the newest text.
	    textSpannable.setSpan(new ForegroundColorSpan(color.getForegroundColor()), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    this.builder.append(textSpannable);
	    // The whole history is set again on every append rather than only the new piece.
	    chatBox.setText(builder, TextView.BufferType.SPANNABLE);
	}
	
	 /**
	  * Bound to the main thread's looper, as the activity is created there, so appendText can
	  * touch views safely.
	  */
	 public Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            if (msg.getData().getString("handleChatMessageResponse") != null)
	            {
	            	handleReceiveChatMessage(msg.getData().getString("handleChatMessageResponse"));
	            }
	        }
	 };
	
	 public void handleReceiveChatMessage(String messages) {
		 ChatMessage response = this.m_chatStream.readChatMessage(messages.getBytes());
		 if( response == null )
			 return;
		 Log.d("handleReceiveChatMessage", response.getMessage());
		 // Replies of any other type are dropped without being shown.
		 if( response.getType() != 93 )
			 return;
		 this.appendText(this.m_fgTagOperator, response.getSender() + ">");
		 this.appendText(this.m_fgMessageOperator, response.getMessage() + "\n");
	 }
	 
	 public void showAlertDialog(Context context, String title, String message, Boolean status) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(message);
	        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
	         });
	        if(status == true) {
	        	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
		         });
	        }
	        alertDialog.show();
	 }
}
