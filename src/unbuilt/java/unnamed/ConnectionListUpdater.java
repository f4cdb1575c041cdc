/*
 * Rebuilds or scrolls an account settings screen on the fragment it was built with, chosen by an
 * action code. Action 0 empties both row containers and walks the session's linked services. For
 * each one it inflates a row, styles it for a recognised login type and places it in the connected
 * list or the add list. It then shows or hides each list and its title by what the walk found. Any
 * other action only scrolls the fragment's scroll view to the top.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvano.gw.R;
import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.ui.custom.LocalTextView;

import java.util.ArrayList;

public final class ConnectionListUpdater implements Runnable {
   private final int action;
   private final AccountSettingsFragment fragment;

   public ConnectionListUpdater(AccountSettingsFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public void run() {
      int action = this.action;
      AccountSettingsFragment fragment = this.fragment;
      switch (action) {
         case 0: {
            // Both containers are emptied first so repeated runs do not stack duplicate rows; a
            // null container is skipped here and wherever it is used later.
            ViewGroup connectLayout = fragment.connectLayout;
            if (connectLayout != null) {
               connectLayout.removeAllViews();
            }
            ViewGroup addLayout = fragment.addLayout;
            if (addLayout != null) {
               addLayout.removeAllViews();
            }
            String configTag = JoypleConfig.TAG;
            // The list holds untyped items, and each one is cast to LinkedService, so an element
            // of any other type throws ClassCastException.
            ArrayList linkedServices = SessionManager.INSTANCE.accountInfo.services;
            int size = linkedServices.size();
            boolean hasConnected = false;
            boolean hasUnconnected = false;
            int index = 0;
            while (index < size) {
               Object item = linkedServices.get(index);
               // The index advances before the rest of the body, so the continue in the default
               // branch below still moves on to the next item.
               index++;
               LinkedService linkedService = (LinkedService) item;
               JoypleService service = JoypleServices.findService(linkedService.loginCode);
               // isConnected returns an int and only 1 counts as connected; a service that cannot
               // be found counts as not connected.
               boolean serviceConnected = service != null && service.isConnected() == 1;
               LoginType loginType = LoginType.fromCode(linkedService.loginCode);
               // The section flags are set before the row type is checked, and from the service
               // found by the linked code rather than the one found by loginType.code below; a
               // GUEST login always counts as unconnected.
               if (serviceConnected && loginType != LoginType.GUEST) {
                  hasConnected = true;
               } else {
                  hasUnconnected = true;
               }
               // The activity is only needed for the two text colour lookups in the styling
               // switch.
               HostActivity activity = fragment.activity;
               // A fresh row with no parent is inflated for every linked service, and its child
               // views are found by resource names resolved at run time.
               View itemView = fragment.getLayoutInflater().inflate(ResourceUtils.getResourceId("joyple_connect_item", "layout"), null);
               RelativeLayout layoutView = itemView.findViewById(ResourceUtils.getResourceId("joyple_connect_layout", "id"));
               ImageView logoView = itemView.findViewById(ResourceUtils.getResourceId("joyple_connect_img", "id"));
               LocalTextView textView = itemView.findViewById(ResourceUtils.getResourceId("joyple_connect_text", "id"));
               RelativeLayout buttonView = itemView.findViewById(ResourceUtils.getResourceId("joyple_connect_btn", "id"));
               JoypleService loginService = JoypleServices.findService(loginType.code);
               // This connected flag, not the one used for the section flags, decides which list
               // the row joins and whether it shows the service ID.
               boolean connected = loginService != null && loginService.isConnected() == 1;
               String serviceId;
               if (loginService != null) {
                  serviceId = loginService.getServiceId();
               } else {
                  serviceId = null;
               }
               // A null or empty service ID falls back to the localized no-info text, so the
               // connected row always has text to show.
               if (serviceId == null || serviceId.length() == 0) {
                  serviceId = UiStrings.get("ui_profile_no_info");
               }
               // Style the row by the login type's position in the enum; other types get no row.
               switch (loginType.ordinal()) {
                  case 3:
                     layoutView.setBackgroundResource(R.drawable.joyple_email_btn);
                     logoView.setBackgroundResource(R.drawable.logo_email);
                     textView.setText(UiStrings.get("ui_profile_sign_in_email"));
                     // Only in case 3 does a connected service also reveal the email info view and
                     // store the service ID in placeholderText.
                     if (connected) {
                        View emailInfoView = fragment.emailInfoView;
                        if (emailInfoView != null) {
                           emailInfoView.setVisibility(View.VISIBLE);
                        }
                        fragment.placeholderText = serviceId == null ? "" : serviceId;
                     }
                     break;
                  case 4:
                     layoutView.setBackgroundResource(R.drawable.joyple_facebook_btn);
                     logoView.setBackgroundResource(R.drawable.logo_facebook);
                     textView.setText(UiStrings.get("ui_profile_sign_in_facebook"));
                     break;
                  case 5:
                     layoutView.setBackgroundResource(R.drawable.joyple_google_btn);
                     logoView.setBackgroundResource(R.drawable.logo_google);
                     textView.setTextColor(ColorUtils.getColor(activity, R.color.JoypleGoogleTextColor));
                     textView.setText(UiStrings.get("ui_profile_sign_in_google"));
                     break;
                  case 6:
                     layoutView.setBackgroundResource(R.drawable.joyple_x_btn);
                     logoView.setBackgroundResource(R.drawable.logo_x);
                     textView.setText(UiStrings.get("ui_profile_sign_in_x"));
                     break;
                  case 12:
                     layoutView.setBackgroundResource(R.drawable.joyple_apple_btn);
                     logoView.setBackgroundResource(R.drawable.logo_apple);
                     textView.setTextColor(ColorUtils.getColor(activity, R.color.Black));
                     textView.setText(UiStrings.get("ui_profile_sign_in_apple"));
                     break;
                  case 13:
                     layoutView.setBackgroundResource(R.drawable.joyple_vtc_btn);
                     logoView.setBackgroundResource(R.drawable.logo_vtc);
                     textView.setText("Sign in with GoPlayID");
                     break;
                  case 14:
                     layoutView.setBackgroundResource(R.drawable.joyple_line_btn);
                     logoView.setBackgroundResource(R.drawable.logo_line_divider);
                     textView.setText(UiStrings.get("ui_profile_sign_in_line"));
                     break;
                  case 15:
                     layoutView.setBackgroundResource(R.drawable.joyple_discord_btn);
                     logoView.setBackgroundResource(R.drawable.logo_discord);
                     textView.setText(UiStrings.get("ui_profile_sign_in_discord"));
                     break;
                  // Unrecognised types skip the rest of the loop body, so no row is attached, yet
                  // the flags set above still count them when section visibility is decided.
                  default:
                     continue;
               }
               // A connected row shows the service ID in place of the sign-in label and gets no
               // click listener.
               if (connected) {
                  textView.setText(serviceId);
                  ViewGroup connectedList = fragment.connectLayout;
                  if (connectedList != null) {
                     connectedList.addView(itemView);
                  }
               } else if (loginType != LoginType.FACEBOOK) {
                  ViewGroup addList = fragment.addLayout;
                  if (addList != null) {
                     addList.addView(itemView);
                  }
                  buttonView.setOnClickListener(new ConnectClickListener(0, fragment, loginType));
               }
            }
            // Example: one connected service and one unconnected non-FACEBOOK service set both
            // flags, so both lists and both titles are shown; with no linked services both flags
            // stay false and all four views become GONE.
            View connectedListView = fragment.connectLayout;
            if (connectedListView != null) {
               connectedListView.setVisibility(hasConnected ? View.VISIBLE : View.GONE);
            }
            View connectedTitleView = fragment.connectedTitleView;
            if (connectedTitleView != null) {
               connectedTitleView.setVisibility(hasConnected ? View.VISIBLE : View.GONE);
            }
            View addListView = fragment.addLayout;
            if (addListView != null) {
               addListView.setVisibility(hasUnconnected ? View.VISIBLE : View.GONE);
            }
            View addTitleView = fragment.addTitleView;
            if (addTitleView != null) {
               addTitleView.setVisibility(hasUnconnected ? View.VISIBLE : View.GONE);
            }
            return;
         }
         default: {
            // Action codes other than 0 leave the lists as they are and only scroll back to the
            // top-left corner.
            View scrollView = fragment.scrollView;
            if (scrollView != null) {
               scrollView.scrollTo(0, 0);
            }
            return;
         }
      }
   }
}
