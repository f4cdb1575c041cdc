/*
 * Function1 whose behavior depends on which constructor ran. Kind 0 tests whether its argument is
 * null. Kind 1 renders a KTypeProjection as text. A null variance yields "*"; otherwise it yields
 * the rendered type, prefixed with "in " or "out " for those variances.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KTypeProjection;

public final class TypeProjectionRenderer implements Function1 {
    public final int kind;

    public TypeProjectionRenderer() {
        this.kind = 0;
    }

    /**
     * Only kind is set here, and the typeReference argument is not kept.
     */
    public TypeProjectionRenderer(TypeReferenceImpl typeReference) {
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return Boolean.valueOf(obj == null);
            default:
                KTypeProjection ktypeprojection = (KTypeProjection) obj;
                TypeVariance variance = ktypeprojection.a;
                if (variance == null) {
                    return "*";
                }
                TypeDescriptor type = ktypeprojection.b;
                TypeReferenceImpl reference = type instanceof TypeReferenceImpl ? (TypeReferenceImpl) type : null;
                // TypeReferenceImpl types render through render(true); any other type goes through
                // String.valueOf, so a null type becomes "null".
                String valueOf = reference != null ? reference.render(true) : String.valueOf(type);
                // For example, an OUT variance with a type rendered as "Int" returns "out Int".
                switch (variance) {
                    case INVARIANT:
                        return valueOf;
                    case IN:
                        return "in ".concat(valueOf);
                    case OUT:
                        return "out ".concat(valueOf);
                    default:
                        ErrorHandler2.noWhenBranchMatched();
                        return null;
                }
        }
    }
}
