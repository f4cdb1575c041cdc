/*
 * Callback that receives a ContentPayload and returns a ContentPayload in response.
 */
package unnamed;

public interface ContentReceiver {
    ContentPayload onReceiveContent(ContentPayload payload);
}
