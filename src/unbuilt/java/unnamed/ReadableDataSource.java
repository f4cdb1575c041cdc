/*
 * Data source contract: it is opened with a SourceSpec, reports its Uri, accepts transfer
 * listeners and is closed. Response headers default to an empty map.
 */
package unnamed;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public interface ReadableDataSource extends DataReader {
    default Map getResponseHeaders() {
        return Collections.emptyMap();
    }

    Uri getUri();

    long open(SourceSpec spec) throws UnsupportedEncodingException, CodedException, SourceOpenException;

    void addTransferListener(TransferObserver listener);

    void close() throws SourceCloseException, ContentCloseException, ResourceCloseException, FileCloseException, AssetCloseException;
}
