/*
 * A builder that hands its message straight to the MessageBuilder constructor.
 */
package unnamed;

public final class ProtoBuilder extends MessageBuilder
{
    public ProtoBuilder(final GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
