/*
 * Keeps a singly linked queue of PlaybackPeriodNode objects, from playingPeriod at the head
 * through readingPeriod to loadingPeriod at the tail, and computes the PeriodInfo of each next
 * node from a timeline, stepping through ad groups, ads and the content between them. The info
 * builders share periodHolder and windowHolder, so their results depend on the order of timeline
 * calls made on them. dequeuePeriod, clearQueue and removeAfter change the links and then call
 * notifyQueueUpdate; updateQueuedPeriods and updatePlaybackPositions check queued nodes against a
 * changed timeline and trim the queue where they no longer fit.
 */
package unnamed;

import android.util.Pair;

public final class PlaybackQueue {
    /**
     * Receives, through clock.c, the DeferredCall that notifyQueueUpdate builds after each queue
     * change.
     */
    public final ut4 clock;
    public final EventListenerSet eventListener;
    /**
     * periodHolder and windowHolder are scratch objects shared by every method here: they are
     * passed into timeline calls and their fields read right after, so a later timeline call may
     * replace what an earlier one left in them.
     */
    public final PeriodHolder periodHolder;
    public final WindowHolder windowHolder;
    /**
     * Tail of the queue; removeAfter makes the node it is given the new tail.
     */
    public PlaybackPeriodNode loadingPeriod;
    /**
     * Head of the queue and start of every walk along next links; null when the queue is empty.
     */
    public PlaybackPeriodNode playingPeriod;
    /**
     * Moved to the next node when the head it points at is dequeued, and reset to the head when
     * removeAfter releases it.
     */
    public PlaybackPeriodNode readingPeriod;
    /**
     * Count of queued nodes; dequeuePeriod and removeAfter lower it once per released node and
     * clearQueue sets it to 0.
     */
    public int length;
    /**
     * Uid and id.d of the front node, saved when the queue empties; resolveMediaPeriodIdForAds
     * reuses the saved id.d as the window sequence number for a period in the same window as that
     * uid.
     */
    public Object oldFrontPeriodUid;
    public long oldFrontPeriodOffset;

    public int currentWindowIndex;

    public boolean shuffleModeEnabled;
    /**
     * Source of new window sequence numbers: each use takes the current value and then increments
     * it, starting from 0.
     */
    public long nextWindowSequenceNumber = 0L;

    public PlaybackQueue(final EventListenerSet eventListener2, final ut4 clock) {
        eventListener = eventListener2;
        this.clock = clock;
        periodHolder = new PeriodHolder();
        windowHolder = new WindowHolder();
    }

    /**
     * Static, so it touches only the holders passed in. It moves periodUid forward past periods
     * taken up by inserted ad groups, then builds an ad k43 when positionUs falls in an ad group,
     * or a content k43 carrying the next ad group index after positionUs otherwise.
     */
    public static k43 resolveMediaPeriodId(mz4 timeline, Object periodUid, long positionUs, long windowSequenceNumber, WindowHolder window, PeriodHolder period) {
        timeline.g(periodUid, period);
        timeline.n(period.windowIndex, window);
        int periodIndex = timeline.b(periodUid);
        Object adjustedPeriodUid = periodUid;

        // Advance to following periods while the current one is taken up by its inserted ad groups
        while (true) {
            int adGroupIndexCount = period.adGroups.adGroupCount;
            if (adGroupIndexCount == 0) break;

            // Advancing is considered only when the ad groups are not a single placeholder group,
            // the first group is server-side inserted, and no group sits at position 0.
            if ((adGroupIndexCount != 1 || !period.isPlaceholderAdGroup(0)) && period.isServerSideInsertedAdGroup(period.adGroups.firstAdGroupIndex) && period.adGroupIndexAt(0L) == -1) {
                // A period with zero duration skips the sum and moves on directly.
                if (period.durationUs != 0L) {
                    long previousAdTime = 0;
                    // Sums contentResumeOffsetUs over groups 0 to maxDiscard, leaving out a
                    // trailing placeholder group: with 3 groups whose last is a placeholder,
                    // maxDiscard is 1; offsets 5000000 and 3000000 sum to 8000000, and a
                    // durationUs of 10000000 exceeds that, so the loop stops on this period.
                    int maxDiscard = adGroupIndexCount - (period.isPlaceholderAdGroup(adGroupIndexCount - 1) ? 2 : 1);
                    for (int i = 0; i <= maxDiscard; i++) {
                        previousAdTime += period.adGroups.getAdGroup(i).contentResumeOffsetUs;
                    }
                    if (period.durationUs > previousAdTime) {
                        break;
                    }
                }
                // The period at periodIndex is fetched into period, and its uid, null-checked
                // through getClass(), becomes the candidate; past the window's lastPeriodIndex the
                // loop ends instead.
                if (periodIndex <= window.lastPeriodIndex) {
                    timeline.f(periodIndex, period, true);
                    adjustedPeriodUid = period.uid;
                    adjustedPeriodUid.getClass();
                    periodIndex++;
                    continue;
                }
            }
            break;

        }

        // period is passed to timeline.g again for the chosen uid, since the loop may have left it
        // holding fields of another period, before its ad groups are checked.
        timeline.g(adjustedPeriodUid, period);
        int adGroupIndex = period.adGroupIndexAt(positionUs);
        // An adGroupIndexAt of -1 means positionUs lies in no ad group, so a content id is built.
        if (adGroupIndex == -1) {
            return new k43(adjustedPeriodUid, windowSequenceNumber, period.adGroupIndexAfter(positionUs));
        }

        return new k43(adjustedPeriodUid, adGroupIndex, period.firstAdIndexToPlay(adGroupIndex), windowSequenceNumber, -1);
    }

    /**
     * Releases the head and returns the node after it, or null when the queue was empty or has
     * just become empty.
     */
    public final PlaybackPeriodNode dequeuePeriod() {
        final PlaybackPeriodNode playbackPeriodNode = playingPeriod;
        if (playbackPeriodNode == null) {
            return null;
        }
        // readingPeriod is moved off the head first so it does not keep pointing at the released
        // node.
        if (playbackPeriodNode == readingPeriod) {
            readingPeriod = playbackPeriodNode.next;
        }
        playbackPeriodNode.release();
        final int i = length - 1;
        length = i;
        // When the last node goes, the tail is cleared and the released head's uid and id.d are
        // saved for resolveMediaPeriodIdForAds.
        if (i == 0) {

            loadingPeriod = null;

            oldFrontPeriodUid = this.playingPeriod.uid;
            oldFrontPeriodOffset = this.playingPeriod.info.id.d;
        }
        // The field still holds the released node here, so this takes its next link.
        playingPeriod = this.playingPeriod.next;
        notifyQueueUpdate();
        return playingPeriod;
    }

    public final void clearQueue() {
        // An empty queue returns without posting an update.
        if (this.length == 0) {
            return;
        }
        PlaybackPeriodNode first = playingPeriod;
        GameUtils.checkNotNull(first);

        // The front node is saved before releasing, as dequeuePeriod does when the queue empties.
        oldFrontPeriodUid = first.uid;
        oldFrontPeriodOffset = first.info.id.d;

        // Each node's next link is read after its release call; all three pointers are cleared
        // afterwards.
        while (first != null) {
            first.release();
            first = first.next;
        }
        playingPeriod = null;
        loadingPeriod = null;
        readingPeriod = null;
        length = 0;
        notifyQueueUpdate();
    }

    /**
     * Builds the PeriodInfo for whatever the timeline puts after mediaPeriodHolder's period;
     * returns null when timeline.d gives -1 or timeline.j gives null.
     */
    public final PeriodInfo getFollowingPeriodInfo(mz4 timeline,
                                              PlaybackPeriodNode mediaPeriodHolder,
                                              long rendererPositionUs) {

        final PeriodInfo mediaPeriodInfo = mediaPeriodHolder.info;
        final k43 id = mediaPeriodInfo.id;

        PeriodHolder h3 = periodHolder;

        // Starts as the current period's requested content position and ends up as the requested
        // content position of the result.
        long endPositionUs = mediaPeriodInfo.requestedContentPositionUs;
        int periodIndex = timeline.b(id.a);
        int followingPeriodIndex = timeline.d(periodIndex, h3, windowHolder, currentWindowIndex, shuffleModeEnabled);
        if (followingPeriodIndex == -1) {
            return null;
        }

        int followingWindowIndex = timeline.f(followingPeriodIndex, h3, true).windowIndex;
        Object followingPeriodUid = h3.uid;
        followingPeriodUid.getClass();
        long windowSequenceNumber = id.d;
        long contentPositionUs = 0L;
        // Only when the following period is the first of its window is a position taken from
        // timeline.j; otherwise the following period starts at 0 and keeps the current window
        // sequence number.
        if (timeline.m(followingWindowIndex, windowHolder, 0L).firstPeriodIndex == followingPeriodIndex) {
            Pair<Object, Long> dacInfo = timeline.j(windowHolder, periodHolder, followingWindowIndex, -9223372036854775807L, Math.max(0L, rendererPositionUs));
            if (dacInfo == null) {
                return null;
            }

            followingPeriodUid = dacInfo.first;
            long offset = (Long) dacInfo.second;
            final PlaybackPeriodNode queuedFollowingPeriodNode = mediaPeriodHolder.next;
            // An already queued next node with the same uid keeps its window sequence number, so
            // recomputing the info leaves its id unchanged; otherwise a fresh number is taken.
            if (queuedFollowingPeriodNode != null && queuedFollowingPeriodNode.uid.equals(followingPeriodUid)) {
                windowSequenceNumber = queuedFollowingPeriodNode.info.id.d;
            } else {
                windowSequenceNumber = nextWindowSequenceNumber;
                nextWindowSequenceNumber++;
            }
            // Setting contentPositionUs to -9223372036854775807L sends the check below to its else
            // branch, so the result's requested content position becomes that value.
            contentPositionUs = -9223372036854775807L;

            rendererPositionUs = offset;
        } else {
            rendererPositionUs = 0;
        }

        k43 followingPeriodId = resolveMediaPeriodId(timeline,
                followingPeriodUid,
                rendererPositionUs,
                windowSequenceNumber,
                windowHolder,
                periodHolder);

        // When the current period has inserted ads, the requested content position is carried over
        if (contentPositionUs != -9223372036854775807L && endPositionUs != -9223372036854775807L) {

            // timeline.g is called on h3 again for the current period, replacing the following
            // period's fields that resolveMediaPeriodId left there.
            int currentAdGroupCount = timeline.g(id.a, h3).adGroups.adGroupCount;
            int nextAdGroupIndex = h3.adGroups.firstAdGroupIndex;

            boolean isCurrentAdGroupAds = currentAdGroupCount > 0 && h3.isServerSideInsertedAdGroup(nextAdGroupIndex) && (currentAdGroupCount > 1 || h3.adGroupTimeUs(nextAdGroupIndex) != Long.MIN_VALUE);
            // When the current period's first ad group is server-side inserted and the following
            // id is content, the start becomes the current requested position and the requested
            // position becomes 0; when the following id is an ad, the current requested position
            // carries over; with no such group the requested position is 0.
            if (!followingPeriodId.b() || !isCurrentAdGroupAds) {
                if (isCurrentAdGroupAds) {
                    rendererPositionUs = endPositionUs;
                }
                endPositionUs = contentPositionUs;
            }
        } else {
            endPositionUs = contentPositionUs;
        }

        return getPeriodInfoForMediaPeriod(timeline,
                followingPeriodId,
                endPositionUs,
                rendererPositionUs);
    }

    /**
     * Works out the info for the node after mediaPeriodHolder: the next period when this one is
     * last in its period, the next ad of the same group, the content after an ad group, or the
     * next ad group; null where the needed data is missing.
     */
    public final PeriodInfo getUpdatedPeriodInfo(mz4 timeline,
                                            PlaybackPeriodNode mediaPeriodHolder,
                                            long rendererPositionUs) {

        final PeriodInfo info = mediaPeriodHolder.info;

        // Remaining time of the current node in renderer terms: rendererOffsetUs 1000000,
        // durationUs 5000000 and rendererPositionUs 2000000 give 4000000; this is what gets passed
        // on as the renderer position below.
        final long bufferedDurationUs = mediaPeriodHolder.rendererOffsetUs + info.durationUs - rendererPositionUs;

        if (info.isLastInPeriod) {
            return getFollowingPeriodInfo(timeline, mediaPeriodHolder, bufferedDurationUs);
        }

        k43 mediaPeriodId = info.id;
        Object periodUid = mediaPeriodId.a;
        int nextAdIndexToPlay = mediaPeriodId.e;
        PeriodHolder h3 = periodHolder;
        timeline.g(periodUid, h3);

        // For an ad id, id.b is used as the ad group index and id.c as the ad index; an ad count
        // of -1 yields null.
        if (mediaPeriodId.b()) {
            int adGroupIndex = mediaPeriodId.b;
            int adCountInCurrentAdGroup = h3.adGroups.getAdGroup(adGroupIndex).count;
            if (adCountInCurrentAdGroup == -1) {
                return null;
            }

            int adIndexInAdGroup = mediaPeriodId.c;
            int adState = h3.adGroups.getAdGroup(adGroupIndex).nextAdIndexToPlay(adIndexInAdGroup);
            // Another ad of the same group comes next when nextAdIndexToPlay returns an index
            // below the group's count.
            if (adState < adCountInCurrentAdGroup) {
                return getPeriodInfoForAd(timeline,
                        mediaPeriodId.a,
                        adGroupIndex,
                        adState,
                        info.requestedContentPositionUs,
                        mediaPeriodId.d);
            }

            // No further ad to play in this group: continue with the content after it
            long endUs = info.requestedContentPositionUs;

            if (endUs == -9223372036854775807L) {
                // No requested content position: use the window's default position
                int windowIndex = h3.windowIndex;
                Pair<Object, Long> periodPositionUs = timeline.j(this.windowHolder, h3, windowIndex, -9223372036854775807L, Math.max(0L, bufferedDurationUs));
                if (periodPositionUs == null) {
                    return null;
                }
                endUs = (Long) periodPositionUs.second;
            }
            timeline.g(periodUid, this.periodHolder);
            long postAdgroupTime = this.periodHolder.adGroupTimeUs(adGroupIndex);
            // Content resumes at the later of the group time plus its contentResumeOffsetUs and
            // endUs, or at the period duration when the group time is Long.MIN_VALUE: a group at
            // 10000000 with offset 2000000 and endUs 5000000 gives 12000000.
            return getPeriodInfoForContent(timeline, mediaPeriodId.a, Math.max(postAdgroupTime == Long.MIN_VALUE ? this.periodHolder.durationUs : postAdgroupTime + this.periodHolder.adGroups.getAdGroup(adGroupIndex).contentResumeOffsetUs, endUs), info.requestedContentPositionUs, mediaPeriodId.d);
        }

        // For content ids, id.e is used as an ad group index; a placeholder group there hands over
        // to the following period.
        if (nextAdIndexToPlay != -1 && h3.isPlaceholderAdGroup(nextAdIndexToPlay)) {
            return getFollowingPeriodInfo(timeline,
                    mediaPeriodHolder,
                    bufferedDurationUs);
        }

        int adState = h3.firstAdIndexToPlay(nextAdIndexToPlay);
        // An adState of 3 in a server-side inserted group counts as played, sending playback to
        // the content after the group instead of the ad.
        boolean isPlayedAd = h3.isServerSideInsertedAdGroup(nextAdIndexToPlay) && h3.adState(nextAdIndexToPlay, adState) == 3;

        // Otherwise the ad at adState is next, with the current duration passed as its requested
        // content position.
        if (adState != h3.adGroups.getAdGroup(nextAdIndexToPlay).count && !isPlayedAd) {
            return getPeriodInfoForAd(timeline,
                    periodUid,
                    nextAdIndexToPlay,
                    adState,
                    info.durationUs,
                    mediaPeriodId.d);
        }

        timeline.g(periodUid, h3);
        long postAdgroupTime = h3.adGroupTimeUs(nextAdIndexToPlay);
        return getPeriodInfoForContent(timeline, periodUid, postAdgroupTime == Long.MIN_VALUE ? h3.durationUs : postAdgroupTime + h3.adGroups.getAdGroup(nextAdIndexToPlay).contentResumeOffsetUs, info.durationUs, mediaPeriodId.d);
    }

    /**
     * Ad ids ignore startPositionUs because getPeriodInfoForAd derives the start itself; content
     * ids start at startPositionUs.
     */
    public final PeriodInfo getPeriodInfoForMediaPeriod(mz4 timeline,
                                                   k43 id,
                                                   long requestedContentPositionUs,
                                                   long startPositionUs) {

        timeline.g(id.a, periodHolder);
        Object periodUid = id.a;
        if (id.b()) {
            return getPeriodInfoForAd(timeline, periodUid, id.b, id.c, requestedContentPositionUs, id.d);
        }
        return getPeriodInfoForContent(timeline, periodUid, startPositionUs, requestedContentPositionUs, id.d);
    }

    public final PeriodInfo getPeriodInfoForAd(mz4 timeline,
                                          Object periodUid,
                                          int adGroupIndex,
                                          int adIndexInAdGroup,
                                          long requestedContentPositionUs,
                                          long windowSequenceNumber) {

        final k43 id = new k43(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);

        PeriodHolder h3 = periodHolder;

        long endPositionUs = timeline.g(periodUid, periodHolder).adDurationUs(adGroupIndex, adIndexInAdGroup);
        long durationUs = endPositionUs;
        // Only the first ad to play in the group starts at adResumePositionUs; later ads start at
        // 0.
        long startPositionUs = adIndexInAdGroup == h3.firstAdIndexToPlay(adGroupIndex) ? this.periodHolder.adGroups.adResumePositionUs : 0L;
        boolean isRealDuration = periodHolder.isServerSideInsertedAdGroup(adGroupIndex);
        // A start at or beyond a known duration is pulled inside it: duration 3000000 and start
        // 3500000 give 2999999, and duration 0 gives max(0, -1) = 0.
        if (endPositionUs != -9223372036854775807L && (startPositionUs >= endPositionUs)) startPositionUs = Math.max(0L, endPositionUs - 1L);

        // The sixth argument is true for server-side inserted groups; the fourth is
        // -9223372036854775807L and the last three flags are false.
        return new PeriodInfo(id, startPositionUs, requestedContentPositionUs, -9223372036854775807L, durationUs, isRealDuration, false, false, false);
    }

    /**
     * Content info from contentPositionUs up to the next ad group or the period end; the id
     * carries that next group's index, or -1.
     */
    public final PeriodInfo getPeriodInfoForContent(mz4 timeline,
                                       Object periodUid,
                                       long contentPositionUs,
                                       long requestedContentPositionUs,
                                       long windowSequenceNumber) {

        PeriodHolder h2 = periodHolder;

        timeline.g(periodUid, h2);
        int nextAdGroupIndex = h2.adGroupIndexAfter(contentPositionUs);
        boolean isPrevWasAds = false;
        // A placeholder next group sets isPrevWasAds, which keeps its time out of adGroupTimeUs
        // and isAdGroupPending below.
        if (nextAdGroupIndex != -1 && h2.isPlaceholderAdGroup(nextAdGroupIndex)) {
            isPrevWasAds = true;
        }

        // Whether the content ends at the period duration; a fully handled final ad group is dropped
        boolean clipAtDuration = false;
        // With no group after the position, content is clipped at the duration when the first
        // group is server-side inserted.
        if (nextAdGroupIndex == -1) {
            AdGroupTable adGroups = h2.adGroups;
            if (adGroups.adGroupCount > 0 && h2.isServerSideInsertedAdGroup(adGroups.firstAdGroupIndex)) {
                clipAtDuration = true;
            }
        } else if (h2.isServerSideInsertedAdGroup(nextAdGroupIndex) && h2.adGroupTimeUs(nextAdGroupIndex) == h2.durationUs) {
            // A server-side inserted group placed exactly at durationUs with a known count is
            // dropped, and the content clipped, when none of its ad states is 0 or 1.
            AdGroupEntry adGroup = h2.adGroups.getAdGroup(nextAdGroupIndex);
            int adCount = adGroup.count;
            if (adCount != -1) {
                boolean hasPendingAd = false;
                for (int i = 0; i < adCount; i++) {
                    int state = adGroup.states[i];
                    if (state == 0 || state == 1) {
                        hasPendingAd = true;
                        break;
                    }
                }
                if (!hasPendingAd) {
                    clipAtDuration = true;
                    nextAdGroupIndex = -1;
                }
            }
        }

        k43 id = new k43(periodUid, windowSequenceNumber, nextAdGroupIndex);
        // True only for a content id with no next ad group; isLastPeriodInWindow requires it.
        boolean isStandaloneAd = !id.b() && nextAdGroupIndex == -1;

        boolean lastInPeriod = isLastPeriodInTimeline(timeline, id);
        boolean lastInWindow = isLastPeriodInWindow(timeline, id, isStandaloneAd);

        // Get period playback positions
        boolean isAdGroupPending = nextAdGroupIndex != -1 && h2.isServerSideInsertedAdGroup(nextAdGroupIndex) && !isPrevWasAds;
        long adGroupTimeUs;
        if (nextAdGroupIndex != -1 && !isPrevWasAds) {
            adGroupTimeUs = h2.adGroupTimeUs(nextAdGroupIndex);
        } else if (clipAtDuration) {
            adGroupTimeUs = h2.durationUs;
        } else {
            adGroupTimeUs = -9223372036854775807L;
        }
        // Falls back to the full period duration when adGroupTimeUs is -9223372036854775807L or
        // Long.MIN_VALUE.
        long periodDurationUs = adGroupTimeUs == -9223372036854775807L || adGroupTimeUs == Long.MIN_VALUE ? h2.durationUs : adGroupTimeUs;

        // A position at or past a known periodDurationUs is clamped to duration minus 1, or to the
        // duration itself when clipAtDuration holds and the period is not last in window; duration
        // 10000000 and position 12000000 without clipping give 9999999.
        return new PeriodInfo(id,
                (periodDurationUs == -9223372036854775807L || contentPositionUs < periodDurationUs) ? contentPositionUs : Math.max(0L, periodDurationUs - (lastInWindow || !clipAtDuration ? 1 : 0)),
                requestedContentPositionUs,
                adGroupTimeUs,
                periodDurationUs,
                isAdGroupPending,
                isStandaloneAd,
                lastInPeriod,
                lastInWindow);
    }

    /**
     * Rebuilds info for its existing id from the current timeline, keeping the start and requested
     * content positions and recomputing the ad group time, duration and the four flags.
     */
    public final PeriodInfo resolveUpdatedPeriodInfo(mz4 timeline, PeriodInfo info) {

        k43 id = info.id;

        final boolean isStandaloneAd = !id.b() && id.e == -1;
        final int adGroupIndex = id.b;
        final boolean isLastPeriodInTimeline = isLastPeriodInTimeline(timeline, id);
        final boolean isLastPeriodInWindow = isLastPeriodInWindow(timeline, id, isStandaloneAd);
        final Object periodUid = id.a;

        PeriodHolder h2 = periodHolder;
        timeline.g(periodUid, h2);
        final long adGroupTimeUs = (id.b() || id.e == -1) ? -9223372036854775807L : h2.adGroupTimeUs(id.e);
        // Ad ids take the ad's own duration; content ids take the group time unless it is
        // -9223372036854775807L or Long.MIN_VALUE, and the period duration then.
        final long periodDurationUs = id.b() ? h2.adDurationUs(adGroupIndex, id.c) : (adGroupTimeUs == -9223372036854775807L || adGroupTimeUs == Long.MIN_VALUE) ? h2.durationUs : adGroupTimeUs;
        final boolean isPrevWasAds = id.b() ? h2.isServerSideInsertedAdGroup(adGroupIndex) : id.e != -1 && h2.isServerSideInsertedAdGroup(id.e);

        return new PeriodInfo(id,
                info.startPositionUs,
                info.requestedContentPositionUs,
                adGroupTimeUs,
                periodDurationUs,
                isPrevWasAds,
                isStandaloneAd,
                isLastPeriodInTimeline,
                isLastPeriodInWindow);
    }

    /**
     * True only when the window is not dynamic, timeline.d gives -1 under the current window index
     * and shuffle mode, and isStandaloneAd is set.
     */
    public final boolean isLastPeriodInWindow(mz4 timeline, k43 id, boolean isStandaloneAd) {
        int periodIndex = timeline.b(id.a);
        return !timeline.m(timeline.f(periodIndex, periodHolder, false).windowIndex, windowHolder, 0L).isDynamic && timeline.d(periodIndex, periodHolder, windowHolder, currentWindowIndex, shuffleModeEnabled) == -1 && isStandaloneAd;
    }

    /**
     * Ad ids, and content ids whose id.e is not -1, give false; otherwise the period index must
     * equal its window's lastPeriodIndex.
     */
    public final boolean isLastPeriodInTimeline(mz4 timeline, k43 id) {
        if (!id.b() && id.e == -1) {
            Object periodUid = id.a;
            return timeline.m(timeline.g(periodUid, periodHolder).windowIndex, windowHolder, 0L).lastPeriodIndex == timeline.b(periodUid);
        }
        return false;
    }

    /**
     * Makes n the tail, releasing every node after it and lowering length per node; returns true
     * when readingPeriod was among them, after moving it back to the head. If n is already the
     * tail nothing changes and no update is posted.
     */
    public final boolean removeAfter(final PlaybackPeriodNode n) {
        GameUtils.checkNotNull(n);
        final PlaybackPeriodNode end = loadingPeriod;
        boolean readingDestructed = false;
        if (n != end) {
            loadingPeriod = n;

            // next is read after each release call; the link from the new tail is cut only
            // afterwards.
            for (PlaybackPeriodNode mediaPeriodHolder = loadingPeriod.next; mediaPeriodHolder != null; mediaPeriodHolder = mediaPeriodHolder.next) {

                if (mediaPeriodHolder == readingPeriod) {
                    readingPeriod = playingPeriod;
                    readingDestructed = true;
                }
                mediaPeriodHolder.release();
                length--;
            }

            PlaybackPeriodNode next = loadingPeriod;
            next.getClass();
            // The link is cut between prepareUnlink and finishUnlink, and only if one exists.
            if (next.next != null) {
                next.prepareUnlink();
                next.next = null;
                next.finishUnlink();
            }
            notifyQueueUpdate();
        }
        return readingDestructed;
    }

    // Posts the queued period ids together with the reading period's id
    public final void notifyQueueUpdate() {
        ListSnapshotIterator dp = ListSnapshot.EMPTY_ITERATOR;
        CollectionSnapshotBuilder workyList = new ListSnapshotBuilder();
        // Walks head to tail so the list keeps queue order.
        for (PlaybackPeriodNode period = playingPeriod; period != null; period = period.next) {
            workyList.add(period.info.id);
        }
        final PlaybackPeriodNode rq = readingPeriod;
        DeferredCall deferredCall = new DeferredCall(this, workyList, rq == null ? null : rq.info.id, 23);
        clock.c(deferredCall);

    }

    /**
     * Picks a window sequence number for periodUid, moves the uid back to the window's period
     * where an ad group sits at the period end, and resolves the final k43 through
     * resolveMediaPeriodId.
     */
    public final k43 resolveMediaPeriodIdForAds(mz4 timeline, Object periodUid, long position) {

        Object adjustedPeriodUid = periodUid;

        PeriodHolder h2 = periodHolder;
        int windowIndex = timeline.g(periodUid, periodHolder).windowIndex;

        int oldPeriodIndex;
        long windowSequenceNumber;

        // The saved front uid wins when it is still found in the timeline and lies in the same
        // window; its saved id.d is reused.
        if (oldFrontPeriodUid != null && (oldPeriodIndex = timeline.b(oldFrontPeriodUid)) != -1 && timeline.f(oldPeriodIndex, h2, false).windowIndex == windowIndex) {
            windowSequenceNumber = oldFrontPeriodOffset;
        } else {
            PlaybackPeriodNode period = playingPeriod;

            // First a queued node with the same uid, then any queued node in the same window,
            // supplies the number; failing both a fresh one is taken, and with an empty queue it
            // is saved as the new front.
            search:
            while (true) {
                if (period == null) {
                    for (PlaybackPeriodNode mediaPeriodHolder = playingPeriod; mediaPeriodHolder != null; mediaPeriodHolder = mediaPeriodHolder.next) {
                        int index = timeline.b(mediaPeriodHolder.uid);
                        if (index != -1 && timeline.f(index, h2, false).windowIndex == windowIndex) {
                            windowSequenceNumber = mediaPeriodHolder.info.id.d;
                            break search;
                        }
                    }

                    windowSequenceNumber = nextWindowSequenceNumber;
                    nextWindowSequenceNumber++;
                    if (playingPeriod == null) {
                        oldFrontPeriodUid = periodUid;
                        oldFrontPeriodOffset = windowSequenceNumber;
                    }
                    break;
                }

                if (period.uid.equals(adjustedPeriodUid)) {
                    windowSequenceNumber = period.info.id.d;
                    break;
                }
                period = period.next;
            }
        }

        // Walk back through the window's periods and take the last one whose duration falls into an ad group
        timeline.g(adjustedPeriodUid, h2);
        int j2 = h2.windowIndex;
        WindowHolder workyList = windowHolder;
        timeline.n(j2, workyList);
        boolean isWindowContainAds = false;
        int periodIndex = timeline.b(adjustedPeriodUid);
        // Walks from the period back toward the window's first period, stopping once a period with
        // ads has been seen and the current one has no ads or a non-zero duration.
        while (periodIndex >= workyList.firstPeriodIndex) {
            timeline.f(periodIndex, h2, true);
            boolean periodHasAds = h2.adGroups.adGroupCount > 0;
            isWindowContainAds |= periodHasAds;
            if (h2.adGroupIndexAt(h2.durationUs) != -1) {
                adjustedPeriodUid = h2.uid;
                adjustedPeriodUid.getClass();
            }
            if (isWindowContainAds && (!periodHasAds || h2.durationUs != 0L)) {
                break;
            }

            --periodIndex;
        }
        return resolveMediaPeriodId(timeline, adjustedPeriodUid, position, windowSequenceNumber, windowHolder, periodHolder);
    }

    /**
     * Checks the queue against a changed timeline period by period and trims it where the next
     * node no longer matches; returns true for an empty queue, otherwise false only when the trim
     * released readingPeriod.
     */
    public final boolean updateQueuedPeriods(final mz4 timeline) {

        PlaybackPeriodNode q = playingPeriod;

        if (q == null) {// the queue is empty
            return true;
        }
        PeriodHolder h2 = periodHolder;
        int oldPeriodIndex = timeline.b(q.uid);
        while (true) {
            final int currentWindowIndex = this.currentWindowIndex;
            final int newPeriodIndex = timeline.d(oldPeriodIndex, h2, windowHolder, currentWindowIndex, shuffleModeEnabled);
            PlaybackPeriodNode next;
            // Skips nodes of the same period until the one marked isLastInPeriod, since only that
            // node is followed by another period.
            while ((next = q.next) != null && !q.info.isLastInPeriod) {
                q = next;
            }
            // Trims after q when the timeline has no following period, the queue has no next node,
            // or the next node's period index differs from newPeriodIndex; q's info is then
            // rebuilt for the new timeline.
            if (newPeriodIndex == -1 || next == null || timeline.b(next.uid) != newPeriodIndex) {
                boolean readingRemoved = removeAfter(q);
                q.info = resolveUpdatedPeriodInfo(timeline, q.info);
                return !readingRemoved;
            }
            oldPeriodIndex = newPeriodIndex;
            q = next;
        }
    }

    /**
     * Recomputes each node's info from the head on and trims at the first node whose start, id or
     * duration changed; returns false when that trim released readingPeriod or the reading node
     * has read past its new end.
     */
    public final boolean updatePlaybackPositions(final mz4 timeline, long periodPositionUs, long durationPositionUss) {
        PlaybackPeriodNode q = playingPeriod;
        PlaybackPeriodNode previous = null;

        while (q != null) {
            PeriodInfo oldPeriodInfo = q.info;
            PeriodInfo newPeriodInfo;
            if (previous == null) {
                newPeriodInfo = resolveUpdatedPeriodInfo(timeline, oldPeriodInfo);
            } else {
                // Each non-head node is recomputed from its predecessor, so a null result or a
                // changed start or id means the nodes after the predecessor no longer fit.
                newPeriodInfo = getUpdatedPeriodInfo(timeline, previous, periodPositionUs);
                if (newPeriodInfo == null) {
                    return !removeAfter(previous);
                }
                if (oldPeriodInfo.startPositionUs != newPeriodInfo.startPositionUs || !oldPeriodInfo.id.equals(newPeriodInfo.id)) {
                    return !removeAfter(previous);
                }
            }

            final long oldDurationUs = oldPeriodInfo.durationUs;
            final long newDurationUs = newPeriodInfo.durationUs;
            // The recomputed info keeps the requested content position the node already had.
            q.info = newPeriodInfo.withRequestedContentPositionUs(oldPeriodInfo.requestedContentPositionUs);

            // An unchanged duration, or an old duration of -9223372036854775807L, lets the walk go
            // on to the next node.
            if (oldDurationUs == -9223372036854775807L || oldDurationUs == newDurationUs) {
                previous = q;
                q = q.next;
                continue;
            }

            q.onDurationChanged();

            // rendererOffsetUs 1000000 and new duration 4000000 give an end of 5000000, so a
            // durationPositionUss of 6000000, or Long.MIN_VALUE, counts as read beyond when this
            // is the reading node and continuesSameStream is false.
            long periodEndUs = newDurationUs == -9223372036854775807L ? Long.MAX_VALUE : q.rendererOffsetUs + newDurationUs;
            boolean isReadingAndReadBeyondNewDuration = q == readingPeriod && !q.info.continuesSameStream && (durationPositionUss == Long.MIN_VALUE || durationPositionUss >= periodEndUs);

            // removeAfter always runs, since its negation is evaluated before the second operand.
            return !removeAfter(q) && !isReadingAndReadBeyondNewDuration;

        }
        return true;
    }

}
