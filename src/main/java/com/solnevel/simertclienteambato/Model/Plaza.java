/*
 * Aggregates a Gson-parsed response: an int en plus lists of zones, cuadras, parking lots and
 * payment sites. Callers read zones and cuadras through getters that substitute an empty list for
 * null. Parking lots can be read whole or through three filters, each of which builds a new list
 * from the LParqueaderos state methods. The Parcelable path writes and reads the lists in one
 * fixed order, and each zone is cut down to LZonas's parcelable fields.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Plaza implements Parcelable {


    @SerializedName("en")
    private int en;

    @SerializedName("lZonas")
    private ArrayList<LZonas> lZonas;

    @SerializedName("lCuadras")
    private ArrayList<LCuadra> lCuadras;

    @SerializedName("lParqueaderos")
    private List<LParqueaderos> lParqueaderos;

    @SerializedName("lSitios")
    private ArrayList<LSitios> lSitios;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    /**
     * On null this returns a new empty list that is not stored, so adding to it does not change
     * the Plaza; setlZonas is the way to store one. getlCuadras follows the same rule.
     */
    public ArrayList<LZonas> getlZonas() {
        if (lZonas == null) {
            return new ArrayList<>();
        }
        return lZonas;
    }

    public void setlZonas(ArrayList<LZonas> lZonas) {
        this.lZonas = lZonas;
    }

    public ArrayList<LCuadra> getlCuadras() {
        if (lCuadras == null) {
            return new ArrayList<>();
        }
        return lCuadras;
    }

    public void setlCuadras(ArrayList<LCuadra> lCuadras) {
        this.lCuadras = lCuadras;
    }

    public List<LParqueaderos> getlParqueaderos() {
        return lParqueaderos;
    }

    /**
     * Expects lParqueaderos to be set, because the loop reads it without a null check. Each filter
     * keeps the original objects, so changing an entry in the result changes the same object held
     * in lParqueaderos.
     */
    public List<LParqueaderos> getlParqueaderosLibres() {
        List<LParqueaderos> lLibres = new ArrayList<>();
        for (LParqueaderos p : lParqueaderos) {
            if (p.isLibre()) {
                lLibres.add(p);
            }
        }
        return lLibres;
    }

    public List<LParqueaderos> getlParqueaderosOcupados() {
        List<LParqueaderos> lOcupados = new ArrayList<>();
        for (LParqueaderos p : lParqueaderos) {
            if (p.isOcupada()) {
                lOcupados.add(p);
            }
        }
        return lOcupados;
    }

    /**
     * Selects lots by isMediaCapacidad and logs the growing result list once per match.
     */
    public List<LParqueaderos> getlParqueaderosMediaCapacidad() {
        List<LParqueaderos> lOcupados = new ArrayList<>();
        for (LParqueaderos p : lParqueaderos) {
            if (p.isMediaCapacidad()) {
                lOcupados.add(p);
                Log.e("listaP", lOcupados.toString());
            }
        }
        return lOcupados;
    }

    public void setlParqueaderos(List<LParqueaderos> lParqueaderos) {
        this.lParqueaderos = lParqueaderos;
    }

    public ArrayList<LSitios> getlSitios() {
        return lSitios;
    }

    public void setlSitios(ArrayList<LSitios> lSitios) {
        this.lSitios = lSitios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.en);
        // The three typed lists go through their CREATORs. A null list is written as a marker that
        // makes createTypedArrayList return null on the read side.
        dest.writeTypedList(this.lZonas);
        dest.writeTypedList(this.lCuadras);
        // lParqueaderos uses the generic writeList, which needs each element to be a type Parcel
        // can write itself. The read side pairs it with readList and LParqueaderos's class loader.
        dest.writeList(this.lParqueaderos);
        dest.writeTypedList(this.lSitios);
    }

    public Plaza() {
    }

    protected Plaza(Parcel in) {
        this.en = in.readInt();
        this.lZonas = in.createTypedArrayList(LZonas.CREATOR);
        this.lCuadras = in.createTypedArrayList(LCuadra.CREATOR);
        // The list is created before readList appends into it, so lParqueaderos is never null
        // after unparceling, unlike the typed lists.
        this.lParqueaderos = new ArrayList<LParqueaderos>();
        in.readList(this.lParqueaderos, LParqueaderos.class.getClassLoader());
        this.lSitios = in.createTypedArrayList(LSitios.CREATOR);
    }

    public static final Creator<Plaza> CREATOR = new Creator<Plaza>() {
        @Override
        public Plaza createFromParcel(Parcel source) {
            return new Plaza(source);
        }

        @Override
        public Plaza[] newArray(int size) {
            return new Plaza[size];
        }
    };

    @Override
    public String toString() {
        return "Plaza{" +
                "en=" + en +
                ", lZonas=" + lZonas +
                ", lParqueaderos=" + lParqueaderos +
                ", lSitios=" + lSitios +
                ", lCuadra=" + lCuadras +
                '}';
    }
}
