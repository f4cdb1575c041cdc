/*
 * Packs many unrelated one-argument Kotlin functions into one class. invoke switches on the kind
 * code and casts target and argument to the types that branch expects, so pairing a kind with the
 * wrong target fails with ClassCastException. The branches render text that guards against
 * self-reference, add serialization descriptor elements, store JSON nodes, recover from corrupted
 * session data, or forward ApiResults. Branches that produce no value return Unit, except kinds 4
 * to 13, which return null.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SwitchFunction implements Function1 {

    public final int kind;

    public final Object target;

    /**
     * Fixes kind 15, so invoke completes the given Completable with null; the extra argument is
     * never stored.
     */
    public SwitchFunction(Completable target, CompletionToken extra) {
        this.kind = 15;
        this.target = target;
    }

    public SwitchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // The identity check against target prints "(this Collection)" instead of
                // recursing when an element is the collection itself.
                return value == (kotlin.collections.a) target ? "(this Collection)" : String.valueOf(value);
            case 1: {
                TreeEncoder encoder = (TreeEncoder) target;
                // The element name is the last entry of the encoder's tags list;
                // CollectionsKt.last throws on an empty list.
                encoder.putElement((JsonNode) value, (String) CollectionsKt.last(encoder.tags));
                return Unit.INSTANCE;
            }
            case 2: {
                kotlin.collections.b map = (kotlin.collections.b) target;
                Map.Entry entry = (Map.Entry) value;
                MapCompanion companion = kotlin.collections.b.c;
                StringBuilder builder = new StringBuilder();
                Object key = entry.getKey();
                // Both key and value are compared by identity with the map, so an entry whose key
                // is the map itself and whose value is 1 renders as "(this Map)=1" rather than
                // recursing.
                StringBuilder keyPart = builder.append(key == map ? "(this Map)" : String.valueOf(key)).append('=');
                Object entryValue = entry.getValue();
                return keyPart.append(entryValue != map ? String.valueOf(entryValue) : "(this Map)").toString();
            }
            case 3: {
                SessionDataDefaults defaults = (SessionDataDefaults) target;
                StoreCorruptionException error = (StoreCorruptionException) value;
                // Corrupted stored data is logged and replaced with a fresh SessionRecord built
                // from the defaults' generator, so reading can go on.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", error);
                return new SessionRecord(defaults.generator.generate(null), null, null);
            }
            // Kinds 4 to 13 all forward the result to the CallbackBinder, then break out of the
            // switch and return null rather than Unit.
            case 4:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 5:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 6:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 7:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 8:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 9:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 10:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 11:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 12:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 13:
                ((CallbackBinder) target).onResult((ApiResult) value);
                break;
            case 14:
                // Unboxing the Integer throws NullPointerException when value is null.
                return ((IndexLookup) target).valueAt((Integer) value);
            case 15:
                ((Completable) target).complete(null);
                return Unit.INSTANCE;
            case 16: {
                AnnotationSource source = (AnnotationSource) target;
                DescriptorBuilder builder = (DescriptorBuilder) value;
                builder.annotations = source.annotations;
                return Unit.INSTANCE;
            }
            case 17: {
                GeneratedDescriptor descriptor = (GeneratedDescriptor) target;
                int index = (Integer) value;
                // Yields text such as "id: " followed by the element descriptor's name for the
                // given index; an index outside elementNames throws
                // ArrayIndexOutOfBoundsException.
                return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).getName();
            }
            case 18: {
                BaseTypeSerializer serializer = (BaseTypeSerializer) target;
                DescriptorBuilder builder = (DescriptorBuilder) value;
                BuiltinSerializers.serializer(StringCompanion.INSTANCE);
                // The polymorphic shape is a "type" string element followed by a "value" element
                // whose descriptor name wraps the base class's simple name, for example
                // "kotlinx.serialization.Polymorphic<Shape>".
                DescriptorBuilder.addElement(builder, "type", StringTypeSerializer.descriptor);
                DescriptorBuilder.addElement(builder, "value",
                        DescriptorFactory.buildDescriptor("kotlinx.serialization.Polymorphic<" + ((ClassHandle) serializer.baseClass).simpleName() + ">", DescriptorKinds.VALUE_KIND, new Descriptor[0]));
                builder.annotations = serializer.annotations;
                return Unit.INSTANCE;
            }
            case 19: {
                BuiltDescriptor descriptor = (BuiltDescriptor) target;
                int index = (Integer) value;
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].getName();
            }
            case 20: {
                NodeHolder holder = (NodeHolder) target;
                holder.node = (JsonNode) value;
                return Unit.INSTANCE;
            }
            case 21: {
                TripleCodec codec = (TripleCodec) target;
                DescriptorBuilder builder = (DescriptorBuilder) value;
                // The three elements are added in the fixed order first, second, third, each
                // taking its descriptor from the matching serializer.
                DescriptorBuilder.addElement(builder, "first", codec.firstSerializer.getDescriptor());
                DescriptorBuilder.addElement(builder, "second", codec.secondSerializer.getDescriptor());
                DescriptorBuilder.addElement(builder, "third", codec.thirdSerializer.getDescriptor());
                return Unit.INSTANCE;
            }
            default:
                // Every kind above 21, and any negative kind, reaches this branch.
                return com.ironsource.sdk.controller.v.k((com.ironsource.sdk.controller.v) target, (com.ironsource.nh) value);
        }
        return null;
    }
}
