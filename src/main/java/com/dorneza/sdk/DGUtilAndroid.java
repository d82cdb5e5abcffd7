/*
 * Shows a policy consent dialog over the current Unity activity. Two phrases in the message are
 * colored green and made clickable, and tapping either one opens the given URL in a viewing
 * activity. The dialog is built on the UI thread. Its Agree and Disagree buttons close it and tell
 * Unity the choice by sending AgreePolicy or DisagreePolicy to the DuoGuSdk.SDKUtility object.
 */
package com.dorneza.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class DGUtilAndroid {
	private static class MyURLSpan extends ClickableSpan {  
	    private String mUrl;
	    private Context mContext;
	  
	    MyURLSpan(String url, Context context) { 
	        mUrl = url; 
	        mContext = context;
	    }
	  
	    @Override  
	    public void onClick(View widget) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
			// The new-task flag lets startActivity work even when the stored context is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
	    }  
	}  
	/**
	 * Both userStr and policyStr must occur in text; if one is absent, indexOf gives -1 and
	 * setSpan rejects the negative start. The same url is used for both phrases.
	 */
	public static void _PolicyDialog(final String text,
			final String userStr, final String policyStr, final boolean showCN,
            final String url, final String extra) {
		
		// Views and dialogs must be created on the UI thread, so all of the building is posted
		// there.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run() {
				
				SpannableString span = new SpannableString(text);
				
				int start = text.indexOf(userStr);
	            // The span length uses the trimmed string. For text "Read Terms of Use" and
	            // userStr "Terms ", start is 5 and the length is 5, so the span covers 5..10,
	            // which is "Terms".
	            span.setSpan(new ForegroundColorSpan(Color.GREEN), start, start + userStr.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	            
	            span.setSpan(new MyURLSpan(url, UnityPlayer.currentActivity), start, start + userStr.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
				
	            start = text.indexOf(policyStr);
	            span.setSpan(new ForegroundColorSpan(Color.GREEN), start, start + policyStr.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	            
	            span.setSpan(new MyURLSpan(url, UnityPlayer.currentActivity), start, start + policyStr.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
				
				AlertDialog policyDialog = new AlertDialog.Builder(UnityPlayer.currentActivity)
					.setPositiveButton(showCN?"同意":"Agree", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							UnityPlayer.UnitySendMessage("DuoGuSdk.SDKUtility","AgreePolicy","");
						}
					})
					.setNegativeButton(showCN?"拒绝":"Disagree", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							UnityPlayer.UnitySendMessage("DuoGuSdk.SDKUtility","DisagreePolicy","");
						}
						
					})
					.create();
				policyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (keyEvent.getRepeatCount() == 0) {
                                }
                                break;
                            case KeyEvent.KEYCODE_HOME:
                                break;

                        }
                        // Returning false leaves every key to the dialog's default handling.
                        return false;
                    }
                });
				policyDialog.setCanceledOnTouchOutside(false);
				// With both touch-outside and back-key cancelling disabled, the dialog can be
				// closed only through one of the two buttons.
				policyDialog.setCancelable(false);
				
				TextView view = new TextView(UnityPlayer.currentActivity);
				view.setText(span);
				// Without LinkMovementMethod, the ClickableSpans would not receive taps.
				view.setMovementMethod(LinkMovementMethod.getInstance());  
				policyDialog.setView(view);
				
				policyDialog.show();
			}
		});
	}
}
