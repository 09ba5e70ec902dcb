// Stand-in for the Google Places SDK (not served to this build, and needs the Google Play
// services app, which these machines lack): a picked place with the details the app reads. It is
// Parcelable so it can travel in an autocomplete result intent; tests make one with
// Place.builder().
package com.google.android.libraries.places.api.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Final and concrete here, where the Places SDK's Place is abstract and offers far more details,
 * such as phone number, rating and opening hours.
 */
public final class Place implements Parcelable {

    /**
     * Four constants only; the SDK enum has many more, ID and WEBSITE_URI among them.
     */
    public enum Field {
        ADDRESS,
        ADDRESS_COMPONENTS,
        LAT_LNG,
        NAME
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final Uri websiteUri;
    private final List<String> attributions;

    private Place(Builder builder) {
        id = builder.id;
        name = builder.name;
        address = builder.address;
        latLng = builder.latLng;
        websiteUri = builder.websiteUri;
        attributions = builder.attributions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Uri getWebsiteUri() {
        return websiteUri;
    }

    public List<String> getAttributions() {
        return attributions;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(latLng == null ? 0 : 1);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
        dest.writeString(websiteUri == null ? null : websiteUri.toString());
        dest.writeStringList(attributions);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            Builder builder = new Builder()
                    .setId(source.readString())
                    .setName(source.readString())
                    .setAddress(source.readString());
            if (source.readInt() != 0) {
                builder.setLatLng(new LatLng(source.readDouble(), source.readDouble()));
            }
            String website = source.readString();
            builder.setWebsiteUri(website == null ? null : Uri.parse(website));
            List<String> attributions = new ArrayList<>();
            source.readStringList(attributions);
            return builder.setAttributions(attributions).build();
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public static final class Builder {

        private String id;
        private String name;
        private String address;
        private LatLng latLng;
        private Uri websiteUri;
        private List<String> attributions = new ArrayList<>();

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setWebsiteUri(Uri websiteUri) {
            this.websiteUri = websiteUri;
            return this;
        }

        public Builder setAttributions(List<String> attributions) {
            // A null list becomes an empty one, so getAttributions never gives null in this stub,
            // though the SDK declares that getter nullable.
            this.attributions = attributions == null ? new ArrayList<>() : new ArrayList<>(attributions);
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
