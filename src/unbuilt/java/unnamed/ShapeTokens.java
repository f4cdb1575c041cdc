/*
 * Builds nine constant converter pairs once at class load, each joining a "to" converter with its
 * matching "from" converter for a corner, an edge or a corner size. The static block reuses the
 * same locals for every pair, so the order of its steps, not the local names, decides which pair
 * lands in which field.
 */
package unnamed;

public abstract class ShapeTokens {

    public static final FunctionPair startCornerPair, endCornerPair, topCornerPair, bottomCornerPair, innerCornerPair, outerCornerPair, leftEdgePair, rightEdgePair, cornerSizePair;

    static {
        // Each pair is built from two constants and then stored; later reassigning the locals does
        // not change fields already set.
        ConverterFunction pairConverter = ConverterFunction.START_CORNER_TO;

        ConverterFunction converterFunction1 = ConverterFunction.START_CORNER_FROM;
        FunctionPair pair = new FunctionPair(pairConverter, converterFunction1);
        startCornerPair = pair;

        pairConverter = ConverterFunction.END_CORNER_TO;

        ConverterFunction converterFunction2 = ConverterFunction.END_CORNER_FROM;
        pair = new FunctionPair(pairConverter, converterFunction2);
        endCornerPair = pair;

        ConverterFunction converter = ConverterFunction.TOP_CORNER_TO;

        ConverterFunction converterFunction = ConverterFunction.TOP_CORNER_FROM;
        pair = new FunctionPair(converter, converterFunction);
        topCornerPair = pair;

        // This pair takes its first half from ValueConverters rather than ConverterFunction, so
        // FunctionPair's constructor must accept that type in its first slot.
        ValueConverters valueConverter = ValueConverters.BOTTOM_CORNER_TO;
        converterFunction = ConverterFunction.BOTTOM_CORNER_FROM;
        pair = new FunctionPair(valueConverter, converterFunction);
        bottomCornerPair = pair;
        // From here the converter and converterFunction locals are overwritten for each remaining
        // pair, in the order inner, outer, left edge, right edge, corner size.
        converter = ConverterFunction.INNER_CORNER_TO;

        converterFunction = ConverterFunction.INNER_CORNER_FROM;
        pair = new FunctionPair(converter, converterFunction);
        innerCornerPair = pair;

        converter = ConverterFunction.OUTER_CORNER_TO;

        converterFunction = ConverterFunction.OUTER_CORNER_FROM;

        pair = new FunctionPair(converter, converterFunction);
        outerCornerPair = pair;

        converter = ConverterFunction.LEFT_EDGE_TO;

        converterFunction = ConverterFunction.LEFT_EDGE_FROM;

        pair = new FunctionPair(converter, converterFunction);
        leftEdgePair = pair;

        converter = ConverterFunction.RIGHT_EDGE_TO;

        converterFunction = ConverterFunction.RIGHT_EDGE_FROM;

        pair = new FunctionPair(converter, converterFunction);
        rightEdgePair = pair;

        converter = ConverterFunction.CORNER_SIZE_TO;

        converterFunction = ConverterFunction.CORNER_SIZE_FROM;

        pair = new FunctionPair(converter, converterFunction);
        cornerSizePair = pair;

    }

}
