/*
 * Holds one sancion entry: an id, tiempo and descripcion text, and a monto amount. Gson fills the
 * fields from matching JSON keys, and the object can be passed between Android components as a
 * Parcel.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LSansiones implements Parcelable {

    @SerializedName("idSancion")
    private int idSancion;
    @SerializedName("tiempo")
    private String tiempo;
    @SerializedName("descripcion")
    private String descripcion;
    /**
     * Kept as a double, so amounts are subject to binary rounding; for example, 0.1 plus 0.2 is
     * not exactly 0.3.
     */
    @SerializedName("monto")
    private double monto;

    public int getIdSancion() {
        return idSancion;
    }

    public void setIdSancion(int idSancion) {
        this.idSancion = idSancion;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes idSancion, tiempo, descripcion and monto in that order. The Parcel constructor
        // reads the same sequence, using readDouble for monto, so any change must be made on both
        // sides.
        dest.writeInt(this.idSancion);
        dest.writeString(this.tiempo);
        dest.writeString(this.descripcion);
        dest.writeDouble(this.monto);
    }

    public LSansiones() {
    }

    protected LSansiones(Parcel in) {
        this.idSancion = in.readInt();
        this.tiempo = in.readString();
        this.descripcion = in.readString();
        this.monto = in.readDouble();
    }

    /**
     * Parcel readers rebuild instances through this creator; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<LSansiones> CREATOR = new Parcelable.Creator<LSansiones>() {
        @Override
        public LSansiones createFromParcel(Parcel source) {
            return new LSansiones(source);
        }

        @Override
        public LSansiones[] newArray(int size) {
            return new LSansiones[size];
        }
    };
}
