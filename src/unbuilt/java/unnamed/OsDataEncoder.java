/*
 * Writes an OS data model into an encoder context as four named fields, in order: platform,
 * version, buildVersion and jailbroken. The model must be an OsDataImpl, since its fields are read
 * through that cast.
 */
package unnamed;

import java.io.IOException;

public final class OsDataEncoder implements RenderableMarker {
    /**
     * Holds no state, so one shared instance serves every encoding.
     */
    public static final OsDataEncoder INSTANCE = new OsDataEncoder();

    public static final FieldDescriptor PLATFORM_KEY =
            FieldDescriptor.of("platform");

    public static final FieldDescriptor VERSION_KEY =
            FieldDescriptor.of("version");

    public static final FieldDescriptor BUILD_VERSION_KEY =
            FieldDescriptor.of("buildVersion");

    public static final FieldDescriptor JAILBROKEN_KEY =
            FieldDescriptor.of("jailbroken");

    @Override
    public final void encode(Object models, Object dataEncoder) throws IOException {
        OsDataModel model = (OsDataModel) models;
        ObjectEncoderContext context = (ObjectEncoderContext) dataEncoder;
        int platform = ((OsDataImpl) model).platform;
        context.add(PLATFORM_KEY, platform);
        OsDataImpl data = (OsDataImpl) model;
        String version = data.version;
        context.add(VERSION_KEY, version);
        context.add(BUILD_VERSION_KEY, data.buildVersion);
        context.add(JAILBROKEN_KEY, data.jailbroken);
    }
}
