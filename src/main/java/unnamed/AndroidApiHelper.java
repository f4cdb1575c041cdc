/*
 * Each static method wraps a single platform or java.nio call, so callers reach that call through
 * one fixed entry point, and no method keeps state. The notification helpers come in get and
 * create pairs that share one channel id string. A channel built by a create method is therefore
 * the one its get method finds, once it has been created on the NotificationManager. The two
 * color-space helpers return enum ordinals rather than the enum values.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.StrictMode;

import dalvik.system.InMemoryDexClassLoader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

/**
 * Utility methods for running Android APIs.
 */
public abstract class AndroidApiHelper {

    /**
     * RECEIVER_EXPORTED lets the receiver get broadcasts sent by other apps, not only by this one.
     */
    public static void registerReceiverExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundService(Activity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void doNothing() {
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static NotificationChannel getFcmFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Uses default importance. getFcmFallbackChannel returns null until a channel with this id has
     * been created on the manager.
     */
    public static NotificationChannel createFcmFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getGmsAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same id as getGmsAvailabilityChannel, but with high importance.
     */
    public static NotificationChannel createGmsAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

	/**
	 * The id and the user-visible name are fixed, and importance is low.
	 */
	public static NotificationChannel createDiscordChannel() {
		return new NotificationChannel(
				"DiscordSocialSDKChannel",
				"Discord Social SDK Service",
				NotificationManager.IMPORTANCE_LOW
		);
	}

	/**
	 * ordinal() is the constant's position in the ColorSpace.Named declaration order, counted from
	 * 0.
	 */
	public static int getCieXyzOrdinal() {
		return ColorSpace.Named.CIE_XYZ.ordinal();
	}

	public static int getDciP3Ordinal() {
		return ColorSpace.Named.DCI_P3.ordinal();
	}

	/**
	 * Classes are defined from the dex bytes in buffer, and parent is consulted through the usual
	 * class-loader delegation.
	 */
	public static InMemoryDexClassLoader createInMemoryDexClassLoader(ByteBuffer buffer, ClassLoader parent) {
		return new InMemoryDexClassLoader(buffer, parent);
	}

	/**
	 * Creates any missing parent directories and does not fail when the directory already exists;
	 * the attributes apply only to directories it creates.
	 */
	public static void createDirectories(java.nio.file.Path path, FileAttribute[] attributes) throws IOException {
		Files.createDirectories(path, attributes);
	}
}
