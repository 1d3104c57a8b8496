/*
 * Static string helpers: MD5 hex digests, URL encoding, reading a response stream for
 * HttpPostClient, parsing a query-like string into a JSONObject, date formatting, an emptiness
 * test, and builders that append fixed path patterns to a base URL for driver, advert, brand,
 * order, weather and example images. Several helpers catch their exceptions and return a fallback
 * value such as null, the input or a partial result instead of throwing.
 */
package com.evmevik.main.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TextUtil {

    /**
     * The city name cut just before its first 市, so 上海市 gives 上海; a name without 市 stays whole.
     */
    public static String cityPrefix(String city){
        // A 市 at index 0 gives an empty string.
        int end = city.indexOf("市");
        return end >= 0 ? city.substring(0, end) : city;
    }

    /**
     * Encodes text with the platform default charset before hashing; the result is 32 lowercase
     * hex characters, or null if MD5 is not available.
     */
    public static String md5(String text){
        String txt2 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes());
            byte[] messageDigest2 = messageDigest.digest();
            txt2 = toHex(messageDigest2);
        } catch (NoSuchAlgorithmException e) {
        }
        return txt2;
    }


    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes){
            // b&0xff turns the signed byte into 0 to 255, and a one-digit result gets a leading 0,
            // so byte 0x0A becomes 0a and every byte adds exactly two characters.
            String hex = Integer.toHexString(b&0xff);
            if (hex.length()<2){
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * null stays null; otherwise spaces become + and reserved characters are percent-encoded, so a
     * b&c gives a+b%26c. The empty fallback can't be reached, since Java requires UTF-8 support.
     */
    public static String urlEncode(String text){
        if (text == null){
            return null;
        }
        String encodeText = "";
        try {
            encodeText = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodeText;
    }

    /**
     * Reads line by line and joins the lines with no separator, so line breaks in the body are
     * dropped; an I/O error mid-read returns what was read so far, and the stream is closed in
     * every case.
     */
    static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * sep is a regular expression because String.split is used. Each part is split at its first =,
     * and the value keeps any later = signs: a=1&b=x=y with sep & gives {a:1, b:x=y}. A part
     * without = throws inside the try, which stops parsing and keeps the pairs already added; a
     * repeated key keeps the last value.
     */
    public static JSONObject parseQuery(String string, String sep) {
        JSONObject map = new JSONObject();
        try {
            String[] array = string.split(sep);
            for (int i = 0; i < array.length; i++) {
                String[] kv = array[i].split("=");
                String value = array[i].substring(kv[0].length()+1);
                map.put(kv[0], value);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * large picks the 640x530 photo and otherwise the 136x136 thumbnail; for id 7 the large path
     * is baseUrl/driver/7/7_640x530.jpg, so baseUrl should not end in a slash.
     */
    public static String getDriverImageUrl(String baseUrl, int driverId, boolean large){
        if (large) {
            return baseUrl + "/driver/"+driverId+"/" + driverId + "_640x530.jpg";
        }else {
            return getDriverThumbUrl(baseUrl, driverId);
        }
    }

    public static String getDriverThumbUrl(String baseUrl, int driverId) {
        return baseUrl + "/driver/"+driverId+"/" + driverId + "_136x136.jpg";
    }

    public static String getAdvertBannerUrl(String baseUrl, int advertId){
        return baseUrl + "/advert/"+advertId+"/"+advertId+"_750x300.jpg";
    }

    public static String getAdvertMediumUrl(String baseUrl, int advertId){
        return baseUrl + "/advert/"+advertId+"/"+advertId+"_576x300.jpg";
    }

    public static String getAdvertSmallUrl(String baseUrl, int advertId){
        return baseUrl + "/advert/"+advertId+"/"+advertId+"_240x125.jpg";
    }

    public static String getBrandLogoUrl(String baseUrl, int brandId){
        return baseUrl + "/brand/"+brandId+"/"+brandId+".png";
    }

    public static String getAdvertIconUrl(String baseUrl, int advertId) {
        return baseUrl + "/advert/"+advertId+"/"+advertId+"_80x80.jpg";
    }

    public static String getBrandImageUrl(String baseUrl, int brandId){
        return baseUrl + "/brand/"+brandId+"/"+brandId+"_197x198.png";
    }

    public static String getWeatherUrl(String baseUrl, String cityId) {
        return baseUrl + "/weather/"+cityId;
    }

    public static String getWashBeforeUrl(String baseUrl, String billId){
        return baseUrl + "/order/"+billId+"/wash_before.jpg";
    }

    public static String getWashAfterUrl(String baseUrl, String billId){
        return baseUrl + "/order/"+billId+"/wash_after.jpg";
    }

    /**
     * isHelp selects maintenance.jpg instead of car.jpg in the same order folder.
     */
    public static String getOrderCarUrl(String baseUrl, String billId, boolean isHelp){
        return isHelp ? baseUrl + "/order/"+billId+"/maintenance.jpg" : baseUrl + "/order/"+billId+"/car.jpg";
    }

    /**
     * full selects the unsuffixed image; otherwise the _min variant is used.
     */
    public static String getExampleImageUrl(String baseUrl, String exampleId, boolean full) {
        return full ? baseUrl+"/example/"+exampleId+"/"+exampleId+".jpg" :
                baseUrl+"/example/"+exampleId+"/"+exampleId+"_min.jpg";
    }

    public static boolean isEmpty(String text) {
        // null, the empty string and the literal text null in any letter case all count as empty,
        // so a server value of NULL is treated as missing.
        return text==null || "".equals(text) || text.length() <=0 || "null".equalsIgnoreCase(text);
    }

    /**
     * Formats in the device's default time zone and locale; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatTime(long milliseconds, String format){
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * If date does not parse with oldFormat, the original string is returned unchanged, so the
     * caller can't tell a failed parse from a successful one by the result alone.
     */
    public static String reformatDate(String date, String oldFormat, String newFormat) {
        SimpleDateFormat oldDateFormat = new SimpleDateFormat(oldFormat);
        Date date2 = null;
        try {
            date2 = oldDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat);

        return dateFormat.format(date2);
    }
}
