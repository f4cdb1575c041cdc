/*
 * Runnable that performs one of two UI actions on the given main activity, chosen by the action
 * code. Code 0 unwinds the screen. It unlocks back handling, hides the keyboard and closes an open
 * slide menu. If nothing remains to pop, it finishes the activity with result 15012; otherwise it
 * queues a pop on the fragment manager and restores the title and header buttons. Any other code
 * only makes mainLayout visible.
 */
package unnamed;

import android.view.View;

import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.account.ui.custom.SlideMenu;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final JoypleMainActivity activity;

    public MainActivityTask(JoypleMainActivity joypleMainActivity, int i) {
        this.action = i;
        this.activity = joypleMainActivity;
    }

    @Override
    public final void run() {
        String name;
        int size;
        JoypleMainActivity joypleMainActivity = this.activity;
        switch (action) {
            case 0: {
                final int key_NO_CONTAINER = JoypleMainActivity.NO_CONTAINER;
                joypleMainActivity.unlockBackPress();
                if (joypleMainActivity.backgroundLayout != null) {
                    joypleMainActivity.hideSoftKeyboard(joypleMainActivity.backgroundLayout);
                }
                if (joypleMainActivity.slideMenu != null) {
                    SlideMenu slideMenu = joypleMainActivity.slideMenu;
                    // An open slide menu is closed and the run ends there, so that call neither
                    // pops nor finishes.
                    if (slideMenu.opened) {
                        slideMenu.close();
                        return;
                    }
                }
                // A null list at fragmentManager().d counts as size 0, which finishes the
                // activity.
                if (joypleMainActivity.fragmentManager().d != null) {
                    size = joypleMainActivity.fragmentManager().d.size();
                } else {
                    size = 0;
                }
                if (size == 0) {
                    joypleMainActivity.setResult(15012);
                    joypleMainActivity.finish();
                    return;
                }
                name = ((androidx.fragment.app.a) joypleMainActivity.fragmentManager().d.get(size - 1)).i;
                // Null is normalized to an empty string so one length check covers both cases.
                if (name == null) {
                    name = "";
                }
                if (name.length() == 0) {
                    joypleMainActivity.setResult(15012);
                    joypleMainActivity.finish();
                    return;
                }
                FragmentArgs fragmentArgs = FragmentArgs.valueOf(name);
                // For this entry the run ends with nothing popped and the title and buttons left
                // unchanged.
                if (fragmentArgs == FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
                    return;
                }
                // Value 2 with an earlier entry present pops by that earlier entry's i string with
                // flag 1; for example, with size 3 the entry at index 1 is used. Otherwise a pop
                // with a null name and flag 0 is queued.
                if (size > 1 && fragmentArgs.value == 2) {
                    androidx.fragment.app.a previous = (androidx.fragment.app
                            .a) joypleMainActivity.fragmentManager().d.get(size - 2);
                    // These getClass() calls throw NullPointerException if the reference is null,
                    // before any pop is queued.
                    previous.getClass();
                    androidx.fragment.app.q manager = joypleMainActivity.fragmentManager();
                    String previousName = previous.i;
                    manager.getClass();
                    manager.q(new PopBackStackOp(manager, previousName, -1, 1), false);
                    joypleMainActivity.updateTitle(joypleMainActivity.screenType);
                } else {
                    androidx.fragment.app.q manager = joypleMainActivity.fragmentManager();
                    manager.getClass();
                    manager.q(new PopBackStackOp(manager, (String) null, -1, 0), false);
                    joypleMainActivity.updateTitle(joypleMainActivity.screenType);
                }
                // Visibility 4 is View.INVISIBLE, which hides preButtonLayout but keeps its layout
                // space.
                View preButtonLayout = joypleMainActivity.preButtonLayout;
                if (preButtonLayout != null) {
                    preButtonLayout.setVisibility(4);
                }
                // The menu button becomes visible (0 is View.VISIBLE) only in the account setting
                // and guest link modes.
                if (joypleMainActivity.uiType == LoginMode.ACCOUNT_SETTING_UI || joypleMainActivity.uiType == LoginMode.GUEST_ACCOUNT_LINK_UI) {
                    View menuButtonLayout = joypleMainActivity.menuButtonLayout;
                    if (menuButtonLayout != null) {
                        menuButtonLayout.setVisibility(0);
                    }
                }
                return;
            }
            default: {
                int key_NO_CONTAINER = JoypleMainActivity.NO_CONTAINER;
                View mainLayout = joypleMainActivity.mainLayout;
                if (mainLayout != null) {
                    mainLayout.setVisibility(0);
                    return;
                }
                return;
            }
        }
    }
}
