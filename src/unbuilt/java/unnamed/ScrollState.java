/*
 * Holds a scroll position in snapshot int states, with the offset starting at 0 and the maximum at
 * Integer.MAX_VALUE. Scrolling is delegated to a DefaultScrollableState built around a delta
 * callback on this instance, so scroll, isScrollInProgress and dispatchRawDelta all pass straight
 * through to it. canScrollForward and canScrollBackward read derived states built from
 * ScrollStateCheck over this instance.
 */
package unnamed;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScrollState implements ScrollableState {
	public static final ValueDelegate SAVER;
	public final ParcelableSnapshotMutableIntState valueState;
	public final ParcelableSnapshotMutableIntState offsetState;
	public final ParcelableSnapshotMutableIntState maxValueState;

	public final MutatorMutex mutex;
	public float pendingDelta;

	public final DefaultScrollableState scrollableState;
	public final DerivedState canScrollBackwardState;
	public final DerivedState canScrollForwardState;

	static {
		PropertyMergeFunction save = PropertyMergeFunction.SCROLL_SAVE;
		EntryFormatter restore = EntryFormatter.SCROLL_RESTORE;
		ValueDelegate autoSaver = SaverDefaults.AUTO_SAVER;
		SAVER = new ValueDelegate(24, save, restore);
	}

	public ScrollState(int initial) {
		this.valueState = SnapshotStates.mutableIntStateOf(initial);
		this.offsetState = SnapshotStates.mutableIntStateOf(0);
		this.mutex = new MutatorMutex();
		this.maxValueState = SnapshotStates.mutableIntStateOf(Integer.MAX_VALUE);
		DescriptorBuilderLambda function1 = new DescriptorBuilderLambda(this, 14);
		this.scrollableState = new DefaultScrollableState(function1);
		this.canScrollBackwardState = StateUtils.derivedStateOf(new ScrollStateCheck(this, 3));
		this.canScrollForwardState = StateUtils.derivedStateOf(new ScrollStateCheck(this, 2));
	}

	@Override
	public final Object scroll(MutatePriority scrollPriority, Function2 block, ContinuationImpl $completion) {
		Object scroll = this.scrollableState.scroll(scrollPriority, block, $completion);
		// Returns the COROUTINE_SUSPENDED marker unchanged when the delegate suspends, and Unit in
		// every other case, whatever the delegate returned.
		return scroll == SuspendState.COROUTINE_SUSPENDED ? scroll : Unit.INSTANCE;
	}

	@Override
	public final boolean isScrollInProgress() {
		return this.scrollableState.isScrollInProgress();
	}

	@Override
	public final boolean canScrollForward() {
		// The cast unboxes the derived Boolean, so a null value would throw NullPointerException.
		return (Boolean) this.canScrollForwardState.getValue();
	}

	@Override
	public final boolean canScrollBackward() {
		return (Boolean) this.canScrollBackwardState.getValue();
	}

	@Override
	public final float dispatchRawDelta(float delta) {
		return this.scrollableState.dispatchRawDelta(delta);
	}
}
