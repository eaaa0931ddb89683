/*
 * Detects USB devices and SD cards by matching the Android release string. USB checks compare the
 * UsbManager device count with a threshold set per release. The SD card check picks a path per
 * release and then either measures its total size in MB or asks getSDCardAllSize for a non-zero
 * value. Releases without a branch fall to fixed defaults.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;

/**
 * 外接设备插入工具类。
 */
public class PortUtil {

    /**
     * Thresholds: 4.4.2 needs more than 2 devices, 5.1.1 and 7.1.1 need at least 1, and any other
     * release needs more than 4. Example: three devices give true on 4.4.2 but false on an
     * unlisted release.
     */
    public static boolean isUsbExists(Context context) {
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        String version = android.os.Build.VERSION.RELEASE;
        if ("4.4.2".equals(version)) {
            return deviceList.size() <= 2 ? false : true;
        } else if ("5.1.1".equals(version)) {
            return deviceList.size() <= 0 ? false : true;
        } else if ("7.1.1".equals(version)) {
            return deviceList.size() <= 0 ? false : true;
        } else {
            return deviceList.size() <= 4 ? false : true;
        }
    }

    /**
     * Releases without a branch always give false. 5.1.1 and 7.1.1 pass a key to getSDCardAllSize,
     * which picks the path from it.
     */
    public static boolean isSdcardExists() {
        boolean isExist;
        String version = android.os.Build.VERSION.RELEASE;
        if ("4.0.4".equals(version)) {
            isExist = isSdcardExists1();
        } else if ("4.2.2".equals(version)) {
            isExist = isSdcardExists2();
        } else if ("4.4.2".equals(version)) {
            isExist = isSdcardExists3();
        } else if ("5.1.1".equals(version)) {
            isExist = getSDCardAllSize("5") == 0 ? false : true;
        } else if ("7.1.1".equals(version)) {
            isExist = getSDCardAllSize("7") == 0 ? false : true;
        } else {
            isExist = false;
        }
        return isExist;
    }

    private static boolean isSdcardExists1() {
        long sdcardsize = sdcardSize1();
        // The card counts as absent when its folder is missing (size -1) or its total MB equals
        // internal storage's total MB.
        if (sdcardsize < 0 || sdcardSize1() == innerSdcardSize()) {
            return false;
        }
        return true;
    }

    private static boolean isSdcardExists2() {
        long sdcardsize = sdcardSize2();
        // Absent when the folder is missing or the card's total MB is below internal storage's
        // total MB.
        if (sdcardsize < 0 || sdcardSize2() < innerSdcardSize()) {
            return false;
        }
        return true;
    }

    private static boolean isSdcardExists3() {
        long sdcardsize = sdcardSize3();
        // Only the folder's existence matters here, since any size from 0 up passes.
        if (sdcardsize < 0) {
            return false;
        }
        return true;
    }

    /**
     * Gives the total size in MB of the external_sdcard folder under primary external storage, or
     * -1 when that folder does not exist.
     */
    private static long sdcardSize1() {
        File pathfile = new File(Environment.getExternalStorageDirectory(), "external_sdcard");
        long freesize = 0;
        if (pathfile.exists()) {
            StatFs fs1 = new StatFs(pathfile.getPath());
            @SuppressWarnings("deprecation")
            long nTotalBlocks = fs1.getBlockCount();
            @SuppressWarnings("deprecation")
            long nBlocSize = fs1.getBlockSize();
            @SuppressWarnings("deprecation")
            long nAvailaBlock = fs1.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            long nFreeBlock = fs1.getFreeBlocks();
            // Total bytes are block count times block size, shifted down twice by 1024. Example:
            // 3,900,000 blocks of 4096 bytes give 15,974,400,000 bytes, which becomes 15234 MB
            // after integer division.
            freesize = ((nTotalBlocks * nBlocSize) / 1024) / 1024; // MB
        } else {
            freesize = -1;
        }
        return freesize;
    }

    /**
     * Same measure for external_storage/sdcard1 under primary external storage, with -1 when
     * missing.
     */
    private static long sdcardSize2() {
        File pathfile = new File(Environment.getExternalStorageDirectory() + File.separator + "external_storage", "sdcard1");
        long freesize = 0;
        if (pathfile.exists()) {
            StatFs fs1 = new StatFs(pathfile.getPath());
            @SuppressWarnings("deprecation")
            long nTotalBlocks = fs1.getBlockCount();
            @SuppressWarnings("deprecation")
            long nBlocSize = fs1.getBlockSize();
            @SuppressWarnings("deprecation")
            long nAvailaBlock = fs1.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            long nFreeBlock = fs1.getFreeBlocks();
            freesize = ((nTotalBlocks * nBlocSize) / 1024) / 1024; // MB
        } else {
            freesize = -1;
        }
        return freesize;
    }

    /**
     * Same measure for the relative path "storage/external_storage/sdcard1", which resolves
     * against the process's current directory.
     */
    private static long sdcardSize3() {
        File pathfile = new File("storage/external_storage/sdcard1");
        long freesize = 0;
        if (pathfile.exists()) {
            StatFs fs1 = new StatFs(pathfile.getPath());
            @SuppressWarnings("deprecation")
            long nTotalBlocks = fs1.getBlockCount();
            @SuppressWarnings("deprecation")
            long nBlocSize = fs1.getBlockSize();
            @SuppressWarnings("deprecation")
            long nAvailaBlock = fs1.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            long nFreeBlock = fs1.getFreeBlocks();
            freesize = ((nTotalBlocks * nBlocSize) / 1024) / 1024; // MB
        } else {
            freesize = -1;
        }
        return freesize;
    }

    /**
     * Returns 0 when primary external storage is not mounted or StatFs throws, such as for a path
     * that does not exist. Callers treat 0 as no card.
     */
    public static long getSDCardAllSize(String per) {
        if (ExistSDCard()) {
            try {
                StatFs fs = new StatFs(getSDCardPath(per));
                long blockCount = fs.getAvailableBlocks() - 4;
                long availableBlocks = fs.getAvailableBlocks();
                return availableBlocks * blockCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * "5" selects the same path that sdcardSize3 measures; any other key gives the second fixed
     * path.
     */
    public static String getSDCardPath(String per) {
        if (per.equals("5")) {
            return "storage/external_storage/sdcard1";
        }
        return "storage/59F8-DF14";
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and removed media give false.
     */
    public static boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Total MB of primary external storage, the baseline that the 4.0.4 and 4.2.2 checks compare
     * against.
     */
    private static long innerSdcardSize() {
        File pathfile = Environment.getExternalStorageDirectory();
        StatFs fs = new StatFs(pathfile.getPath());
        @SuppressWarnings("deprecation")
        long nTotalBlocks = fs.getBlockCount();
        @SuppressWarnings("deprecation")
        long nBlocSize = fs.getBlockSize();
        @SuppressWarnings("deprecation")
        long nAvailaBlock = fs.getAvailableBlocks();
        @SuppressWarnings("deprecation")
        long nFreeBlock = fs.getFreeBlocks();
        long nSDTotalSize = ((nTotalBlocks * nBlocSize) / 1024) / 1024; // MB
        return nSDTotalSize;
    }

    /**
     * On 4.4.2, 3 or 4 devices give 1 or 2. On 5.1.1, 1 or 2 pass through, and on 7.1.1, 1 to 3
     * pass through. Any other count or release gives 0, for example five devices on 7.1.1.
     */
    public static int getUsbCount(Context context) {
        int usbCount = 0;
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        String version = android.os.Build.VERSION.RELEASE;
        if ("4.4.2".equals(version)) {
            if (deviceList.size() == 3) {
                usbCount = 1;
            } else if (deviceList.size() == 4) {
                usbCount = 2;
            }
        } else if ("5.1.1".equals(version)) {
            if (deviceList.size() == 1) {
                usbCount = 1;
            } else if (deviceList.size() == 2) {
                usbCount = 2;
            }
        } else if ("7.1.1".equals(version)) {
            if (deviceList.size() == 1) {
                usbCount = 1;
            } else if (deviceList.size() == 2) {
                usbCount = 2;
            } else if (deviceList.size() == 3) {
                usbCount = 3;
            }
        }
        return usbCount;
    }
}
