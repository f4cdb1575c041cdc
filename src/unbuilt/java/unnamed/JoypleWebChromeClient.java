/*
 * A WebChromeClient whose behavior depends on the mode and the host it is given. Mode 1 hosts a
 * WebViewDialog and removes closed popup views from it. Mode 0 hosts
 * JoypleCustomerServiceActivity, where it shows JavaScript alerts as native dialogs and opens an
 * image picker. Every other mode-and-callback combination falls back to the default
 * WebChromeClient behavior.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvano.platform.account.ui.JoypleCustomerServiceActivity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class JoypleWebChromeClient extends WebChromeClient {

    public final int mode;
    public final Object host;
    
    public JoypleWebChromeClient(Object host, int i) {
    		this.mode=i;
        this.host=host;
    }

    @Override
    public void onCloseWindow(WebView view){
	    switch(this.mode){
	      case 1:
		       WebViewDialog dialog = (WebViewDialog)host;
		       // The view is detached from the dialog's container before being destroyed, so no
		       // destroyed WebView stays in the layout.
		       dialog.container.removeView(view);
		       view.destroy();
		       break;
		    default:
		       super.onCloseWindow(view);
	    }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	switch(this.mode){
	    case 0: 
		    JoypleCustomerServiceActivity activity=(JoypleCustomerServiceActivity) host;
		    ArrayList dialogQueue=UiUtils.dialogQueue;

		    final JsResult jsResult=result;
		    // Prefixing with "" turns a null message into the text "null" instead of throwing. The
		    // dialog cannot be cancelled, so the page's alert is released through the OK button's
		    // confirm.
		    new AlertDialog.Builder(activity).setMessage(""+message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface d, int which) {
		            jsResult.confirm();
		        }
		    }).setCancelable(false).create().show();
		    // Returning true tells the WebView that this client handles the alert and will answer
		    // the JsResult itself.
		    return true;
		    	
		default:
		    return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback callback, WebChromeClient.FileChooserParams params){
      switch(mode){
         case 0:
            // Limits the picker to openable content of any image type.
            Intent intent=new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");

            JoypleCustomerServiceActivity activity=(JoypleCustomerServiceActivity) host;
            Intent chooser=Intent.createChooser(intent,"Galvano");
            FileChooserResultHandler resultHandler=new FileChooserResultHandler(this, callback, 0);

            ConcurrentHashMap handlers = ActivityResultHandlers.handlers;

            // The result handler is stored under the same request code, 15003, that starts the
            // chooser. Because true is returned, the WebView expects the callback to be answered
            // later, through that handler.
            activity.startActivityForResult(chooser, 15003);
            ActivityResultHandlers.handlers.put(15003, resultHandler);
            return true;
         default:
            return super.onShowFileChooser(view, callback, params);
      }
    }
}
