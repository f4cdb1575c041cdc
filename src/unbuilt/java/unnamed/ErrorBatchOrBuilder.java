/*
 * Read accessors for a protobuf message's repeated field of SDK errors, as a whole list, by index
 * or as a count.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;
import com.vungle.ads.internal.protos.Sdk$SDKError;

import java.util.List;

public interface ErrorBatchOrBuilder extends MessageLiteOrBuilder {
   List<Sdk$SDKError> getErrorsList();

   Sdk$SDKError getErrors(int index);

   int getErrorsCount();
}
