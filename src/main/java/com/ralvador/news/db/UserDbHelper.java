/*
 * Keeps the signed-in user's profile in a single provider row whose _id is 0, and stores a
 * language value through a second provider URI. getCachedUser serves the profile from
 * AppGlobals.Session.currentUser and falls back to queryUser, which maps that row's columns onto a
 * UserEntity. insertUser and updateUser write the whole profile, the narrower update methods write
 * only a few columns, and deleteUser removes the row. The nested region and social objects are
 * stored as fastjson strings in text columns, and booleans are stored as 1 or 0 integers.
 */
package com.ralvador.news.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.SocialsListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDbHelper {

    /**
     * Returns the session's user, loading it from the provider on first use; the context argument
     * is not used here.
     */
    public static UserEntity getCachedUser(Context context) {
        // A null result from queryUser is not cached, so while no row exists every call queries
        // the provider again.
        if (AppGlobals.Session.currentUser == null) {
            AppGlobals.Session.currentUser = UserDbHelper.queryUser();
        }
        return AppGlobals.Session.currentUser;
    }

    /**
     * Builds a UserEntity from the row with _id 0, or returns null when there is no resolver, no
     * row, or any error while reading.
     */
    public static UserEntity queryUser() {
        Cursor cursor = null;
        try {
            // Takes the resolver from the application object, which is why this method needs no
            // Context.
            ContentResolver resolver = AppCore.getApplication().getContentResolver();
            if (resolver == null) {
                return null;
            }
            // The selection pins the query to the fixed profile row that insertUser and updateUser
            // write with _id 0.
            cursor = resolver.query(AppContentProvider.User.CONTENT_URI, null, "_id = 0 ", null, null);
            // An empty cursor means nobody is stored, so the caller gets null rather than an empty
            // entity.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            UserEntity userEntity = new UserEntity();
            // Any exception while reading a column falls to the outer catch, so the caller gets
            // null rather than a partly filled entity.
            userEntity.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
            userEntity.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            // The medal fields are read from columns named model_desc and model_id, the same names
            // the write methods use, so any rename must change both sides.
            userEntity.setMedal_desc(cursor.getString(cursor.getColumnIndex("model_desc")));
            userEntity.setMedal_id(cursor.getInt(cursor.getColumnIndex("model_id")));
            userEntity.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            userEntity.setMedal_url(cursor.getString(cursor.getColumnIndex("medal_url")));
            userEntity.setPost_total(cursor.getInt(cursor.getColumnIndex("post_total")));

            // Region is stored as JSON text; an empty value or a parse failure leaves region unset
            // but still returns the rest of the entity.
            String region_json = cursor.getString(cursor.getColumnIndex("region"));
            if (!TextUtils.isEmpty(region_json)) {
                try {
                    RegionModel region = JSON.parseObject(region_json, RegionModel.class);
                    userEntity.setRegion(region);
                } catch (Exception e) {e.printStackTrace();}
            }
            userEntity.setFollowers_total(cursor.getInt(cursor.getColumnIndex("followers_count")));
            userEntity.setFollowing_total(cursor.getInt(cursor.getColumnIndex("following_count")));
            String social_json = cursor.getString(cursor.getColumnIndex("social"));

            // Parsed the same way as region: a bad social string is logged and skipped, not
            // treated as a failure of the whole read.
            if (!TextUtils.isEmpty(social_json)) {
                try {
                    SocialsListEntity socialsModel = JSON.parseObject(social_json, SocialsListEntity.class);
                    userEntity.setSocials(socialsModel);
                } catch (Exception e) {e.printStackTrace();}
            }
            userEntity.setAccess_token(cursor.getString(cursor.getColumnIndex("social")));
            userEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            userEntity.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
            userEntity.setUp_total(cursor.getInt(cursor.getColumnIndex("up_total")));
            userEntity.setLogined_at(cursor.getString(cursor.getColumnIndex("loged_at")));
            // Flags are stored as integers, so any non-zero value reads back as true, matching the
            // 1 or 0 the write methods store.
            userEntity.setGroup_flag(cursor.getInt(cursor.getColumnIndex("group_flag")) != 0);
            userEntity.setAccess_token(cursor.getString(cursor.getColumnIndex("access_token")));
            userEntity.setPhone_number(cursor.getString(cursor.getColumnIndex("phone_number")));
            userEntity.setCan_comment_pic(cursor.getInt(cursor.getColumnIndex("can_comment_pic")) != 0);

            return userEntity;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early null returns, so the cursor is always
            // released.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Writes the full profile as the fixed row _id 0 and returns the Uri the provider gives back
     * for the insert.
     */
    public static Uri insertUser(Context context, UserEntity userEntity) {
        Map<String,String> params = new HashMap<>();
        // Hands the username to AppUtils.applyUserParams before the row is written; the map is not
        // used again in this method.
        params.put("userName",userEntity.getUsername());
        AppUtils.applyUserParams(context, params);

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Forcing _id to 0 keeps a single profile row that queryUser, the update methods and
        // deleteUser all address.
        contentValues.put("_id", 0);
        contentValues.put("user_id", userEntity.getId());
        contentValues.put("username", userEntity.getUsername());
        contentValues.put("avatar",userEntity.getAvatar());
        contentValues.put("introduction",userEntity.getIntroduction());
        contentValues.put("loged_at",userEntity.getLogined_at());
        contentValues.put("model_desc",userEntity.getMedal_desc());
        contentValues.put("model_id",userEntity.getMedal_id());
        contentValues.put("gender", userEntity.getGender());
        contentValues.put("medal_url", userEntity.getMedal_url());
        try {
            // If serialization throws, the region column is left out instead of aborting the
            // insert.
            String region_json = JSON.toJSONString(userEntity.getRegion());
            contentValues.put("region", region_json);
        } catch (JSONException e) {e.printStackTrace();}
        contentValues.put("followers_count",userEntity.getFollowers_total());
        contentValues.put("following_count", userEntity.getFollowing_total());
        contentValues.put("group_flag", userEntity.isGroup_flag() ? 1 : 0);
        // Social links are written only when present, so a user without them gets no social column
        // value from this insert.
        if (userEntity.getSocials() != null) {
            try {
                String social_json = JSON.toJSONString(userEntity.getSocials());
                contentValues.put("social", social_json);
            } catch (JSONException e) {e.printStackTrace();}

        }
        contentValues.put("up_total",userEntity.getUp_total());
        contentValues.put("access_token", userEntity.getAccess_token());
        contentValues.put("phone_number", userEntity.getPhone_number());
        contentValues.put("post_total",userEntity.getPost_total());
        // Reads the can_comment_pic field directly and stores it as 1 or 0 so queryUser's non-zero
        // test restores it.
        contentValues.put("can_comment_pic",userEntity.can_comment_pic ? 1 : 0);

        return resolver.insert(AppContentProvider.User.CONTENT_URI, contentValues);
    }


    /**
     * Rewrites the profile row with the same columns as insertUser except access_token, which
     * keeps its stored value; returns the number of rows changed, which is 0 when no profile row
     * exists.
     */
    public static int updateUser(Context context, UserEntity userEntity) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", 0);
        contentValues.put("user_id", userEntity.getId());
        contentValues.put("username", userEntity.getUsername());
        contentValues.put("avatar",userEntity.getAvatar());
        contentValues.put("introduction",userEntity.getIntroduction());
        contentValues.put("loged_at",userEntity.getLogined_at());
        contentValues.put("model_desc",userEntity.getMedal_desc());
        contentValues.put("model_id",userEntity.getMedal_id());
        contentValues.put("gender", userEntity.getGender());
        contentValues.put("medal_url", userEntity.getMedal_url());
        try {
            String region_json = JSON.toJSONString(userEntity.getRegion());
            contentValues.put("region", region_json);
        } catch (JSONException e) {e.printStackTrace();}
        contentValues.put("followers_count",userEntity.getFollowers_total());
        contentValues.put("following_count", userEntity.getFollowing_total());
        contentValues.put("group_flag", userEntity.isGroup_flag() ? 1 : 0);
        contentValues.put("post_total",userEntity.getPost_total());
        // As in insertUser, a null socials object leaves the stored social column unchanged.
        if (userEntity.getSocials() != null) {
            try {
                String social_json = JSON.toJSONString(userEntity.getSocials());
                contentValues.put("social", social_json);
            } catch (JSONException e) {e.printStackTrace();}
        }
        contentValues.put("up_total",userEntity.getUp_total());
        contentValues.put("phone_number", userEntity.getPhone_number());
        contentValues.put("can_comment_pic", userEntity.can_comment_pic ? 1 : 0);
        // The selection argument is the string "0", matching the fixed _id every write uses.
        return resolver.update(AppContentProvider.User.CONTENT_URI, contentValues, "_id =  ? ", new String[]{"0"});
    }


    /**
     * Changes only the following count and goes through UPDATE_FOLLOW_URI rather than the general
     * user URI.
     */
    public static int updateFollowingTotal(Context context, int following_total) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("following_count", following_total);
        return resolver.update(AppContentProvider.User.UPDATE_FOLLOW_URI, contentValues, "_id =  ? ", new String[]{"0"});
    }

    /**
     * Writes only the social column, leaving every other profile field as stored.
     */
    public static int updateSocials(Context context, UserEntity userEntity) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        if (userEntity.getSocials() != null) {
            try {
                String social_json = JSON.toJSONString(userEntity.getSocials());
                contentValues.put("social", social_json);
            } catch (JSONException e) {e.printStackTrace();}
        }
        return resolver.update(AppContentProvider.User.CONTENT_URI, contentValues, "_id =  ? ", new String[]{"0"});
    }

    /**
     * Writes only avatar, gender and region, for profile edits that touch those three fields.
     */
    public static int updateProfile(Context context, UserEntity userEntity) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("avatar", userEntity.getAvatar());
        contentValues.put("gender", userEntity.getGender());
        try {
            String region_json = JSON.toJSONString(userEntity.getRegion());
            contentValues.put("region", region_json);
        } catch (JSONException e) {e.printStackTrace();}
        return resolver.update(AppContentProvider.User.CONTENT_URI, contentValues, "_id =  ? ", new String[]{"0"});
    }

    /**
     * Addresses the profile row by appending id 0 to the URI instead of passing a selection.
     */
    public static int deleteUser(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(ContentUris.withAppendedId(AppContentProvider.User.CONTENT_URI, 0), null, null);
    }

    //language
    public static void insertLanguage(Context context, int language) {
        // Inserts a new language row each call; no _id is fixed here, unlike the user row.
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("language", language);
        resolver.insert(AppContentProvider.Language.CONTENT_URI, values);
    }

    /**
     * Returns the first column of the first language row, or 0 when the query yields no cursor or
     * no rows.
     */
    public static int queryLanguage(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Unlike queryUser, exceptions from the query are not caught and reach the caller,
            // though the cursor is still closed.
            cursor = resolver.query(AppContentProvider.Language.CONTENT_URI, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
