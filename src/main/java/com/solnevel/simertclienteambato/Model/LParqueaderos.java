/*
 * Holds one parqueadero record: an id, street names, coordinates, and the capacidad and
 * plazasOcupadas counts, all read from JSON by Gson, plus text fields such as nombre, horario and
 * costoFraccion. isLibre, isOcupada and isMediaCapacidad work out an occupancy state from
 * capacidad and plazasOcupadas on every call, so the result always reflects the latest setter
 * values. writeToParcel and the Parcel constructor move all thirteen fields in one shared order.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LParqueaderos implements Parcelable {
    @SerializedName("idParqueadero")
    private int idParqueadero;
    @SerializedName("principal")
    private String principal;
    @SerializedName("secundaria")
    private String secundaria;
    @SerializedName("latitud")
    private double latitud;
    @SerializedName("longitud")
    private double longitud;
    @SerializedName("capacidad")
    private int capacidad;
    @SerializedName("plazasOcupadas")
    private int plazasOcupadas;
    private String img;
    private String nombre;
    private String fraccion;
    private String costoFraccion;
    private String horario;
    private int conectado;


    public int getIdParqueadero() {
        return idParqueadero;
    }

    public void setIdParqueadero(int idParqueadero) {
        this.idParqueadero = idParqueadero;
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

    public int getCapacidad() {
        return capacidad;
    }

    public void setCapacidad(int capacidad) {
        this.capacidad = capacidad;
    }

    public int getPlazasOcupadas() {
        return plazasOcupadas;
    }

    public void setPlazasOcupadas(int plazasOcupadas) {
        this.plazasOcupadas = plazasOcupadas;
    }

    /**
     * True while at least one place remains, for example capacidad 10 with plazasOcupadas 9. With
     * capacidad 0 it is false even when nothing is occupied.
     */
    public boolean isLibre() {
        return plazasOcupadas < capacidad;
    }

    /**
     * Uses exact equality, so an occupied count above capacidad, such as 11 of 10, makes both
     * isLibre and isOcupada false.
     */
    public boolean isOcupada() {
        return plazasOcupadas == capacidad;
    }

    /**
     * A full lot never counts as half capacity. Otherwise the threshold is half of capacidad
     * rounded by Math.round: capacidad 7 gives 3.5, which rounds to 4, so 4, 5 or 6 occupied
     * returns true and 3 returns false. These states overlap, since with 4 of 7 occupied both
     * isLibre and isMediaCapacidad are true.
     */
    public boolean isMediaCapacidad() {
        if (plazasOcupadas == capacidad)
            return false;
        else
            return plazasOcupadas >= Math.round(capacidad / 2.0);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFraccion() {
        return fraccion;
    }

    public void setFraccion(String fraccion) {
        this.fraccion = fraccion;
    }

    public String getCostoFraccion() {
        return costoFraccion;
    }

    public void setCostoFraccion(String costoFraccion) {
        this.costoFraccion = costoFraccion;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public int getConectado() {
        return conectado;
    }

    public void setConectado(int conectado) {
        this.conectado = conectado;
    }

    @Override
    public String toString() {
        return "LParqueaderos{" +
                "idParqueadero=" + idParqueadero +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", capacidad=" + capacidad +
                ", plazasOcupadas=" + plazasOcupadas +
                ", img='" + img + '\'' +
                ", nombre='" + nombre + '\'' +
                ", fraccion='" + fraccion + '\'' +
                ", costoFraccion='" + costoFraccion + '\'' +
                ", horario='" + horario + '\'' +
                ", conectado=" + conectado +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values: idParqueadero, principal, secundaria, latitud, longitud, capacidad
     * and plazasOcupadas, then img, nombre, fraccion, costoFraccion, horario and conectado. The
     * Parcel constructor must read them in the same order and with the same types, because a
     * Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idParqueadero);
        dest.writeString(this.principal);
        dest.writeString(this.secundaria);
        dest.writeDouble(this.latitud);
        dest.writeDouble(this.longitud);
        dest.writeInt(this.capacidad);
        dest.writeInt(this.plazasOcupadas);
        dest.writeString(this.img);
        dest.writeString(this.nombre);
        dest.writeString(this.fraccion);
        dest.writeString(this.costoFraccion);
        dest.writeString(this.horario);
        dest.writeInt(this.conectado);
    }

    public LParqueaderos() {
    }

    /**
     * Reads each value with the int, string or double call that matches its write, in write order.
     * Confusing readInt with readDouble would shift every field after it.
     */
    protected LParqueaderos(Parcel in) {
        this.idParqueadero = in.readInt();
        this.principal = in.readString();
        this.secundaria = in.readString();
        this.latitud = in.readDouble();
        this.longitud = in.readDouble();
        this.capacidad = in.readInt();
        this.plazasOcupadas = in.readInt();
        this.img = in.readString();
        this.nombre = in.readString();
        this.fraccion = in.readString();
        this.costoFraccion = in.readString();
        this.horario = in.readString();
        this.conectado = in.readInt();
    }

    public static final Parcelable.Creator<LParqueaderos> CREATOR = new Parcelable.Creator<LParqueaderos>() {
        @Override
        public LParqueaderos createFromParcel(Parcel source) {
            return new LParqueaderos(source);
        }

        @Override
        public LParqueaderos[] newArray(int size) {
            return new LParqueaderos[size];
        }
    };
}
