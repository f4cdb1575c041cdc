/*
 * Implements FragmentTransitionBase's operations on platform Transition objects passed as Object,
 * casting each to Transition or TransitionSet. Targeting methods walk TransitionSet trees
 * recursively. addTargets fills only leaves that have no targets of any kind, and replaceTargetsIn
 * swaps view targets only in leaves whose current view targets match the list to remove. The merge
 * methods combine up to three transitions into TransitionSets, and the listener and epicenter
 * methods attach helper objects to a transition.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class AndroidTransitionImpl extends FragmentTransitionBase {
    /**
     * True when the transition names targets by id, name or type; its view targets from getTargets
     * are not checked here.
     */
    public static boolean hasNonEmptyTargets(Transition transition) {
        return (FragmentTransitionBase.isNullOrEmpty(transition.getTargetIds()) && FragmentTransitionBase.isNullOrEmpty(transition.getTargetNames()) && FragmentTransitionBase.isNullOrEmpty(transition.getTargetTypes())) ? false : true;
    }

    @Override // unnamed.FragmentTransitionBase
    public final void addTarget(View view, Object transitionObject) {
        // A null transition is ignored here, as in setEpicenterRect; cloneTransition and
        // wrapTransitionInSet return null for it.
        if (transitionObject != null) {
            ((Transition) transitionObject).addTarget(view);
        }
    }

    @Override // unnamed.FragmentTransitionBase
    public final void addTargets(Object transitionObject, ArrayList targets) {
        Transition transition = (Transition) transitionObject;
        if (transition != null) {
            // The set's own targets are not changed; each child is handled by recursion, so nested
            // sets are walked down to their leaves.
            boolean isSet = transition instanceof TransitionSet;
            int i = 0;
            if (isSet) {
                TransitionSet transitionSet = (TransitionSet) transition;
                int transitionCount = transitionSet.getTransitionCount();
                while (i < transitionCount) {
                    addTargets(transitionSet.getTransitionAt(i), targets);
                    i++;
                }
                return;
            }
            // A leaf that already has ids, names, types or views as targets keeps them unchanged,
            // so existing targeting is not widened; only untargeted leaves receive every view in
            // targets.
            if (hasNonEmptyTargets(transition) || !FragmentTransitionBase.isNullOrEmpty(transition.getTargets())) {
                return;
            }
            int size = targets.size();
            while (i < size) {
                transition.addTarget((View) targets.get(i));
                i++;
            }
        }
    }

    @Override // unnamed.FragmentTransitionBase
    public final void beginDelayedTransition(ViewGroup viewGroup, Object transitionObject) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) transitionObject);
    }

    @Override // unnamed.FragmentTransitionBase
    public final boolean canHandle(Object transitionObject) {
        return transitionObject instanceof Transition;
    }

    @Override // unnamed.FragmentTransitionBase
    public final Object cloneTransition(Object transitionObject) {
        if (transitionObject != null) {
            return ((Transition) transitionObject).clone();
        }
        return null;
    }

    @Override // unnamed.FragmentTransitionBase
    public final Object mergeTransitionsInSequence(Object firstObject, Object secondObject, Object lastObject) {
        Transition transition = (Transition) firstObject;
        Transition secondTransition = (Transition) secondObject;
        Transition lastTransition = (Transition) lastObject;
        // With only one of the first two present, that one is used alone. With both, they are
        // wrapped in a TransitionSet with ordering 1, which is TransitionSet.ORDERING_SEQUENTIAL,
        // so the second starts after the first ends.
        if (transition == null || secondTransition == null) {
            transition = transition != null ? transition : secondTransition != null ? secondTransition : null;
        } else {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(transition);
            transitionSet.addTransition(secondTransition);
            transitionSet.setOrdering(1);
            transition = transitionSet;
        }
        // The last transition is grouped with the combined result in a set left at the default
        // together ordering, so the two run alongside each other. For first A, second null and
        // last C, the result is a set holding A and C.
        if (lastTransition == null) {
            return transition;
        }
        TransitionSet wrapper = new TransitionSet();
        if (transition != null) {
            wrapper.addTransition(transition);
        }
        wrapper.addTransition(lastTransition);
        return wrapper;
    }

    @Override // unnamed.FragmentTransitionBase
    public final Object mergeTransitionsTogether(Object firstObject, Object secondObject, Object thirdObject) {
        // Always returns a set, even one with no children when all three arguments are null.
        TransitionSet transitionSet = new TransitionSet();
        if (firstObject != null) {
            transitionSet.addTransition((Transition) firstObject);
        }
        if (secondObject != null) {
            transitionSet.addTransition((Transition) secondObject);
        }
        if (thirdObject != null) {
            transitionSet.addTransition((Transition) thirdObject);
        }
        return transitionSet;
    }

    @Override // unnamed.FragmentTransitionBase
    public final void scheduleHideFragmentView(Object transitionObject, View view, ArrayList views) {
        ((Transition) transitionObject).addListener(new ViewTargetListener(view, views));
    }

    /**
     * All three transition and target-list pairs go to one GroupTransitionListener together with
     * this implementation. The transition it is registered on must be non-null, since it is cast
     * and used directly.
     */
    @Override // unnamed.FragmentTransitionBase
    public final void scheduleRemoveTargets(Object transitionObject, final Object firstObject, final ArrayList firstTargets, final Object secondObject, final ArrayList secondTargets, final Object thirdObject, final ArrayList thirdTargets) {
        ((Transition) transitionObject).addListener(new GroupTransitionListener(this, firstObject, firstTargets, secondObject, secondTargets, thirdObject, thirdTargets));
    }

    @Override // unnamed.FragmentTransitionBase
    public final void setEpicenterFromView(View view, Object transitionObject) {
        // A null view leaves the transition's epicenter unchanged. Otherwise getBoundsOnScreen
        // fills a new Rect with the view's on-screen bounds, and that Rect becomes the epicenter.
        if (view != null) {
            Transition transition = (Transition) transitionObject;
            Rect rect = new Rect();
            FragmentTransitionBase.getBoundsOnScreen(rect, view);
            transition.setEpicenterCallback(new EpicenterRectCallback(0, rect));
        }
    }

    @Override // unnamed.FragmentTransitionBase
    public final void setEpicenterRect(Object transitionObject, Rect rect) {
        if (transitionObject != null) {
            ((Transition) transitionObject).setEpicenterCallback(new EpicenterRectCallback(1, rect));
        }
    }

    /**
     * The transition must be non-null; the runnable is handed to a RunnableTransitionListener that
     * is added to it.
     */
    @Override // unnamed.FragmentTransitionBase
    public final void setListenerForTransitionEnd(Object transitionObject, final Runnable runnable) {
        ((Transition) transitionObject).addListener(new RunnableTransitionListener(runnable));
    }

    @Override // unnamed.FragmentTransitionBase
    public final void setSharedElementTargets(Object transitionObject, View view, ArrayList targets) {
        // The transition must be a TransitionSet, since it is cast without a check.
        TransitionSet transitionSet = (TransitionSet) transitionObject;
        List<View> setTargets = transitionSet.getTargets();
        // The set's view targets are rebuilt by editing the list getTargets returns. It is
        // cleared, then filled with the views captureTransitioningViews collects under each shared
        // element, then the given view.
        setTargets.clear();
        int size = targets.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionBase.captureTransitioningViews((View) targets.get(i), setTargets);
        }
        setTargets.add(view);
        // The view is also appended to the caller's targets list, so that list grows by one.
        // addTargets then gives the whole list to every untargeted leaf inside the set.
        targets.add(view);
        addTargets(transitionSet, targets);
    }

    @Override // unnamed.FragmentTransitionBase
    public final void swapSharedElementTargets(Object transitionObject, ArrayList removeTargets, ArrayList replacementTargets) {
        TransitionSet transitionSet = (TransitionSet) transitionObject;
        if (transitionSet != null) {
            // The set's own view targets become exactly the replacements; replaceTargetsIn then
            // updates the matching leaves below it.
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(replacementTargets);
            replaceTargetsIn(transitionSet, removeTargets, replacementTargets);
        }
    }

    @Override // unnamed.FragmentTransitionBase
    public final Object wrapTransitionInSet(Object transitionObject) {
        if (transitionObject == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transitionObject);
        return transitionSet;
    }

    /**
     * Sets recurse into each child; a leaf is changed only when it passes the checks below.
     */
    public final void replaceTargetsIn(Object transitionObject, ArrayList removeTargets, ArrayList replacementTargets) {
        Transition transition = (Transition) transitionObject;
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (!isSet) {
            if (hasNonEmptyTargets(transition)) {
                return;
            }
            List<View> targets = transition.getTargets();
            // The leaf must target exactly the views to remove: the same count with all of them
            // contained, though order may differ. Any other leaf, or one with no target list, is
            // left alone.
            if (targets == null || targets.size() != removeTargets.size() || !targets.containsAll(removeTargets)) {
                return;
            }
            // A null replacement list adds nothing, so a matching leaf simply loses its old
            // targets.
            int size = replacementTargets == null ? 0 : replacementTargets.size();
            // Replacements are added before the old views are removed. For targets [a, b], remove
            // list [b, a] and replacements [c], the leaf goes from [a, b] to [a, b, c] to [c].
            while (i < size) {
                transition.addTarget((View) replacementTargets.get(i));
                i++;
            }
            for (int index = removeTargets.size() - 1; index >= 0; index--) {
                transition.removeTarget((View) removeTargets.get(index));
            }
            return;
        }
        TransitionSet transitionSet = (TransitionSet) transition;
        int transitionCount = transitionSet.getTransitionCount();
        while (i < transitionCount) {
            replaceTargetsIn(transitionSet.getTransitionAt(i), removeTargets, replacementTargets);
            i++;
        }
    }
}
