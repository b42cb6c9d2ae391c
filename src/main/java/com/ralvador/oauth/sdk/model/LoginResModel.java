/*
 * Carries the three strings of a login result (access token, refresh token, open id) and makes
 * them Parcelable, so the object can travel in an Intent or Bundle. The fields are written to a
 * Parcel and read back in the same fixed order, which is the order the two methods rely on.
 */
package com.ralvador.oauth.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResModel implements Parcelable {

    public String accessToken;

    public String refreshToken;

    public String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; changing one
     * without the other would mix up the three tokens.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.openId);
    }

    public LoginResModel() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them.
     */
    protected LoginResModel(Parcel in) {
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.openId = in.readString();
    }

    /**
     * Android uses this creator to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<LoginResModel> CREATOR = new Parcelable.Creator<LoginResModel>() {
        @Override
        public LoginResModel createFromParcel(Parcel source) {
            return new LoginResModel(source);
        }

        @Override
        public LoginResModel[] newArray(int size) {
            return new LoginResModel[size];
        }
    };
}
