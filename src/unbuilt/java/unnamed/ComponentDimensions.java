/*
 * Immutable value object holding eight float measurements for text fields, bottom contents and
 * dropdown items, all set once in the constructor. equals, hashCode and toString each walk all
 * eight fields. A field added here must also be added to the constructor and to all three methods,
 * or equal objects could hash differently or print incompletely. Each float comparison is
 * delegated to FloatUtils.equal, and each value's text to FloatUtils.toString.
 */
package unnamed;

public final class ComponentDimensions {
    public final float textFieldHeight;
    public final float textFieldMargin;
    public final float textFieldEyeSize;
    public final float textFieldErrorSize;
    public final float botomContentsPadding;
    public final float dropdownItemSize;
    public final float dropdownItemHeaderPadding;
    public final float dropdownItemPadding;

    /**
     * Stores each argument as given with no range or NaN check, so negative or non-finite sizes
     * are accepted.
     */
    public ComponentDimensions(float textFieldHeight, float textFieldMargin, float textFieldEyeSize,
            float textFieldErrorSize, float botomContentsPadding, float dropdownItemSize,
            float dropdownItemHeaderPadding, float dropdownItemPadding) {
        this.textFieldHeight = textFieldHeight;
        this.textFieldMargin = textFieldMargin;
        this.textFieldEyeSize = textFieldEyeSize;
        this.textFieldErrorSize = textFieldErrorSize;
        this.botomContentsPadding = botomContentsPadding;
        this.dropdownItemSize = dropdownItemSize;
        this.dropdownItemHeaderPadding = dropdownItemHeaderPadding;
        this.dropdownItemPadding = dropdownItemPadding;
    }

    @Override
    public final boolean equals(Object obj) {
        // This is an identity shortcut. The instanceof check below also rejects null, and because
        // the class is final it matches only ComponentDimensions itself, which keeps equals
        // symmetric.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComponentDimensions)) {
            return false;
        }
        ComponentDimensions editComponentDimensions = (ComponentDimensions) obj;
        // All eight fields must match under FloatUtils.equal, and the chain stops at the first
        // mismatch.
        if (FloatUtils.equal(this.textFieldHeight, editComponentDimensions.textFieldHeight)
                && FloatUtils.equal(this.textFieldMargin, editComponentDimensions.textFieldMargin)
                && FloatUtils.equal(this.textFieldEyeSize, editComponentDimensions.textFieldEyeSize)
                && FloatUtils.equal(this.textFieldErrorSize,
                        editComponentDimensions.textFieldErrorSize)
                && FloatUtils.equal(this.botomContentsPadding,
                        editComponentDimensions.botomContentsPadding)
                && FloatUtils.equal(this.dropdownItemSize, editComponentDimensions.dropdownItemSize)
                && FloatUtils.equal(this.dropdownItemHeaderPadding,
                        editComponentDimensions.dropdownItemHeaderPadding)
                && FloatUtils.equal(this.dropdownItemPadding,
                        editComponentDimensions.dropdownItemPadding)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fields are folded from the inside out. textFieldHeight's hash times 31 seeds the
        // innermost combine, and each outer combine takes the next field with multiplier 31, in
        // the order margin, eye size, error size, botomContentsPadding, item size, header padding.
        // Float.hashCode(dropdownItemPadding) is added last, outside every combine, so all eight
        // compared fields take part.
        return Float.hashCode(this.dropdownItemPadding) + ResultDispatcher.combine(
                this.dropdownItemHeaderPadding, ResultDispatcher.combine(this.dropdownItemSize,
                        ResultDispatcher.combine(this.botomContentsPadding,
                                ResultDispatcher.combine(this.textFieldErrorSize,
                                        ResultDispatcher.combine(this.textFieldEyeSize,
                                                ResultDispatcher.combine(this.textFieldMargin,
                                                        Float.hashCode(this.textFieldHeight) * 31,
                                                        31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Labels are passed in field order across three builder helpers, each just before its
        // formatted value, and the closing parenthesis goes in the final call.
        String str = "ComponentDimensions(textFieldHeight=";
        StringBuilder builder = EnumNames.builder(str, FloatUtils.toString(this.textFieldHeight),
                ", textFieldMargin=", FloatUtils.toString(this.textFieldMargin),
                ", textFieldEyeSize=");
        ResultDispatcher.append(builder, FloatUtils.toString(this.textFieldEyeSize),
                ", textFieldErrorSize=", FloatUtils.toString(this.textFieldErrorSize),
                ", botomContentsPadding=");
        ResultDispatcher.append(builder, FloatUtils.toString(this.botomContentsPadding),
                ", dropdownItemSize=", FloatUtils.toString(this.dropdownItemSize),
                ", dropdownItemHeaderPadding=");
        return LogFormatter.append(builder, FloatUtils.toString(this.dropdownItemHeaderPadding),
                ", dropdownItemPadding=", FloatUtils.toString(this.dropdownItemPadding), ")");
    }
}
