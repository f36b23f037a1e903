/*
 * Combines a label proxy for loading layouts with static helpers for the app's HTTP calls, JSON
 * and XML parsing, and stored settings. An instance holds a set of loading layouts and passes each
 * ILoadingLayout label setter on to all of them; PullToRefreshBase.getLoadingLayoutProxy creates
 * and fills it. The static helpers keep no fields of their own. The sync methods read and write
 * the private "config" preferences file and the static fields of UserSession, the parse methods
 * append model objects to lists the caller supplies, fetch chains openConnection and readStream,
 * and post uses decompress. Most helpers catch their exceptions, print them and fall back to null,
 * -1 or a partly filled list instead of throwing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.cloud.upload.core.PolicyEncoder;
import com.cloud.upload.core.UploadException;
import com.cloud.upload.core.UploadFormEntity;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.api.UserSession;
import com.tormenix.model.AddressInfo;
import com.tormenix.model.BannerItem;
import com.tormenix.model.BasketItem;
import com.tormenix.model.CategoryNode;
import com.tormenix.model.Goods;
import com.tormenix.model.GoodsInfo;
import com.tormenix.model.LabeledItem;
import com.tormenix.model.ShareInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each label setter goes to every layout collected through addLayout. The constructor is
 * package-private, so only code in this package, such as getLoadingLayoutProxy, creates and fills
 * an instance.
 */
public class Utils implements ILoadingLayout {

    /**
     * A raw set: adding the same layout twice keeps one entry, so each setter reaches it once.
     * Iteration order is not defined, which has no effect because every layout gets the same
     * label.
     */
    private final HashSet layouts = new HashSet();

    Utils() {
    }

    /** Parses addresses into the list and returns the index of the default one, or -1. */
    public static int parseAddresses(int size, ArrayList addressArray,
            JSONArray jSonAddressArray)
    {
        // Stays -1 when no entry has is_defalut equal to 1. If several do, the last one's index
        // wins: flags 0,1,1 give 2.
        int defaultIndex = -1;

        boolean isDefalut;
        int userAddressId;
        String tel;
        String address;

        try {
            // size must not exceed the array length. An out-of-range index makes getJSONObject
            // throw JSONException, the catch below ends the loop, and the entries added so far
            // stay in the list.
            for (int i = 0; i < size; i++) {
                JSONObject object = jSonAddressArray.getJSONObject(i);

                userAddressId = object.getInt("user_address_id");
                tel = object.getString("tel");
                address = object.getString("address");

                // Any value other than 1, such as 0 or 2, counts as not default. A missing or
                // non-integer field throws and stops the loop.
                int is_defalut = object.getInt("is_defalut");
                if (is_defalut == 1) {
                    isDefalut = true;
                } else {
                    isDefalut = false;
                }
                if (isDefalut) {
                    defaultIndex = i;
                }
                // The returned index matches a position in this list only when addressArray was
                // empty on entry.
                addressArray.add(new UserAddress(userAddressId, tel, address, isDefalut));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultIndex;
    }

    /**
     * Null is ignored, so the label setters never meet a null element.
     */
    public final void addLayout(LoadingLayout l) {
        if (l != null)
            layouts.add(l);
    }

    @Override
    public final void setLastUpdatedLabel(final CharSequence s) {
        // Every label setter walks the same set. With no layouts added, the call does nothing.
        for (final Iterator it = this.layouts.iterator(); it.hasNext();)
            ((LoadingLayout) it.next()).setLastUpdatedLabel(s);
    }

    @Override
    public final void setPullLabel(final CharSequence s) {
        for (final Iterator it = this.layouts.iterator(); it.hasNext();)
            ((LoadingLayout) it.next()).setPullLabel(s);
    }

    @Override
    public final void setRefreshingLabel(final CharSequence s) {
        for (final Iterator it = this.layouts.iterator(); it.hasNext();)
            ((LoadingLayout) it.next()).setRefreshingLabel(s);
    }

    @Override
    public final void setReleaseLabel(final CharSequence s) {
        for (final Iterator it = this.layouts.iterator(); it.hasNext();)
            ((LoadingLayout) it.next()).setReleaseLabel(s);
    }

    /** Converts dp to pixels. */
    public static int dpToPx(Context context, float size) {
        // density is the platform's dp-to-px scale factor for the screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel. At density
        // 1.5, 11dp gives 16.5 + 0.5 = 17.0, cast to 17, and 10dp gives 15 + 0.5 = 15.5, cast to
        // 15.
        return (int) (size * scale + 0.5f);
    }

    /** Reads the stored notice key; returns null when none is stored. */
    public static String readNoticeKey(Context context, int callerId,
            String noticeKey) {
        // Uses the same private "config" file as the sync helpers below.
        SharedPreferences preferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        String nKey = null;
        try {
            // The string "null" is the default for a missing key, so an absent entry and a stored
            // literal "null" both come back as null. A non-string value under this key throws
            // ClassCastException, which the catch turns into null.
            nKey = preferences.getString("notice_key", "null");
            if (nKey.equals("null")) {
                return null;
            }
            return nKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /** Returns the lowercase hex MD5 digest of the string. */
    public static String md5(String string) {
        byte[] hash;

        try {
            // Every Java platform is required to provide MD5, so this lookup does not fail there.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            // getBytes() encodes with the platform default charset, so the digest of non-ASCII
            // text depends on that charset. A null string throws NullPointerException here, and it
            // is not caught.
            instance.update(string.getBytes());
            hash = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes 255 and "ff"
            // instead of a negative value's hex.
            String hex =Integer.toHexString(hash[i] & 0xFF);
            // A single hex digit gets a leading zero (10 gives "a", written as "0a"), so each of
            // the 16 digest bytes takes two characters and the result is always 32 characters
            // long.
            if (hex.length() == 1){
               hexString.append('0');
            }
            hexString.append(hex);
        }
        string = hexString.toString();
        return string;
    }

    /** Builds the encoded upload policy. */
    public static String makePolicy(String saveKey,
            long expireTime,
            String bucketName,
            String params) throws UploadException {
        // Each missing argument throws code 20 before any JSON is built. An empty string counts as
        // missing; for expireTime only 0 does, so negative values pass.
        if (saveKey == null || saveKey.equals("")) {
            throw new UploadException(20,
                    "miss param saveKey");
        }
        if (expireTime == 0) {
            throw new UploadException(20,
                    "miss param expiration");
        }
        if (bucketName == null || bucketName.equals("")) {
            throw new UploadException(20,
                    "miss param bucket");
        }
        // The policy JSON holds only these three keys, and PolicyEncoder encodes its text form.
        JSONObject json = new JSONObject();
        try {
            json.put("save-key", saveKey);
            json.put("expiration", expireTime);
            json.put("bucket", bucketName);
        } catch (JSONException e) {
            // A failed put is reported as code 21 with the JSON library's message.
            throw new UploadException(21, e.getMessage());
        }
        return PolicyEncoder.encode(json.toString());

    }

    /** Uploads a local file to the bucket and returns the resulting url. */
    public static String upload(String policy,
            String signature,
            String bucketName,
            String localFile) {
        // The whole body sits inside a try that catches Throwable and passes it to rethrow. Every
        // exception, including the UploadException codes 10 to 13 thrown here, therefore leaves
        // the method unchanged, even though the signature declares none.
        try {
            if (bucketName == null || bucketName.equals("")) {
                throw new UploadException(10,
                        "bucket can not be empty.");
            }

            if (localFile == null || localFile.equals("")) {
                throw new UploadException(11,
                        "source file can not be empty.");
            }
            if (policy == null || policy.equals("")) {
                throw new UploadException(12,
                        "policy can not be empty.");
            }
            if (signature == null || signature.equals("")) {
                throw new UploadException(13,
                        "signature can not be empty.");
            }
            // A new client is made for each call. The endpoint is the dryclean.server system
            // property, or a fixed default host, followed by the bucket name and a slash. The
            // parse methods read the same property for their image prefix, so setting it changes
            // both.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(System.getProperty("dryclean.server", "http://v0.api.upyun.com/") + bucketName + "/");

            try {
                // Sends a multipart form with the policy, the signature and the file itself. The
                // file's existence is not checked before the request.
                UploadFormEntity entity = new UploadFormEntity();
                entity.addPart("policy", policy);
                entity.addPart("signature", signature);
                File sourceFile = new File(localFile);
                entity.addPart("file", sourceFile);
                post.setEntity(entity);

                HttpResponse response = httpClient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                // The body is read as a string before the status check because both the error path
                // and the success path parse it as JSON.
                String resp = EntityUtils.toString(response.getEntity());
                if (statusCode != 200) {
                    // 請求異常
                    JSONObject err = new JSONObject(resp);
                    String msg = err.getString("message");
                    msg = new String(msg.getBytes("UTF-8"), "UTF-8");
                    String errUrl = err.getString("url");
                    long time = err.getLong("time");
                    // A non-null "sign" field sets isSigned and supplies sign. Otherwise
                    // "non-sign" supplies it if present, and sign stays empty if neither is.
                    boolean isSign = false;
                    String sign = "";
                    if (!err.isNull("sign")) {
                        isSign = true;
                        sign = err.getString("sign");
                    } else {
                        isSign = false;
                        if (!err.isNull("non-sign")) {
                            sign = err.getString("non-sign");
                        }
                    }
                    // The HTTP status becomes the exception code: a 401 response throws code 401
                    // carrying the server's message, url and time. A non-JSON error body or a
                    // missing field throws JSONException instead, reported as code 32.
                    UploadException exception = new UploadException(statusCode, msg);
                    exception.isSigned = isSign;
                    exception.url = errUrl;
                    exception.time = time;
                    exception.sign = sign;
                    throw exception;
                }
                // A 200 body without a "url" string throws JSONException, reported below as code
                // 32.
                JSONObject success = new JSONObject(resp);
                String imgUrl = success.getString("url");
                return imgUrl;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                throw new UploadException(30,
                        e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                throw new UploadException(31,
                        e.getMessage());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                throw new UploadException(33,
                        e.getMessage());
            } catch (JSONException e) {
                throw new UploadException(32,
                        e.getMessage());
            }
        } catch (Throwable t) {
            // passes UploadException on although this method does not declare it
            throw rethrow(t);
        }
    }

    /** Posts the form and returns the (decompressed if possible) response body, or null. */
    public static String post(String paramUrl, List params)
    {
        HttpClient htpClient;
        String response = null;
        HttpPost post = new HttpPost(paramUrl);
        try {
            HttpResponse httpResponse;
            // params must hold NameValuePair entries, as UrlEncodedFormEntity requires. They are
            // sent URL-encoded in UTF-8.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "utf-8");
            post.setEntity(formEntity);
            htpClient = new DefaultHttpClient();
            // Connect and socket timeouts are 10000 ms each. A timeout lands in the IOException
            // catch, and the method returns null.
            htpClient.getParams().setParameter("http.connection.timeout", 10000);
            htpClient.getParams().setParameter("http.socket.timeout", 10000);

            httpResponse = htpClient.execute(post);
            // Any status other than 200 leaves response null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                byte[] byteArray = EntityUtils.toByteArray(httpResponse.getEntity());
                try
                {
                    // Tries gzip first. For a plain body, GZIPInputStream rejects the header,
                    // decompress prints the error and returns null, new String(null) throws
                    // NullPointerException, and this catch falls back to the raw bytes. Both
                    // branches decode with the default charset.
                    response = new String(decompress(byteArray));
                } catch (Exception e) {
                    response = new String(byteArray);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /** 0 loads the user session from preferences, 1 saves it, 2 saves the avatar, 3 saves nickname and sex. */
    public static void syncUserSession(Context context, int operation) {
        // Operation values outside 0 to 3 change nothing.
        SharedPreferences preferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        try {
            switch (operation) {
            case 0:
                // Each key that was never stored reads as null.
                String sessionId = preferences.getString("session_id",
                        null);
                String uId = preferences.getString("u_id", null);
                String tel = preferences.getString("tel", null);
                String userType = preferences.getString("user_type", null);
                String nickname = preferences.getString("nickname", null);
                String headPicUrl = preferences.getString("head_pic_url",
                        null);
                String userPwd = preferences.getString("user_pwd", null);
                String sex = preferences.getString("sex", null);

                // tel and userPwd are copied before the completeness check, so they are set
                // whether or not the session counts as logged in.
                UserSession.tel = tel;
                UserSession.userPwd = userPwd;
                // sex is not part of the check. A stored session that has every other key but no
                // sex still logs in, with sex set to null.
                if ((sessionId != null) && (uId != null) && (tel != null) &&
                        (userType != null) &&
                        (nickname != null)
                && (headPicUrl != null)) {
                    UserSession.loggedIn = true;
                    UserSession.sessionId = sessionId;
                    UserSession.userId = uId;
                    UserSession.userType = userType;
                    UserSession.nickname = nickname;
                    UserSession.headPicUrl = headPicUrl;
                    UserSession.sex = sex;
                } else {
                    // 用户登录状态不正确
                    UserSession.loggedIn = false;
                    return;
                }
                break;
            case 1:
                // Writes every session field in one commit. commit writes synchronously, and its
                // boolean result is not checked.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("session_id", UserSession.sessionId);
                edit.putString("u_id", UserSession.userId);
                edit.putString("tel", UserSession.tel);
                edit.putString("user_type", UserSession.userType);
                edit.putString("nickname", UserSession.nickname);
                edit.putString("head_pic_url", UserSession.headPicUrl);
                // The password is kept only when the user asked to remember it.
                edit.putString("user_pwd", UserSession.recordPwd ? UserSession.userPwd : null);
                edit.putString("sex", UserSession.sex);
                edit.commit();
                break;
            // Writes only the avatar URL and leaves the other stored fields as they are.
            case 2:
                SharedPreferences.Editor edit2 = preferences.edit();
                edit2.putString("head_pic_url", UserSession.headPicUrl);
                edit2.commit();
                break;
            // Writes only nickname and sex. As the last case, it needs no break.
            case 3:
                SharedPreferences.Editor edit3 = preferences.edit();
                edit3.putString("nickname", UserSession.nickname);
                edit3.putString("sex", UserSession.sex);
                edit3.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warnDeprecation(String deprecatedAttr,
            String migrationAttr) {
        // Only logs a warning under the tag PullToRefresh. No setting is changed or migrated.
        Log.w("PullToRefresh", "You're using the deprecated "
                + deprecatedAttr
                + " attr, please switch over to "
                + migrationAttr);
    }

    /** Parses categories with their goods lists. */
    public static void parseCategories(ArrayList categoryNodes, JSONArray categoryArray) {
        try {
            // Unlike the other parsers, this one takes its count from the array itself instead of
            // a size argument.
            int categorySize = categoryArray.length();
            for (int i = 0; i < categorySize; i ++) {
                JSONObject object = categoryArray.getJSONObject(i);
                String categoryName = object.getString("category_name");
                String categoryId = object.getString("category_id");
                JSONArray goodsArray = object.getJSONArray("goods_list");

                ArrayList goodsArrayList = new ArrayList();

                String goodsId;
                String goodsName;
                String deliveryType;
                String goodsStyle;
                String pkgType;
                String realPrice;
                String oriPrice;
                String goodsCategoryId;
                String introduction;
                String picUrl;

                int goodsSize = goodsArray.length();
                for (int j = 0; j < goodsSize; j ++ ) {
                    // object is reassigned to each goods entry here, after all the category fields
                    // have been read from it.
                    object = goodsArray.getJSONObject(j);
                    goodsId = object.getString("goods_id");
                    goodsName = object.getString("goods_name");
                    deliveryType = object.getString("delivery_type");
                    goodsStyle = object.getString("goods_style");
                    pkgType = object.getString("pkg_type");
                    realPrice = object.getString("real_price");
                    oriPrice = object.getString("ori_price");
                    goodsCategoryId = object.getString("category_id");
                    introduction = object.getString("introduce");
                    // An image URL is the dryclean.server system property, or a fixed default
                    // host, plus "shop/" and the relative pic_url. Every parser below that reads
                    // pic_url builds it the same way.
                    picUrl = System.getProperty("dryclean.server", "http://images.example/") + "shop/" +
                            object.getString("pic_url");
                    goodsArrayList.add(new Goods(
                            goodsId, goodsName,
                            deliveryType, goodsStyle,
                            pkgType, realPrice,
                            oriPrice, goodsCategoryId,
                            introduction,
                            picUrl));
                }

                // A category is added only after all its goods have parsed. A failing goods entry
                // drops that category and ends parsing, and the categories added earlier stay.
                categoryNodes.add(new CategoryNode(categoryName,
                        categoryId,
                        goodsArrayList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads the whole stream and closes it. */
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int count;
            // Copies in chunks of up to 1024 bytes until read returns -1. If an exception occurs,
            // the bytes read before it are still returned.
            while ((count = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, count);
            }
            arrayOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayOutputStream.toByteArray();
    }

    /** Decompresses the bytes; returns null on read failure. */
    public static byte[] decompress(byte[] arg) {
        // Stays null when the input is not gzip or is cut short, because the IOException is caught
        // before array is set.
        byte[] array = null;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream decompressStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(arg);
            decompressStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bin = new ByteArrayOutputStream();
            int read;
            while ( (read = decompressStream.read(buf, 0, buf.length)) != -1) {
                bin.write(buf, 0, read);
            }
            // The bytes are taken before the streams close; closing a ByteArrayOutputStream has no
            // effect anyway.
            array = bin.toByteArray();
            bin.flush();
            bin.close();
            decompressStream.close();
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return array;
    }

    /** Parses articles into the list; always returns -1. */
    public static int parseArticles(int size,
            ArrayList articles, JSONArray articleArray)
    {
        JSONObject object;
        String articleId;
        String publishTime;
        String title;

        try {
            // A missing field, or a size larger than the array, ends the loop through the catch,
            // and the articles added so far stay.
            for (int i = 0; i < size; i ++ ) {
                object = articleArray.getJSONObject(i);
                articleId = object.getString("article_id");
                publishTime = object.getString("c_add_time");
                title = object.getString("c_title");
                // The last two LabeledItem arguments are null for every article.
                articles.add(new LabeledItem(
                        articleId,
                        publishTime,
                        title,
                        null,
                        null));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;

    }

    /** Parses the app version description from XML. */
    public static ShareInfo parseVersion(InputStream inStream) throws IOException,
            XmlPullParserException {

        // Uses the platform's XML pull parser and reads the input as UTF-8. The stream is not
        // closed here, so the caller closes it.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");

        int eventType = parser.getEventType();

        ShareInfo info_new = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:

                if ("version".equals(parser.getName())) {
                    // Reads the first attribute of the version tag, whatever its name. A ShareInfo
                    // starts only when that attribute equals android_xishuaba.
                    String var = parser.getAttributeValue(0);
                    if (var.equals("android_xishuaba")) {
                        /* new ShareInfo */
                        info_new = new ShareInfo();
                    }
                }

                // Fields are read only after a matching version tag has started, so url,
                // versionName and appName tags outside it are skipped. nextText moves the parser
                // to the element's end tag, so the next() call below continues after that element.
                if (info_new != null) {
                    if ("url".equals(parser.getName())) {
                        info_new.url = parser.nextText();
                    } else if ("versionName"
                            .equals(parser.getName())) {
                        info_new.versionName = parser.nextText();
                    } else if ("appName".equals(parser
                            .getName())) {
                        info_new.appName = parser.nextText();
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if (info_new != null) {
                    // The first closing version tag after a match returns the result, so later
                    // version blocks are never read. Without a match, the loop runs to the end of
                    // the document and returns null.
                    if ("version".equals(parser.getName())) {
                        return info_new;
                    }
                }
                break;
            }
            eventType = parser.next();
        }

        return info_new;

    }

    /** 0 reads the main key, 1 stores it, 2 clears it. */
    public static String syncMainKey(Context context,
            int operation,
            String mainKey)
    {
        SharedPreferences preferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        try {
            switch (operation) {
            case 0:
                // Uses the same "null" default as readNoticeKey, so a missing key returns null.
                mainKey = preferences.getString("main_key", "null");
                if (mainKey.equals("null")) {
                    return null;
                }
                return mainKey;
            case 1:
                // Case 1 updates the in-memory copy in UserSession as well as the stored one.
                // Cases 1 and 2 both end at the final return null.
                UserSession.mainKeySet = true;
                UserSession.mainKey = mainKey;
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("main_key", mainKey);
                edit.commit();
                break;
            case 2:
                SharedPreferences.Editor edit2 = preferences.edit();
                // Storing null through the editor removes the key, so the next case 0 read returns
                // null. UserSession.mainKey and mainKeySet keep their values.
                edit2.putString("main_key", null);
                edit2.commit();
                break;
            default:
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /** Formats a unix timestamp in seconds. */
    public static String formatTime(String createAt) {
        String ct = null;
        try {
            // A null createAt throws NullPointerException here, and the catch makes the method
            // return null.
            if (createAt.length() != 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // Non-numeric text throws NumberFormatException and the method returns null. The
                // seconds are multiplied by 1000 because Date takes milliseconds, and the pattern
                // formats in the device's default time zone.
                long lt = Long.valueOf(createAt);
                Date date = new Date(lt * 1000);
                ct = dateFormat.format(date);
            } else {
                // An empty string returns a fixed placeholder text instead of a formatted time.
                ct = "未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ct;

    }

    /** Opens a connection with the given method; returns null unless the response is 200. */
    public static HttpURLConnection openConnection(String url,
            String prop)
    {

        URL objUrl = null;
        try {
            objUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) objUrl
                    .openConnection();
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            // The connect timeout is 500 ms.
            conn.setConnectTimeout(500);
            // prop is the HTTP method, such as "GET". An unsupported method throws
            // ProtocolException, which the catch turns into null.
            conn.setRequestMethod(prop);
            // getResponseCode sends the request and waits for the status. Only a 200 returns the
            // connection, still open, for the caller to read, as fetch does.
            if (conn.getResponseCode() == HttpStatus.SC_OK) {
                return conn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 0 loads the auto-login and remember-password flags, 1 saves them. */
    public static void syncLoginFlags(Context context,
            int operation) {
        SharedPreferences preferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        try {
            switch (operation) {
            case 0:
                // Both flags are false until they have been saved once.
                UserSession.autoLogin = preferences.getBoolean(
                        "auto_login", false);
                UserSession.recordPwd = preferences.getBoolean(
                        "record_pwd", false);
                break;
            case 1:
                SharedPreferences.Editor edit = preferences.edit();
                // syncUserSession case 1 reads the in-memory UserSession.recordPwd, so loading
                // these flags with case 0 first keeps the stored choice in effect there.
                edit.putBoolean("auto_login",
                        UserSession.autoLogin);
                edit.putBoolean("record_pwd",
                        UserSession.recordPwd);
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 0 reads the classify key, 1 stores it, 2 clears it. */
    public static String syncClassifyKey(Context context,
            int operation,
            String classifyKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        try {
            switch (operation) {
            case 0:
                // Works like syncMainKey but on the classify_key entry and
                // UserSession.classifyKey. Only this case can return a non-null value.
                classifyKey = sharedPreferences.getString("classify_key", "null");
                if (classifyKey.equals("null")) {
                    return null;
                }
                return classifyKey;
            case 1:
                UserSession.classifyKeySet = true;
                UserSession.classifyKey = classifyKey;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("classify_key", classifyKey);
                editor.commit();
                break;
            case 2:
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                // Removes the stored key but leaves UserSession.classifyKey and classifyKeySet as
                // they are.
                editor2.putString("classify_key", null);
                editor2.commit();
                break;
            default:
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Fetches the response body as a string, or null. */
    public static String fetch(String url,
            String prop)
    {
        String resString = null;
        try {
            // openConnection has already sent the request. A null result means a non-200 status or
            // a failure, and then the method returns null.
            HttpURLConnection conn = openConnection(
                    url, prop);
            if (conn != null) {
                byte[] array = readStream(conn.getInputStream());
                // readStream closes the input stream. The bytes are decoded with the platform
                // default charset.
                resString = new String(array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resString;
    }

    /** Parses cart entries. */
    public static void parseCart(int size,
            ArrayList carArray,
            JSONArray goodsArray)
    {
        String goodsId;
        String goodsName;
        String deliveryType;
        String goodsStyle;
        String pkgType;
        String realPrice;
        String cartId;
        String cartUId;
        String cartCnt;
        String addTime;
        String picUrl;
        try {
            // size is how many entries to read. An entry missing any field ends the loop, and
            // earlier items stay in the list.
            for (int i = 0; i < size; i ++ ) {

                JSONObject object = goodsArray.getJSONObject(i);
                goodsId = object.getString("goods_id");
                goodsName = object.getString("goods_name");
                deliveryType = object.getString("delivery_type");
                goodsStyle = object.getString("goods_style");
                pkgType = object.getString("pkg_type");
                realPrice = object.getString("real_price");
                cartId = object.getString("cart_id");
                cartUId = object.getString("u_id");
                cartCnt = object.getString("cnt");
                addTime = object.getString("add_time");
                picUrl = new StringBuilder(
                        System.getProperty("dryclean.server", "http://images.example/") + "shop/")
                        .append(object.getString("pic_url")).toString();
                // Cart entries lack four BasketItem fields, so the fixed values "", "0", "0" and
                // "" fill the positions between realPrice and cartId.
                carArray.add(new BasketItem(
                        goodsId,
                        goodsName,
                        deliveryType,
                        goodsStyle,
                        pkgType,
                        realPrice,
                        "",
                        "0",
                        "0",
                        "",
                        cartId,
                        cartUId,
                        cartCnt,
                        addTime,
                        picUrl));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Parses orders. */
    public static void parseOrders(int size, ArrayList array, JSONArray object) {
        String orderId;
        String orderNum;
        String orderTime;
        String orderUId;
        String price;
        String address;
        String tel;
        String status;
        String remark;
        String orderStatusTypeId;
        try {
            // getString also accepts numbers and returns their text, so numeric order fields are
            // kept as strings.
            for (int i = 0; i < size; i++) {
                JSONObject orderObject = object.getJSONObject(i);
                orderId = orderObject.getString("order_id");
                orderNum = orderObject.getString("order_num");
                orderTime = orderObject.getString("add_time");
                orderUId = orderObject.getString("u_id");
                price = orderObject.getString("price");
                address = orderObject.getString("address");
                tel = orderObject.getString("tel");
                status = orderObject.getString("status");
                remark = orderObject.getString("remark");
                orderStatusTypeId = orderObject.getString("order_status_type_id");
                array.add(new AddressInfo(
                        orderId, orderNum,
                        orderTime, orderUId,
                        price, address,
                        tel, status,
                        remark, orderStatusTypeId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** Parses the goods of an order. */
    public static void parseOrderGoods(int len,
            ArrayList goodsArray,
            JSONArray objArray)
    {
        String orderDetailId;
        String orderId;
        String totalPrice;
        String unitPrice;
        String cnt;
        String status;
        String goodsId;
        String goodsName;
        String deliveryType;
        String goodsStyle;
        String pkgType;
        String picUrl;
        try {
            for (int i = 0; i < len; i++) {
                JSONObject obj = objArray.getJSONObject(i);
                orderDetailId = obj.getString("order_detail_id");
                orderId = obj.getString("o_id");
                totalPrice = obj.getString("total_price");
                unitPrice = obj.getString("unit_price");
                cnt = obj.getString("cnt");
                status = obj.getString("status");

                goodsId = obj.getString("goods_id");
                goodsName = obj.getString("goods_name");
                deliveryType = obj.getString("delivery_type");
                goodsStyle = obj.getString("goods_style");
                pkgType = obj.getString("pkg_type");
                picUrl = System.getProperty("dryclean.server", "http://images.example/") + "shop/" +
                        obj.getString("pic_url");

                // Uses the nine-argument BasketItem form, passing unitPrice where parseCart passes
                // realPrice, followed by totalPrice and cnt.
                goodsArray.add(new BasketItem(
                        goodsId, goodsName,
                        deliveryType, goodsStyle,
                        pkgType, unitPrice,
                        totalPrice, cnt,
                        picUrl));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** Parses shared posts. */
    public static void parseShares(int size,
            ArrayList shares,
            JSONArray jsonArray)
    {
        JSONObject object;
        int shareId;
        String uId;
        String content;
        String text;
        long updateTime;
        String urlText;
        String address;
        String state;
        try {
            for (int i = 0; i < size; i ++ ) {
                object = jsonArray.getJSONObject(i);
                shareId = object.getInt("pk_share_id");
                uId = object.getString("fk_user_id");
                content = object.getString("c_txtContent");
                text = object.getString("c_nvrPutTime");
                // c_lngPutTime must be numeric or numeric text; otherwise getLong throws and
                // parsing stops.
                updateTime = object.getLong("c_lngPutTime");
                urlText = object.getString("c_txtUrl");
                // The isEmpty check is needed because "".split(",") returns one empty element; an
                // empty field gives a zero-length array instead. "a.jpg,b.jpg" gives two elements.
                String[] strArray = urlText.isEmpty() ? new String[0] : urlText.split(",");

                address = object.getString("c_nvrAddress");

                state = object.getString("c_intState");

                shares.add(new GoodsInfo(
                        shareId,
                        uId,
                        content,
                        text,
                        updateTime,
                        urlText,
                        strArray,
                        address,
                        state));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Parses banners. */
    public static void parseBanners(int size, ArrayList bannerItems, JSONArray bannerArray) {
        try {
            int bannerId;
            String picUrl;
            for (int i = 0; i < size; i++) {
                JSONObject object = bannerArray.getJSONObject(i);
                // banner_id must be an integer or integer text; otherwise getInt throws and
                // parsing stops, keeping the banners already added.
                bannerId = object.getInt("banner_id");
                picUrl = System.getProperty("dryclean.server", "http://images.example/") + "shop/" +
                        object.getString("pic_url");
                bannerItems.add(new BannerItem(bannerId, picUrl));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** Parses goods. */
    public static void parseGoods(int size, ArrayList goodsItems, JSONArray goodsArray) {
        String goodsId;
        String goodsName;
        String deliveryType;
        String goodsStyle;
        String pkgType;
        String realPrice;
        String oriPrice;
        String categoryId;
        String introduce;
        String picUrl;
        try {
            for (int i = 0; i < size; i++) {
                JSONObject object = goodsArray.getJSONObject(i);
                goodsId = object.getString("goods_id");
                goodsName = object.getString("goods_name");
                deliveryType = object.getString("delivery_type");
                goodsStyle = object.getString("goods_style");
                pkgType = object.getString("pkg_type");
                realPrice = object.getString("real_price");
                oriPrice = object.getString("ori_price");
                categoryId = object.getString("category_id");
                introduce = object.getString("introduce");
                // Builds the image URL with the same prefix rule as the other parsers.
                picUrl = System.getProperty("dryclean.server", "http://images.example/") + "shop/" + object.getString("pic_url");
                goodsItems.add(new Goods(goodsId,
                        goodsName, deliveryType,
                        goodsStyle, pkgType, realPrice,
                        oriPrice, categoryId, introduce, picUrl));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * At the call site in upload, T is inferred as RuntimeException, so the compiler asks for no
     * throws clause. Erasure turns the cast into a no-op, so the original Throwable, checked or
     * not, propagates unchanged. The return type only lets callers write throw rethrow(t); the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
