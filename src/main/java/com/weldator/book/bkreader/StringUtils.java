/*
 * Static helpers for the reader: timestamp and relative-time formatting, half-width and full-width
 * character mapping, simplified and traditional Chinese conversion, JSON through one lazily
 * created Gson, search-hit highlighting as HTML, cover image URL building and counts in units of
 * ten thousand. The conversion direction comes from the preference "shared_read_convert_type",
 * read again on every non-empty convertCC call and stored in convertType. highlightText passes
 * both strings through convertCC before getHtmlText compares them, so matches are found in the
 * script the user sees.
 */
package com.weldator.book.bkreader;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taobe.tec.jcc.JChineseConvertor;

public class StringUtils {
    /**
     * Divisor for both seconds-to-minutes and minutes-to-hours in the relative date conversion.
     */
    public static final int TIME_UNIT = 60;
    public static final int HOUR_OF_DAY = 24;
    /**
     * Whole-day differences below this (0 or 1) count as yesterday, so 2 or more falls through to
     * a full date.
     */
    public static final int DAY_OF_YESTERDAY = 2;
    /**
     * Set once from the preference at class load; convertCC overwrites it on every non-empty call.
     */
    public static int convertType = SharedPreUtil.getInstance().getInt("shared_read_convert_type", 0);

    /**
     * 类型转换
     *
     * @param time   时间戳
     * @param format 格式
     * @return 格式化时间
     */
    public static String dateConvert(long time, String format) {
        Date date = new Date(time);
        // A new formatter is built per call, so an invalid pattern throws IllegalArgumentException
        // here.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 类型转换
     *
     * @param date   格式化时间
     * @param format 格式
     * @return 相对时间描述
     */
    public static String dateConvert(String date, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        try {
            Date parsedDate = dateFormat.parse(date);
            long currentTime = calendar.getTimeInMillis();
            calendar.setTime(parsedDate);
            long convertTime = currentTime - parsedDate.getTime();
            // Math.abs makes a future time read like a past one, and each unit is truncated from
            // the one before, e.g. 3 h 10 min ago gives second 11400, minute 190, hour 3, day 0,
            // so "3小时前".
            long second = Math.abs(convertTime / 1000);
            long minute = second / TIME_UNIT;
            long hour = minute / TIME_UNIT;
            long day = hour / HOUR_OF_DAY;
            // Calendar.HOUR is the 12-hour field of the parsed time, so this branch runs only for
            // times at 00:xx or 12:xx, such as a date-only pattern that parses to midnight; then
            // the day count alone picks today, yesterday or a yyyy-MM-dd date.
            if (calendar.get(Calendar.HOUR) == 0) {
                if (day == 0) {
                    return "今天";
                } else if (day < DAY_OF_YESTERDAY) {
                    return "昨天";
                } else {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    return dateFormat.format(parsedDate);
                }
            }
            // Otherwise the largest unit still under its limit is used: seconds under 60 s,
            // minutes under 60 min, hours under 24 h.
            if (second < TIME_UNIT) {
                return second + "秒前";
            } else if (minute < TIME_UNIT) {
                return minute + "分钟前";
            } else if (hour < HOUR_OF_DAY) {
                return hour + "小时前";
            } else if (day < DAY_OF_YESTERDAY) {
                return "昨天";
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                return dateFormat.format(parsedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date gives an empty string.
            return "";
        }
    }

    /**
     * 半角转全角
     */
    public static String halfToFull(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space 32 becomes 12288 (U+3000) and printable ASCII 33..126 is shifted by 65248 into
            // 65281..65374, e.g. 'A' (65) becomes 65313; other chars are kept.
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);

    }

    /**
     * 全角转半角
     */
    public static String fullToHalf(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Inverse of halfToFull: 12288 back to space and 65281..65374 back to 33..126; other
            // chars are copied.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String convertCC(String text) {
        try {
            if (null == text) {
                return "";
            }
            if (text.isEmpty()) {
                return "";
            }
            // Value 1 converts traditional to simplified; any other value, including the default
            // 0, converts simplified to traditional.
            convertType = SharedPreUtil.getInstance().getInt("shared_read_convert_type", 0);
            JChineseConvertor jChineseConvertor = JChineseConvertor.getInstance();
            if (convertType == 1) {
                return jChineseConvertor.t2s(text);
            } else {
                return jChineseConvertor.s2t(text);
            }
        } catch (Exception e) {
            // Any conversion failure returns the input unchanged.
            return text;
        }
    }

    /**
     * Always converts traditional to simplified whatever the preference holds; null and empty give
     * "", and a failure returns the input.
     */
    public static String convertSC(String text) {
        SharedPreUtil.getInstance().getInt("shared_read_convert_type", 0);
        try {
            if (null == text) {
                return "";
            }
            if (text.isEmpty()) {
                return "";
            }
            JChineseConvertor jChineseConvertor = JChineseConvertor.getInstance();
            return jChineseConvertor.t2s(text);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static Gson gson;

    /**
     * Creates one shared Gson on the first call and reuses it afterwards.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String toJson(Object object) {
        try {
            return getGson().toJson(object);
        } catch (Exception e) {
            // Serialization errors are swallowed and give "" instead of propagating.
            return "";
        }
    }

    public static CharSequence highlightText(String orgText, String text) {
        return Html.fromHtml(getHtmlText(convertCC(orgText), convertCC(text)));
    }

    /**
     * Highlighting is per character, not per substring: each char of orgText is wrapped in a red
     * font tag if it occurs anywhere in text, e.g. orgText "abc" with text "ca" marks a and c and
     * leaves b plain.
     */
    public static String getHtmlText(String orgText, String text) {
        try {
            StringBuilder textBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(orgText) && !TextUtils.isEmpty(text)) {
                for (int i = 0; i < orgText.length(); i++) {
                    for (int j = 0; j < text.length(); j++) {
                        String tempText = orgText.substring(i, i + 1);
                        String tempSearch = text.substring(j, j + 1);
                        if (tempText.equals(tempSearch)) {
                            textBuilder.append("<font color=\"#FF3C58\">");
                            textBuilder.append(orgText.charAt(i));
                            textBuilder.append("</font>");
                            break;
                        } else if (j == text.length() - 1) {
                            textBuilder.append(orgText.charAt(i));
                        }
                    }
                }
                return textBuilder.toString();
            } else if (TextUtils.isEmpty(orgText)) {
                return textBuilder.toString();
            }
            return orgText;
        } catch (Exception e) {
            e.printStackTrace();
            return orgText;
        }
    }

    //拼接地址
    public static String url(String id) {
        // Empty id yields the literal "empty"; otherwise id needs at least two chars, which form
        // the folder, e.g. "ab12" gives base + "/uploads/ab/ab12.jpg".
        if (TextUtils.isEmpty(id)) return "empty";
        // The base is the system property app.server, or the default, with "https" replaced by
        // "http".
        return System.getProperty("app.server", "https://api.reader.example/").replace("https", "http") + "/uploads/" + id.substring(0, 2) + "/" + id + ".jpg";
    }

    //拼接地址
    public static String urlThumb(String id) {
        if (TextUtils.isEmpty(id)) return "";
        // Absolute URLs pass through; anything else is appended straight to the base with no
        // separator added.
        if (id.startsWith("http://") || id.startsWith("https://")) {
            return id;
        } else {
            return System.getProperty("app.server", "https://api.reader.example/").replace("https", "http") + id;
        }
    }

    //拼接地址
    public static String relativeCoverPath(String id) {
        if (TextUtils.isEmpty(id)) return "";
        // E.g. "ab12" gives "ab/ab12"; an id shorter than two chars makes substring throw.
        return (id.substring(0, 2) + "/" + id);
    }

    public static String replaceBlank(String str) {
        if (str != null) {
            // \s* matches every whitespace run, so all whitespace anywhere is removed, e.g. "a
            // b\n" gives "ab".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            return matcher.replaceAll("");
        } else {
            return null;
        }
    }

    public static String intChangeStr(long num) {
        // Zero and negative counts all give "0.0万".
        if (num <= 0) return "0.0万";
        double tenThousands = num / 10000.0;
        // Rounded half up to one decimal in units of ten thousand, e.g. 15500 gives 1.55, then
        // 1.6, so "1.6万"; 123 gives "0.0万".
        double rounded = BigDecimal.valueOf(tenThousands).setScale(1, RoundingMode.HALF_UP).doubleValue();
        return rounded + "万";
    }
}
