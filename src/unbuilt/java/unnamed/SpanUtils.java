/*
 * Helpers that cut a span list down to a text range. Spans that pass spansOverlap are kept, with
 * their offsets shifted so they are relative to the range start. sliceSpans rejects start greater
 * than end and returns null for an empty result. subsequenceSpans returns the original list when
 * the range covers the whole text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SpanUtils {

    public static final AnnotatedText EMPTY;

    public static final ArrayList sliceSpans(int start, int end, List spans) {
        // When start is greater than end, the values go to Checks.throwIllegalArgument together
        // with message parts built from start and end.
        if (start <= end) {
            if (spans != null) {
                ArrayList filtered = new ArrayList<>(spans.size());
                int count = spans.size();
                for (int index = 0; index < count; index++) {
                    Object item = spans.get(index);
                    SpanRange range = (SpanRange) item;
                    if (spansOverlap(start, end, range.start, range.end)) {
                        filtered.add(item);
                    }
                }

                ArrayList sliced = new ArrayList<>(filtered.size());
                int filteredCount = filtered.size();
                for (int index = 0; index < filteredCount; index++) {
                    SpanRange range = (SpanRange) filtered.get(index);
                    Object annotation = range.item;
                    // Example: a slice 5..10 over a span 3..8 gives max(5,3)-5 = 0 and min(10,8)-5
                    // = 3, so the span becomes 0..3.
                    int sliceStart = Math.max(start, range.start) - start;
                    int sliceEnd = Math.min(end, range.end) - start;
                    sliced.add(new SpanRange(sliceStart, sliceEnd, annotation, range.tag));
                }

                // An empty result and a null input list both give null, never an empty list.
                if (!sliced.isEmpty()) {
                    return sliced;
                }
            }

            return null;
        }
        Checks.throwIllegalArgument("start (", start, ") should be less than or equal to end (", end, 41);
        return null;
    }

    public static final List subsequenceSpans(AnnotatedText annotatedString, int start, int end) {
        // An empty range returns null before the spans are read, even if a collapsed span sits at
        // that point.
        if (start == end) {
            return null;
        }
        List spans = annotatedString.spans;
        if (spans == null) {
            return null;
        }
        // A range from 0 to at least the text length returns the same list instance, not a copy.
        if (start == 0 && end >= annotatedString.text.length()) {
            return spans;
        }

        ArrayList filtered = new ArrayList<>(spans.size());
        int count = spans.size();
        for (int index = 0; index < count; index++) {
            Object item = spans.get(index);
            SpanRange span = (SpanRange) item;
            if (spansOverlap(start, end, span.start, span.end)) {
                filtered.add(item);
            }
        }

        ArrayList result = new ArrayList<>(filtered.size());
        int filteredCount = filtered.size();
        for (int index = 0; index < filteredCount; index++) {
            SpanRange span = (SpanRange) filtered.get(index);
            // coerceIn clamps each end into start..end before the shift. Example: range 4..9 and
            // span 2..6 give 4-4 = 0 and 6-4 = 2.
            result.add(new SpanRange(span.item, RangeUtil.coerceIn(span.start, start, end) - start,
                    RangeUtil.coerceIn(span.end, start, end) - start));
        }
        return result;
    }

    // Ranges intersect, or one contains the other (collapsed ranges only match at equal emptiness).
    public static final boolean spansOverlap(int start1, int end1, int start2, int end2) {
        // Examples: 2..5 and 4..8 overlap because max 4 < min 5. 3..3 inside 0..5 matches by
        // containment, since the ends differ. 5..5 and 0..5 share end 5 but only one is empty, so
        // the result is false.
        return Math.max(start1, start2) < Math.min(end1, end2) || (start1 <= start2 && end2 <= end1 && (end1 != end2 || (start2 == end2) == (start1 == end1))) || (start2 <= start1 && end1 <= end2 && (end2 != end1 || (start1 == end1) == (start2 == end2)));
    }

    static {
        // EMPTY holds empty text and a null span list.
        EMPTY = new AnnotatedText(6, "", null);
    }
}
