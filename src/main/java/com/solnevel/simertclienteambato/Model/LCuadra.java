/*
 * Describes one cuadra: its id, a color string, the libre, ocupado and plazas counts, and limites
 * boundaries built from lists of Posicion. Gson fills the fields from JSON keys with the names
 * given in @SerializedName. The Parcelable methods carry the record between Android components.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class LCuadra implements Parcelable {

    @SerializedName("idCuadra")
    private int idCuadra;
    @SerializedName("limites")
    private List<Posicion>[] limites;
    @SerializedName("color")
    private String color;
    @SerializedName("libre")
    private int libre;
    @SerializedName("ocupado")
    private int ocupado;
    @SerializedName("plazas")
    private int plazas;

    public int getIdCuadra() {
        return idCuadra;
    }

    public void setIdCuadra(int idCuadra) {
        this.idCuadra = idCuadra;
    }

    public List<Posicion>[] getLimites() {
        return limites;
    }

    public void setLimites(List<Posicion>[] limites) {
        this.limites = limites;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * libre, ocupado and plazas are stored exactly as received; nothing checks that libre plus
     * ocupado equals plazas.
     */
    public int getLibre() {
        return libre;
    }

    public void setLibre(int libre) {
        this.libre = libre;
    }

    public int getOcupado() {
        return ocupado;
    }

    public void setOcupado(int ocupado) {
        this.ocupado = ocupado;
    }

    public int getPlazas() {
        return plazas;
    }

    public void setPlazas(int plazas) {
        this.plazas = plazas;
    }

    /**
     * Arrays.toString prints the contents of each list in limites rather than the array's identity
     * hash, and prints null when limites is null.
     */
    @Override
    public String toString() {
        return "LCuadra{" +
                "idCuadra=" + idCuadra +
                ", limites=" + Arrays.toString(limites) +
                ", color='" + color + '\'' +
                ", libre=" + libre +
                ", ocupado=" + ocupado +
                ", plazas=" + plazas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes idCuadra, color, libre, ocupado and plazas in that order; the Parcel constructor
        // below must read them in the same order.
        dest.writeInt(this.idCuadra);
        dest.writeString(this.color);
        dest.writeInt(this.libre);
        dest.writeInt(this.ocupado);
        dest.writeInt(this.plazas);
    }

    public LCuadra() {
    }

    protected LCuadra(Parcel in) {
        this.idCuadra = in.readInt();
        this.color = in.readString();
        this.libre = in.readInt();
        this.ocupado = in.readInt();
        this.plazas = in.readInt();
    }

    public static final Parcelable.Creator<LCuadra> CREATOR = new Parcelable.Creator<LCuadra>() {
        @Override
        public LCuadra createFromParcel(Parcel source) {
            return new LCuadra(source);
        }

        @Override
        public LCuadra[] newArray(int size) {
            return new LCuadra[size];
        }
    };
}
