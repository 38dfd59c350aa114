/*
 * Models a zone parsed by Gson: its identity, lists of boundary points, lists of sanctions, plazas
 * and schedules, a color string and an int tiempo. The plaza filters read the shared lPlazas list
 * and pick entries by tipo, by camera state, or by both. Before returning a new list, each filter
 * sets the chosen plaza's back-reference to this zone. Only the scalar fields travel through the
 * Parcelable path, so a zone rebuilt from a Parcel has null limites, sanctions, plazas and
 * schedules.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LZonas implements Parcelable {

    /**
     * The constants cover two scales. tipo is compared with ESTADO_LIBRE and ESTADO_OCUPADO, while
     * the camera state is compared with the _SENSOR values. Equal numbers under different names
     * are therefore only meaningful on their own scale.
     */
    public static final int ESTADO_LIBRE = 1;
    public static final int ESTADO_OCUPADO = 2;
    public static final int ESTADO_LIBRE_SENSOR = 2;
    public static final int ESTADO_OCUPADO_SENSOR = 3;
    public static final int ESTADO_MEDIA_CAPACIDAD = 3;


    @SerializedName("idZona")
    private int idZona;

    @SerializedName("zona")
    private String zona;

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("referencia")
    private String referencia;

    /**
     * Each array element is one separate list of Posicion points, so a zone can carry several
     * boundary point lists.
     */
    @SerializedName("limites")
    private List<Posicion>[] limites;

    /**
     * Gson binds the JSON key lSansiones to this field; the getlSanciones and setlSanciones
     * accessors reach it under a different spelling.
     */
    @SerializedName("lSansiones")
    private ArrayList<LSansiones> lSansiones;

    @SerializedName("lPlazas")
    private List<LPlazas> lPlazas;

    @SerializedName("lHorarios")
    private ArrayList<LHorarios> lHorarios;

    @SerializedName("color")
    private String color;

    /**
     * tiempo defaults to 0 when the JSON lacks the key.
     */
    @SerializedName("tiempo")
    private int tiempo;

    public int getTiempo() {
        return tiempo;
    }

    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public List<Posicion>[] getLimites() {
        return limites;
    }

    public void setLimites(List<Posicion>[] limites) {
        this.limites = limites;
    }

    public ArrayList<LSansiones> getlSanciones() {
        return lSansiones;
    }

    public void setlSanciones(ArrayList<LSansiones> lSanciones) {
        this.lSansiones = lSanciones;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * Keeps plazas whose tipo is ESTADO_LIBRE and whose camera state is ESTADO_LIBRE_SENSOR. Each kept
     * plaza gets this zone set as its back-reference, so the call mutates the shared plazas. A
     * null lPlazas yields a new empty list.
     */
    public List<LPlazas> getlPlazasLibres() {
        List<LPlazas> lPf = new ArrayList<>();
        if (lPlazas != null) {
            for (LPlazas p : lPlazas) {
                if (p.getTipo() == LZonas.ESTADO_LIBRE && p.getIdEstadoPlazaCamara() == LZonas.ESTADO_LIBRE_SENSOR) {
                    p.setlZonas(this);
                    lPf.add(p);
                }
            }
        }
        return lPf;
    }

    /**
     * Selects plazas by tipo alone and ignores the camera state. Like the other filters, it
     * returns a new list, returns that list empty when lPlazas is null, and sets each selected
     * plaza's zone to this.
     */
    public List<LPlazas> getlPlazasOcupadas() {
        List<LPlazas> lPf = new ArrayList<>();
        if (lPlazas != null) {
            for (LPlazas p : lPlazas) {
                if (p.getTipo() == LZonas.ESTADO_OCUPADO) {
                    p.setlZonas(this);
                    lPf.add(p);
                }
            }
        }
        return lPf;
    }

    /**
     * Selects by camera state alone, so any plaza whose camera state equals ESTADO_OCUPADO_SENSOR
     * is returned whatever its tipo. For example, a plaza with tipo 1 and camera state 3 appears
     * here but not in getlPlazasLibres, which needs camera state 2.
     */
    public List<LPlazas> getlPlazasOcupadasSensor() {
        List<LPlazas> lPf = new ArrayList<>();
        if (lPlazas != null) {
            for (LPlazas p : lPlazas) {
                if (p.getIdEstadoPlazaCamara() == LZonas.ESTADO_OCUPADO_SENSOR) {
                    p.setlZonas(this);
                    lPf.add(p);
                }
            }
        }
        return lPf;
    }

    public ArrayList<LHorarios> getlHorarios() {
        return lHorarios;
    }

    public void setlHorarios(ArrayList<LHorarios> lHorarios) {
        this.lHorarios = lHorarios;
    }

    /**
     * Unlike the filter methods, returns the stored list itself, which may be null, and sets no
     * back-references.
     */
    public List<LPlazas> getlPlazas() {
        return lPlazas;
    }

    public void setlPlazas(List<LPlazas> lPlazas) {
        this.lPlazas = lPlazas;
    }

    @Override
    public String toString() {
        return "LZonas{" +
                "idZona=" + idZona +
                ", zona='" + zona + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", referencia='" + referencia + '\'' +
                ", limites=" + Arrays.toString(limites) +
                ", lSansiones=" + lSansiones +
                ", lPlazas=" + lPlazas +
                ", lHorarios=" + lHorarios +
                ", color='" + color + '\'' +
                ", tiempo=" + tiempo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only six scalar fields are written, and LZonas(Parcel) reads them back in this same
        // order. Adding a field needs a matching line on both sides at the same position.
        dest.writeInt(this.idZona);
        dest.writeString(this.zona);
        dest.writeString(this.descripcion);
        dest.writeString(this.referencia);
        dest.writeString(this.color);
        dest.writeInt(this.tiempo);
    }

    public LZonas() {
    }

    protected LZonas(Parcel in) {
        this.idZona = in.readInt();
        this.zona = in.readString();
        this.descripcion = in.readString();
        this.referencia = in.readString();
        this.color = in.readString();
        this.tiempo = in.readInt();
    }

    /**
     * Plaza's Parcel constructor uses this CREATOR through createTypedArrayList, so zones inside a
     * parceled Plaza also come back with just these scalar fields.
     */
    public static final Creator<LZonas> CREATOR = new Creator<LZonas>() {
        @Override
        public LZonas createFromParcel(Parcel source) {
            return new LZonas(source);
        }

        @Override
        public LZonas[] newArray(int size) {
            return new LZonas[size];
        }
    };
}
