/*
 * Carries an error from a server response or from the network layer. It holds server codes and
 * messages, user details such as phone and country code, and a nested ErrorEntity for a status
 * embedded in the returned data. Three flags mark a bad HTTP status, a network failure or a
 * timeout. getErrCode sums the two code fields, while getLogicErrCode returns only error_code.
 * writeToParcel and the Parcel constructor keep one field order, and CREATOR builds instances from
 * a parcel.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorEntity implements Parcelable {

    //----------------------------------------------------------------------------------------------
    // attrs
    //----------------------------------------------------------------------------------------------
    private int error_code;
    private String errMesg;
    private String message;
    private UserEntity params;
    /**
     * Within this class it is assigned only by the Parcel constructor; setErrCode writes
     * error_code instead, and getErrCode adds both fields.
     */
    private int errCode;
    /**
     * Unparceled recursively through readParcelable with this class's class loader, so nesting can
     * go any number of levels deep.
     */
    private ErrorEntity data;  //服务器数据中嵌套的状态
    private String phone_number;
    private String country_code;
    private String user_id;

    private String verify_token;

    /**
     * These three flags are public and also exposed through getters and setters, so both paths
     * read and change the same value.
     */
    public boolean isStatusCodeBad = false; //http状态码判断
    public boolean isNetworkProblem = false; //网络异常抛出
    public boolean isTimeout = false; //超时抛出

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ErrorEntity() {
    }

    //----------------------------------------------------------------------------------------------
    // getter setter
    //----------------------------------------------------------------------------------------------

    public int getErrCode() {
        // With error_code 401 and errCode 0 this returns 401; when both fields are non-zero the
        // sum equals neither code.
        return error_code + errCode;
    }

    /**
     * 逻辑上的错误码区分
     *
     * @return
     */
    public int getLogicErrCode() {
        // Returns error_code alone, ignoring errCode.
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Sets error_code, the same field as setError_code, and leaves errCode unchanged.
     */
    public void setErrCode(int error_code) {
        this.error_code = error_code;
    }

    public String getErrMesg() {
        return errMesg;
    }

    public void setErrMesg(String errMesg) {
        this.errMesg = errMesg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserEntity getParams() {
        return params;
    }

    public void setParams(UserEntity params) {
        this.params = params;
    }

    public int getError_code() {
        return error_code;
    }

    public ErrorEntity getData() {
        return data;
    }

    public void setData(ErrorEntity data) {
        this.data = data;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public boolean isStatusCodeBad() {
        return isStatusCodeBad;
    }

    public void setStatusCodeBad(boolean statusCodeBad) {
        isStatusCodeBad = statusCodeBad;
    }

    public boolean isNetworkProblem() {
        return isNetworkProblem;
    }

    public void setNetworkProblem(boolean networkProblem) {
        isNetworkProblem = networkProblem;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; booleans are written as single bytes, 1 for
        // true and 0 for false.
        dest.writeInt(this.error_code);
        dest.writeString(this.errMesg);
        dest.writeString(this.message);
        dest.writeParcelable(this.params, flags);
        dest.writeInt(this.errCode);
        // A null nested entity is written as a null marker, and readParcelable returns it as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.phone_number);
        dest.writeString(this.country_code);
        dest.writeString(this.user_id);
        dest.writeString(this.verify_token);
        dest.writeByte(this.isStatusCodeBad ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNetworkProblem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTimeout ? (byte) 1 : (byte) 0);
    }

    protected ErrorEntity(Parcel in) {
        this.error_code = in.readInt();
        this.errMesg = in.readString();
        this.message = in.readString();
        this.params = in.readParcelable(UserEntity.class.getClassLoader());
        this.errCode = in.readInt();
        this.data = in.readParcelable(ErrorEntity.class.getClassLoader());
        this.phone_number = in.readString();
        this.country_code = in.readString();
        this.user_id = in.readString();
        this.verify_token = in.readString();
        // Any non-zero byte reads back as true.
        this.isStatusCodeBad = in.readByte() != 0;
        this.isNetworkProblem = in.readByte() != 0;
        this.isTimeout = in.readByte() != 0;
    }

    /**
     * Parcel and Bundle reads use this to recreate instances, and newArray supplies typed arrays
     * for array reads.
     */
    public static final Creator<ErrorEntity> CREATOR = new Creator<ErrorEntity>() {
        @Override
        public ErrorEntity createFromParcel(Parcel source) {
            return new ErrorEntity(source);
        }

        @Override
        public ErrorEntity[] newArray(int size) {
            return new ErrorEntity[size];
        }
    };
}
