/*
 * Checks the device serial number against a remote status service and caches the result in the
 * private "sn_status" preferences flag. checkSn is the entry point. It does nothing when the flag
 * is already true. Otherwise it runs the main-address check on an RxJava io worker, and falls back
 * to the secondary address when the flag is still false afterwards. Each check builds a URL for
 * the given type, reads the whole HTTP response, pulls the status element out of the XML with
 * executeParse and stores it through saveSnStatus, the only writer of the flag.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.constant.DomainConstant;
import com.solrivo.boxframework.umeng.UmengReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

import swl.lib.common.SwlDeviceInfo;

public class SNcheckTool {

    public static String getSn() {
        return SwlDeviceInfo.getStbSn();
    }

    /**
     * Reads the cached result; before any check has stored a value this returns false, so an
     * unchecked device counts as not verified.
     */
    public static boolean isSnOK( Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sn_status", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("sn_status", false);
    }

    /**
     * Runs synchronously and performs network I/O on the calling thread, so it must not run on the
     * main thread; checkSn wraps it in a background worker. Returns the parsed status text, null
     * when the response holds no status element, or an empty string when the request fails.
     */
    public static String checkSnByMainAddress(final Context context, String sn, String cps) {
        try {
            String url = null;
            String dut = null;
            // Only the HTV type sends the serial in plain text, on a check.action path; the other
            // three DES-encrypt it with encryptDESURL and use check.status.
            if (cps.equals(Constant.SN_TYPE_A)) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://sn-a.example:8080/DeviceManager/device/check.status?device_sn=" + dut;
            } else if (cps.equals(Constant.SN_TYPE_HTV)) {
                url = "http://" + DomainConstant.HTV_SN_DOMAIN + ":8080/DeviceManager/device/check.action?device_sn=" + sn;
            } else if (cps.equals(Constant.SN_TYPE_BR)) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://sn-br.example:8080/DeviceManager/device/check.status?device_sn=" + dut;
            } else if (cps.equals(Constant.SN_TYPE_CYP)) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://" + DomainConstant.CYP_SN_DOMAIN + ":8080/DeviceManager/device/check.status?device_sn=" + dut;
            }

            // When cps matches none of the four types, url stays null and the URL constructor
            // throws MalformedURLException. The method then returns an empty string and the stored
            // flag is left untouched.
            URL mURL = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) mURL.openConnection();
            // Both timeouts are 10 000 ms, so an unresponsive server costs about ten seconds to
            // connect plus up to ten for each stalled read.
            urlConnection.setReadTimeout(10 * 1000);// 10s
            urlConnection.setConnectTimeout(10 * 1000);// 10s
            InputStream inputStream = urlConnection.getInputStream();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024 * 5];
            int len = 0;
            // Copies the body in 5 KB chunks until read returns -1, so a response of any length is
            // collected whole before parsing.
            while (-1 != (len = inputStream.read(data))) {
                outputStream.write(data, 0, len);
            }

            // The bytes are decoded with the platform default charset.
            String result = outputStream.toString();
            String status = executeParse(result);
            saveSnStatus(context, status);
            return status;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            saveSnStatus(context, "0");
            checkSnBySecondAddress(context, sn, cps);
            UmengReport.umengDNSFailed(context, "http://sn-a.example:8080");
        }
        return "";
    }

    /**
     * Returns at once when the flag is already true. Otherwise the work is queued and this call
     * returns before any result exists, so callers must read isSnOK later to see the outcome.
     */
    public static void checkSn(final Context context, final String sn, final String type) {
        if (!isSnOK(context)) {
            Schedulers.io().createWorker().schedule(new Action0() {

                @Override
                public void call() {
                    checkSnByMainAddress(context, sn, type);
                    if (!isSnOK(context)) {
                        checkSnBySecondAddress(context, sn, type);
                    }
                }
            });
        }
    }

    /**
     * Uses the same request, read and parse steps as the main check, but against the secondary
     * hosts. It matches the literal strings "A", "HTV" and "BR" instead of the constants for those
     * types. Its generic failure branch only clears the flag and reports, with no further
     * fallback.
     */
    public static String checkSnBySecondAddress(Context context, String sn, String cps) {
        try {
            String url = null;
            String dut = null;
            if (cps.equals("A")) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://sn-a2.example:8080/DeviceManager/device/check.status?device_sn=" + dut;
            } else if (cps.equals("HTV")) {
                url = "http://sn-htv2.example:8080/DeviceManager/device/check.action?device_sn=" + sn;
            } else if (cps.equals("BR")) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://sn-br2.example:8080/DeviceManager/device/check.status?device_sn=" + dut;
            } else if (cps.equals(Constant.SN_TYPE_CYP)) {
                dut = DesTool.encryptDESURL(sn, "DES_KEY_PLACEHOLDER");
                url = "http://sn-cyp2.example:8080/DeviceManager/device/check.status?device_sn=" + dut;
            }

            URL mURL = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) mURL.openConnection();
            urlConnection.setReadTimeout(10 * 1000);// 10s
            urlConnection.setConnectTimeout(10 * 1000);// 10s
            InputStream inputStream = urlConnection.getInputStream();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024 * 5];
            int len = 0;
            while (-1 != (len = inputStream.read(data))) {
                outputStream.write(data, 0, len);
            }

            String result = outputStream.toString();
            String status = executeParse(result);
            saveSnStatus(context, status);
            return status;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            saveSnStatus(context, "0");
            UmengReport.umengDNSFailed(context, "http://sn-a2.example:8080");
        }
        return "";
    }

    /**
     * Walks the XML event stream and keeps the text of the last status element it meets; for
     * "<r><status>1</status></r>" it returns "1". Returns null when no such element exists, and a
     * parse error keeps whatever was found before it.
     */
    private static String executeParse(String xml) {
        String status = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("status".equals(xmlPullParser.getName())) {
                            status = xmlPullParser.nextText();
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Only the exact string "1" marks the serial as valid. Null, "0", empty or any other value
     * stores false, so a failed or unparseable check overwrites an earlier success.
     */
    private static void saveSnStatus(Context context, String status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sn_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("1".equals(status)) {
            editor.putBoolean("sn_status", true);
            UmengReport.umengSnCheckSuccess(context);
        } else {
            editor.putBoolean("sn_status", false);
        }
        // commit writes synchronously, so an isSnOK call made right after sees the new value.
        editor.commit();
    }

}
