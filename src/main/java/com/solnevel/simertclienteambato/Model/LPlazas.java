/*
 * Holds one plaza: an id, a camera state id, tipo, numero and alias, street names, coordinates,
 * the limites and estado strings, a fechaActualizacion string and an LZonas reference. Gson fills
 * the annotated fields from JSON keys with the same names. isLibre checks tipo and the camera
 * state against constants from LZonas. The Parcelable methods carry all thirteen fields, including
 * the nested LZonas, in one shared order.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LPlazas implements Parcelable {
    @SerializedName("idPlaza")
    private int idPlaza;
    @SerializedName("idEstadoPlazaCamara")
    private int idEstadoPlazaCamara;
    @SerializedName("tipo")
    private int tipo;
    @SerializedName("numero")
    private String numero;
    @SerializedName("alias")
    private String alias;
    @SerializedName("principal")
    private String principal;
    @SerializedName("secundaria")
    private String secundaria;
    @SerializedName("latitud")
    private double latitud;
    @SerializedName("longitud")
    private double longitud;
    /**
     * Unlike LCuadra.limites, these boundaries arrive as a single string and are kept unparsed.
     */
    @SerializedName("limites")
    private String limites;
    @SerializedName("estado")
    private String estado;
    @SerializedName("fechaActualizacion")
    private String fechaActualizacion;
    private LZonas lZonas;

    public int getIdEstadoPlazaCamara() {
        return idEstadoPlazaCamara;
    }

    public void setIdEstadoPlazaCamara(int idEstadoPlazaCamara) {
        this.idEstadoPlazaCamara = idEstadoPlazaCamara;
    }

    public String getFechaActualizacion() {
        return fechaActualizacion;
    }

    public void setFechaActualizacion(String fechaActualizacion) {
        this.fechaActualizacion = fechaActualizacion;
    }

    /**
     * Both checks must pass: tipo must equal LZonas.ESTADO_LIBRE and idEstadoPlazaCamara must
     * equal LZonas.ESTADO_LIBRE_SENSOR. If either differs, for example a free tipo with any other
     * camera state, the plaza does not count as free.
     */
    public boolean isLibre() {
        return tipo == LZonas.ESTADO_LIBRE && idEstadoPlazaCamara == LZonas.ESTADO_LIBRE_SENSOR;
    }

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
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

    public String getLimites() {
        return limites;
    }

    public void setLimites(String limites) {
        this.limites = limites;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public LZonas getlZonas() {
        return lZonas;
    }

    public void setlZonas(LZonas lZonas) {
        this.lZonas = lZonas;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Prints lZonas through its own toString, or null when no zone is attached.
     */
    @Override
    public String toString() {
        return "LPlazas{" +
                "idPlaza=" + idPlaza +
                ", idEstadoPlazaCamara=" + idEstadoPlazaCamara +
                ", tipo=" + tipo +
                ", numero='" + numero + '\'' +
                ", alias='" + alias + '\'' +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", limites='" + limites + '\'' +
                ", estado='" + estado + '\'' +
                ", fechaActualizacion='" + fechaActualizacion + '\'' +
                ", lZonas=" + lZonas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idPlaza);
        dest.writeInt(this.idEstadoPlazaCamara);
        dest.writeInt(this.tipo);
        dest.writeString(this.numero);
        dest.writeString(this.alias);
        dest.writeString(this.principal);
        dest.writeString(this.secundaria);
        dest.writeDouble(this.latitud);
        dest.writeDouble(this.longitud);
        dest.writeString(this.limites);
        dest.writeString(this.estado);
        dest.writeString(this.fechaActualizacion);
        // The nested LZonas is written last with writeParcelable, which also records its class
        // name. A null reference is written as a null marker, so it reads back as null.
        dest.writeParcelable(this.lZonas, flags);
    }

    public LPlazas() {
    }

    /**
     * Reads the twelve plain fields in write order, matching ints, strings and doubles one for
     * one, before reading the nested zone.
     */
    protected LPlazas(Parcel in) {
        this.idPlaza = in.readInt();
        this.idEstadoPlazaCamara = in.readInt();
        this.tipo = in.readInt();
        this.numero = in.readString();
        this.alias = in.readString();
        this.principal = in.readString();
        this.secundaria = in.readString();
        this.latitud = in.readDouble();
        this.longitud = in.readDouble();
        this.limites = in.readString();
        this.estado = in.readString();
        this.fechaActualizacion = in.readString();
        // readParcelable needs a class loader that can find LZonas; passing LZonas's own loader
        // lets the nested object be rebuilt through its creator.
        this.lZonas = in.readParcelable(LZonas.class.getClassLoader());
    }

    /**
     * Parcel readers rebuild instances through this creator; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<LPlazas> CREATOR = new Parcelable.Creator<LPlazas>() {
        @Override
        public LPlazas createFromParcel(Parcel source) {
            return new LPlazas(source);
        }

        @Override
        public LPlazas[] newArray(int size) {
            return new LPlazas[size];
        }
    };
}
