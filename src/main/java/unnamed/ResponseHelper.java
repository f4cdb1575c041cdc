package unnamed;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.unity.UnitySendObject;

/**
 * Sends a result to Unity as the default reply: status and error fields from the result, under
 * the given callback id and method name.
 */
public final class ResponseHelper {

    public static void sendResult(String callbackId, String methodName, JoypleResult<?> result) {
        UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, methodName, result).build().SendUnityMessage();
    }

    public static void sendResponse(String callbackId, String methodName, JoypleResult<?> result) {
        sendResult(callbackId, methodName, result);
    }

    public static void handle(String callbackId, String methodName, JoypleResult<?> result) {
        sendResult(callbackId, methodName, result);
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
