/*
 * Dialog element that wraps its child layout in a FrameLayout and shows it inside an AlertDialog
 * built on the first show. show and showModal post showDialog to the UI thread, which reshows an
 * existing dialog or builds a new one. close dismisses the dialog and drops it so that the next
 * show rebuilds it. While the dialog is shown, the activity decor view's tag holds the dialog's
 * decor view, and the back key first hides the keyboard, then runs the onkeydown script or
 * callback. The dialog is never placed in its parent's layout.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;
import com.alipay.tag.html.Html;

public class TDialog extends TBaseComponent {

   /**
    * Non-null from showDialog until close or destroy.
    */
   protected AlertDialog mDialog; 
   /**
    * Holds the state last set by setOpen. close resets it, but show does not.
    */
   private boolean open;
   /**
    * Created once in inflateView to hold mLayout. It is moved into a fresh mPPLayout each time the
    * dialog is built.
    */
   private FrameLayout mParentLayout;
   /**
    * The content root given to the dialog. It is null whenever the dialog is not shown.
    */
   private LinearLayout mPPLayout;

   public TDialog(TemplateLayoutParams p, TemplateWindow templateview) {
       super(p,templateview);
       mParentLayout = null;
       mPPLayout = null;
   }
 
   
   public View getCurrentRootLayout() {
	   // Returns null unless the dialog is showing, so using the result as a tag clears it.
	   if(mDialog != null && mPPLayout != null && mDialog.isShowing()) {
		   return mDialog.getWindow().getDecorView();
	   }
	   return null;
   }
   
   @Override
   void resetElementView(Activity context, boolean defaultKeyboard) {
       super.resetElementView(context, defaultKeyboard);
   }
   
   public Spanned getText() {
       if (!TextUtils.isEmpty(mProparser.text)) {
           // The element text is run through markUp, then parsed as HTML at the device density.
           return Html.fromHtml(UiUtil.DP, markUp(mProparser.text));
       }
       return null;
   }
   
   @Override
   void inflateView(Activity context) {
	   super.inflateView(context);
       mParentLayout = new FrameLayout(context);
       // This frame, not mLayout itself, is what gets placed in the dialog.
       mParentLayout.addView(mLayout);
   }

   @Override
        public void extendParentProperty(TemplateLayoutParams node) {
            super.extendParentProperty(node);
           // Text decoration, overflow and white-space are inherited from the parent only when
           // this element leaves them unset.
           if (mProparser.textDecoration == null && node.textDecoration != null) {
                mProparser.textDecoration = node.textDecoration;
            }
            
           if(mProparser.textOverflow == null && node.textOverflow != null) {
               mProparser.textOverflow = node.textOverflow;
            }
            
            if (TextUtils.isEmpty(mProparser.whiteSpace) && !TextUtils.isEmpty(node.whiteSpace)) {
                mProparser.whiteSpace = node.whiteSpace;
            }
        }
   
   @Override
   public void fillElementView(Activity context) {
       super.fillElementView(context);
   }

   @Override
   public void putJsConfig(TScriptConfigHelper helper, String name) throws NoSuchMethodException {
       super.putJsConfig(helper, name);
       helper.putFieldConfig(name, "innerText", null, getClass().getMethod("setInnerHtml", String.class));
       helper.putFieldConfig(name, "open", null, getClass().getMethod("setOpen", Boolean.class));
       helper.putMethodConfig(name, "show", getClass().getMethod("show"));
       helper.putMethodConfig(name, "showModal", getClass().getMethod("showModal"));
       helper.putMethodConfig(name, "close", getClass().getMethod("close"));
   }
   
   public void setOpen(final Boolean flag) {
       // Acts only on a change from the tracked state, so calling setOpen(true) twice shows the
       // dialog once.
       if (open != flag) {
           if (flag) {
               show();
           }else {
               close();
           }
           open = flag;
       }
   }

   @Override
   public String getJsObjName() {
       return "dialog";
   }

   protected int getDefaultGravity() {
       return Gravity.LEFT;
   }

   public void show() {
	      mWindow.getContext().runOnUiThread(new Runnable(){

	            @Override
	            public void run() {
	           	 showDialog(false);
	            }
	   });
   }
   
   private void showDialog(boolean  modal) {
       if (mDialog != null) {
           // An existing dialog is reshown rather than rebuilt, and exceptions from show are
           // swallowed.
           if (!mDialog.isShowing()) {
        	   try {
            	  mDialog.show();
        	   }catch(Exception e) {
        		   
        	   }
           }
           return;
       }
       Context ctx = mLayout.getContext();
       mPPLayout = new LinearLayout(ctx);
       mPPLayout.setOrientation(LinearLayout.VERTICAL);
       mPPLayout.setId(ResUtils.getId("dialog_linear_layout"));
       
       // With weight 1 the frame fills the vertical content root.
       LinearLayout.LayoutParams pllp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                       FrameLayout.LayoutParams.MATCH_PARENT, 1.0f);  
       
       mParentLayout.setLayoutParams(pllp);
       mPPLayout.addView(mParentLayout);
       
       if (UiUtil.isOppoDevice()) {
           mDialog = new AlertDialog.Builder(ctx, android.R.style.Theme_Holo_Light_Dialog_MinWidth).create();
           mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       } else {
           mDialog = new AlertDialog.Builder(ctx).create();
       }
       // Touching outside cancels the dialog only when modal is true.
       mDialog.setCanceledOnTouchOutside(modal);
       try {
    	   mDialog.show();
       }catch(Exception e) {
    	  
       }
       // 在Activity根视图上记录当前对话框的根视图
       mWindow.getContext().getWindow().getDecorView().setTag(getCurrentRootLayout());
       mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

           @Override
           public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               // On a back-key press, the keyboard is hidden first, and that alone consumes the
               // key. Otherwise the onkeydown script takes precedence over a registered callback.
               if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                   if (mWindow.hiddenKeyboardService(getCurrentRootLayout(), false)) {
                       return true;
                   }
                   if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
                       return mWindow.executePropertyScript(mProparser.onKeyDownScript, ScriptPropertyType.onkeydown);
                   } else if (!TextUtils.isEmpty(mOnkeydownKey)) {
                       return mWindow.callJsMethod(mOnkeydownKey, new Object[] { getWindow().getEvent() });
                   } 
                 
               }
               return false;
           }
       });
       // Keeps the soft keyboard hidden on open, and clears the flags that would stop the dialog
       // taking focus or input-method input.
       mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
       // 指定Dialog宽高
       if (mProparser.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
       	int width = UiUtil.convertPxToDp(mProparser.widthStr);
       	mProparser.width = width;
       }
       if (mProparser.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
       	int height = UiUtil.convertPxToDp(mProparser.heightStr);
       	mProparser.height = height;
       }
       mProparser.gravity = Gravity.CENTER;
       // The dialog window fills the screen, and the element's centered size places the content
       // within it.
       mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
       mDialog.getWindow().setGravity(Gravity.CENTER);
       mDialog.setContentView(mPPLayout);
       View decorview = mWindow.getBodyElement().getElementView();
       decorview.setBackgroundDrawable(decorview.getBackground());
   }
   
   public void showModal() {
	      mWindow.getContext().runOnUiThread(new Runnable(){

	            @Override
	            public void run() {
	           	 showDialog(false);
	            }
	   });
   }
   
   public void close() {
	   // Reset at once, before the posted dismiss runs, so that a following setOpen(true) is not
	   // ignored.
	   open = false;
	   mWindow.getContext().runOnUiThread(new Runnable(){

		   @Override
		   public void run() {
			   if(mDialog != null && mDialog.isShowing()) {
				   // Hides the keyboard, and destroys the template keyboard attached to the dialog
				   // when the default keyboard is not in use.
				   mWindow.hiddenKeyboardService(getCurrentRootLayout(),true);
				   if(!mWindow.isDefaultKeyboard()) {
					   mWindow.getTemplateKeyboardService().destroyKeyboard(mDialog.getWindow().getDecorView());
				   }
				   mDialog.dismiss();
				   mWindow.getContext().getWindow().getDecorView().setTag(null);
				   // Detaching the frame lets the next showDialog add it to a new root. A view
				   // that still has a parent cannot be added again.
				   mPPLayout.removeView(mParentLayout);
				   mPPLayout = null;
				   mDialog = null;
			   }
		   }
	   });
   }

   public void setInnerHtml(String html) {
       mProparser.text = html;
       // mDialog exists only between showDialog and close, so the message is applied only while
       // the dialog is open.
       if (mDialog != null) {
           mDialog.setMessage(getText());
       }
   }
   @Override
   public void destroy() {
       if(this.mWindow != null && this.mWindow.getContext() != null) {
           // Clears the dialog decor view recorded on the activity's root view.
           this.mWindow.getContext().getWindow().getDecorView().setTag(null);
       }
       if(mDialog != null && mDialog.isShowing()) {
           mDialog.dismiss();
           mDialog = null;
       }
       mParentLayout = null;
       mPPLayout = null;
        super.destroy();
    }
   
   @Override
   protected boolean shouldLayoutByParent() {
       return false;
   }
   
}
