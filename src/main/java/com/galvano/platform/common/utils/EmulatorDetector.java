/*
 * Decides whether the app runs on an emulator and reports the answer through a callback. with()
 * keeps the application context that the network, property and package checks need, and detect()
 * runs isEmulator() on its own thread. isEmulator() tries the checks in a fixed order and stops at
 * the first one that reports true. The QEMU-property check counts only when an x86 init or fstab
 * file also exists.
 */
package com.galvano.platform.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Tells whether the app runs on an emulator: build and CPU markers, emulator files, QEMU drivers
 * and pipes, BlueStacks folders, the emulator's network address, QEMU system properties, and
 * emulator launcher packages. Any single hit decides.
 */
public class EmulatorDetector {
    static final String TAG = "[EmulatorDetector] ";

    /**
     * The Genymotion, Andy, Nox, pipe and x86 tables are used only by checkFiles. Bare names such
     * as "fstab.andy" resolve against the process's working directory, not a fixed folder.
     */
    static final String[] GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    static final String[] ANDY_FILES = {"fstab.andy", "ueventd.andy.rc"};
    static final String[] NOX_FILES = {"fstab.nox", "init.nox.rc", "ueventd.nox.rc"};
    static final String[] PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    static final String[] X86_FILES = {"ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc",
            "init.ttVM_x86.rc", "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"};
    static final String[] QEMU_DRIVERS = {"goldfish"};
    static final String[] BLUESTACKS_DIRS = {"/mnt/windows/BstSharedFolder", "/sdcard/windows/BstSharedFolder"};
    /** name, and the text its value must contain (null: any value). */
    static final String[][] QEMU_PROPERTIES = {{"init.svc.qemud", null}, {"init.svc.qemu-props", null},
            {"qemu.hw.mainkeys", null}, {"qemu.sf.fake_camera", null}, {"qemu.sf.lcd_density", null},
            {"ro.bootloader", "unknown"}, {"ro.bootmode", "unknown"}, {"ro.hardware", "goldfish"},
            {"ro.kernel.android.qemud", null}, {"ro.kernel.qemu.gles", null}, {"ro.kernel.qemu", "1"},
            {"ro.product.device", "generic"}, {"ro.product.model", "sdk"}, {"ro.product.name", "sdk"},
            {"ro.serialno", null}};
    /**
     * checkPackages counts a package only if it resolves to a launchable activity, not merely if
     * it is installed.
     */
    static final List<String> PACKAGE_NAMES = Arrays.asList("com.google.android.launcher.layouts.genymotion",
            "com.bluestacks", "com.bignox.app");

    private final Context mContext;

    private EmulatorDetector(Context context) {
        mContext = context;
    }

    public static EmulatorDetector with(Context context) {
        // Keeps the application context, so the detector, and the thread it starts, hold no
        // reference to a calling activity.
        return new EmulatorDetector(context.getApplicationContext());
    }

    /** Runs the checks on a new thread; the verdict arrives as a success's content. */
    public void detect(final IJoypleResultCallback<Boolean> callback) {
        // The callback runs on this new thread, not on the caller's thread. Its result is always a
        // success; the boolean carries the verdict.
        new Thread(() -> {
            boolean emulator = isEmulator();
            JoypleLogger.d(TAG + "This System is Emulator: " + emulator);
            callback.onResult(JoypleResult.GetSuccessResult(emulator));
        }).start();
    }

    boolean isEmulator() {
        // Because || short-circuits, the package and network checks run only when every earlier
        // check misses. The property count alone never decides: it needs an x86 file as well.
        return checkBuild() || checkFiles("Geny", GENY_FILES) || checkFiles("Andy", ANDY_FILES)
                || checkFiles("Nox", NOX_FILES) || checkQemuDrivers() || checkFiles("Pipes", PIPES)
                || checkBlueStacks() || checkIp() || (checkQemuProperties() && checkFiles("X86", X86_FILES))
                || checkPackages();
    }

    private static boolean checkBuild() {
        String arch = System.getProperty("os.arch");
        String model = Build.MODEL, product = Build.PRODUCT, hardware = Build.HARDWARE;
        // Any one marker is enough. For example, os.arch "x86_64" contains "x86", and a
        // fingerprint beginning "generic" also matches.
        return (arch != null && (arch.contains("x86") || arch.contains("i686")))
                || Build.FINGERPRINT.startsWith("generic") || model.contains("google_sdk")
                || model.toLowerCase().contains("droid4x") || model.contains("Emulator")
                || model.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                || hardware.equals("goldfish") || hardware.equals("vbox86") || hardware.toLowerCase().contains("nox")
                || product.equals("sdk") || product.equals("google_sdk") || product.equals("sdk_x86")
                || product.equals("vbox86p") || product.toLowerCase().contains("windroye") || product.toLowerCase().contains("nox")
                || Build.BRAND.toLowerCase().contains("windroy") || Build.BOARD.toLowerCase().contains("nox")
                || Build.BOOTLOADER.toLowerCase().contains("nox")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * kind only labels the log line; the result depends on the paths alone.
     */
    static boolean checkFiles(String kind, String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                JoypleLogger.d(TAG + "Check " + kind + " is detected");
                return true;
            }
        }
        return false;
    }

    /** Only the first 1024 bytes of each proc file are searched. */
    private static boolean checkQemuDrivers() {
        for (File file : new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")}) {
            if (file.exists() && file.canRead()) {
                // A single read may fill fewer than 1024 bytes, and a failed read fills none. The
                // rest of the buffer stays zero, so only text actually read can match "goldfish".
                byte[] buffer = new byte[1024];
                try (InputStream in = new FileInputStream(file)) {
                    in.read(buffer);
                } catch (Exception ignore) {
                }
                String content = new String(buffer);
                for (String driver : QEMU_DRIVERS) {
                    if (content.contains(driver)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean checkBlueStacks() {
        for (String dir : BLUESTACKS_DIRS) {
            if (new File(dir).isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /** The emulator's fixed address 10.0.2.15 on a listed interface (netcfg, with INTERNET). */
    private boolean checkIp() {
        // Without the INTERNET permission netcfg is never run, and this check reports false.
        if (mContext.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        StringBuilder output = new StringBuilder();
        try {
            // If netcfg is missing or fails to start, the exception is swallowed and the output
            // stays empty, so no line matches below.
            Process process = new ProcessBuilder("/system/bin/netcfg").directory(new File("/system/bin/"))
                    .redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    output.append(new String(buffer, 0, n));
                }
            }
        } catch (Exception ignore) {
        }
        for (String line : output.toString().split("\n")) {
            if ((line.contains("wlan0") || line.contains("tunl0") || line.contains("eth0")) && line.contains("10.0.2.15")) {
                return true;
            }
        }
        return false;
    }

    /** Five or more QEMU properties present. */
    private boolean checkQemuProperties() {
        int matches = 0;
        for (String[] property : QEMU_PROPERTIES) {
            String value = null;
            try {
                // android.os.SystemProperties is loaded by reflection each time round the loop.
                // Any failure leaves value null, and a null value does not count.
                Class<?> systemProperties = mContext.getClassLoader().loadClass("android.os.SystemProperties");
                value = (String) systemProperties.getMethod("get", String.class).invoke(null, property[0]);
            } catch (Exception ignore) {
            }
            // A null expected text accepts any non-empty value. Otherwise the value must contain
            // the text: for example, ro.hardware "goldfish" counts, but "qcom" does not.
            if (value != null && !value.isEmpty() && (property[1] == null || value.contains(property[1]))) {
                matches++;
            }
        }
        // Five of the fifteen listed properties must match. Four matches give false, however many
        // x86 files exist.
        return matches >= 5;
    }

    /** An emulator launcher package that resolves to a launchable activity. */
    private boolean checkPackages() {
        PackageManager pm = mContext.getPackageManager();
        for (String name : PACKAGE_NAMES) {
            Intent launch = pm.getLaunchIntentForPackage(name);
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // entry. The query then confirms that some activity actually answers the intent.
            if (launch != null && !pm.queryIntentActivities(launch, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
