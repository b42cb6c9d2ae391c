/*
 * Groups a user's subscriptions into a favourite team, a home team and a list of further
 * favourites, all SubscriptionModel instances, and carries them across Parcels. writeToParcel
 * writes the two single models and then the list. The Parcel constructor reads them back in that
 * order, using SubscriptionModel.CREATOR for the list.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.List;

public class MySpecialListEntity implements Parcelable {


    //----------------------------------------------------------------------------------------------
    // attrs
    //----------------------------------------------------------------------------------------------
    private SubscriptionModel favourite_team;
    private SubscriptionModel home_team;
    /**
     * Written with writeTypedList: a null list is written as length -1 and comes back as null, and
     * an empty list comes back empty.
     */
    private List<SubscriptionModel> favourite_list;


    //----------------------------------------------------------------------------------------------
    // getter setter
    //----------------------------------------------------------------------------------------------

    public SubscriptionModel getFavourite_team() {
        return favourite_team;
    }

    public void setFavourite_team(SubscriptionModel favourite_team) {
        this.favourite_team = favourite_team;
    }

    public SubscriptionModel getHome_team() {
        return home_team;
    }

    public void setHome_team(SubscriptionModel home_team) {
        this.home_team = home_team;
    }

    public List<SubscriptionModel> getFavourite_list() {
        return favourite_list;
    }

    public void setFavourite_list(List<SubscriptionModel> favourite_list) {
        this.favourite_list = favourite_list;
    }

    public MySpecialListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.favourite_team, flags);
        dest.writeParcelable(this.home_team, flags);
        // Typed list writing stores no class names, so reading it back relies on
        // SubscriptionModel.CREATOR rather than a class loader.
        dest.writeTypedList(favourite_list);
    }

    protected MySpecialListEntity(Parcel in) {
        // The two single models are read with SubscriptionModel's class loader, in the same order
        // writeToParcel wrote them.
        this.favourite_team = in.readParcelable(SubscriptionModel.class.getClassLoader());
        this.home_team = in.readParcelable(SubscriptionModel.class.getClassLoader());
        this.favourite_list = in.createTypedArrayList(SubscriptionModel.CREATOR);
    }

    /**
     * Parcel and Bundle reads use this to create instances, and the protected constructor does the
     * field reads.
     */
    public static final Creator<MySpecialListEntity> CREATOR = new Creator<MySpecialListEntity>() {
        @Override
        public MySpecialListEntity createFromParcel(Parcel source) {
            return new MySpecialListEntity(source);
        }

        @Override
        public MySpecialListEntity[] newArray(int size) {
            return new MySpecialListEntity[size];
        }
    };
}
