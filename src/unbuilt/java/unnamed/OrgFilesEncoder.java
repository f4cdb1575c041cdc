/*
 * Writes an org-files payload's file list and org id into an ObjectEncoderContext under the files
 * and orgId descriptors.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class OrgFilesEncoder implements RenderableMarker {
    public static final OrgFilesEncoder INSTANCE = new OrgFilesEncoder();
    public static final FieldDescriptor filesKey = FieldDescriptor.of("files");
    public static final FieldDescriptor orgIdKey = FieldDescriptor.of("orgId");

    @Override // unnamed.RenderableMarker
    public final void encode(Object obj, Object context) throws IOException {
        OrgFilesPayload payload = (OrgFilesPayload) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // The payload is read through OrgFilesPayloadImpl, so any other OrgFilesPayload
        // implementation throws ClassCastException.
        List files = ((OrgFilesPayloadImpl) payload).files;
        objectEncoderContext.add(filesKey, files);
        String orgId = ((OrgFilesPayloadImpl) payload).orgId;
        objectEncoderContext.add(orgIdKey, orgId);
    }
}
