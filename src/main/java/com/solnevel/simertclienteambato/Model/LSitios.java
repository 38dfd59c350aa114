/*
 * Holds one payment site that Gson parses from JSON through the SerializedName keys and that
 * Android components pass to each other as a Parcelable. writeToParcel and the Parcel constructor
 * work as a pair. Fields go out and come back in one fixed order: id, latitude, longitude, then
 * the four strings. CREATOR is the entry point the platform uses to rebuild instances. The
 * toString output only formats the fields.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LSitios implements Parcelable {

    /**
     * The id is an int, so if the JSON object lacks the key, the field keeps its default of 0
     * rather than being null.
     */
    @SerializedName("idSitioPago")
    private int idSitioPago;

    /**
     * Latitude and longitude are doubles read from the same JSON object; a missing key leaves 0.0.
     */
    @SerializedName("latitud")
    private double latitud;

    @SerializedName("longitud")
    private double longitud;

    /**
     * The four string fields may be null when their keys are missing; writeString and readString
     * carry null through a Parcel unchanged.
     */
    @SerializedName("img")
    private String img;

    @SerializedName("principal")
    private String principal;

    @SerializedName("secundaria")
    private String secundaria;

    @SerializedName("descripcion")
    private String descripcion;

    public int getIdSitioPago() {
        return idSitioPago;
    }

    public void setIdSitioPago(int idSitioPago) {
        this.idSitioPago = idSitioPago;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getSecundaria() {
        return secundaria;
    }

    public void setSecundaria(String secundaria) {
        this.secundaria = secundaria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in LSitios(Parcel). Swapping two lines
        // shifts every later value, for example reading a double where an int was written.
        dest.writeInt(this.idSitioPago);
        dest.writeDouble(this.latitud);
        dest.writeDouble(this.longitud);
        dest.writeString(this.img);
        dest.writeString(this.principal);
        dest.writeString(this.secundaria);
        dest.writeString(this.descripcion);
    }

    /**
     * The no-argument constructor gives Gson and other callers a way to create an empty instance
     * before the setters or reflection fill it.
     */
    public LSitios() {
    }

    protected LSitios(Parcel in) {
        this.idSitioPago = in.readInt();
        this.latitud = in.readDouble();
        this.longitud = in.readDouble();
        this.img = in.readString();
        this.principal = in.readString();
        this.secundaria = in.readString();
        this.descripcion = in.readString();
    }

    /**
     * Parcelable requires this CREATOR. newArray only allocates an array of the given size with
     * every slot null.
     */
    public static final Creator<LSitios> CREATOR = new Creator<LSitios>() {
        @Override
        public LSitios createFromParcel(Parcel source) {
            return new LSitios(source);
        }

        @Override
        public LSitios[] newArray(int size) {
            return new LSitios[size];
        }
    };

    @Override
    public String toString() {
        return "LSitios{" +
                "idSitioPago=" + idSitioPago +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", img='" + img + '\'' +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                ", descripcion='" + descripcion + '\'' +
                '}';
    }
}
