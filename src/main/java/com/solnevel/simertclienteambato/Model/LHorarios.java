/*
 * Holds one horario entry: an id, desde and hasta strings, and a descripcion, filled by Gson from
 * JSON keys matching @SerializedName. It can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LHorarios implements Parcelable {

    @SerializedName("idHorario")
    private int idHorario;
    /**
     * desde and hasta stay raw strings; nothing parses them or checks that desde comes before
     * hasta.
     */
    @SerializedName("desde")
    private String desde;
    @SerializedName("hasta")
    private String hasta;
    @SerializedName("descripcion")
    private String descripcion;

    public int getIdHorario() {
        return idHorario;
    }

    public void setIdHorario(int idHorario) {
        this.idHorario = idHorario;
    }

    public String getDesde() {
        return desde;
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public String getHasta() {
        return hasta;
    }

    public void setHasta(String hasta) {
        this.hasta = hasta;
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
        // Writes idHorario, desde, hasta and descripcion in that order, and the constructor reads
        // the same sequence. Swapping two string writes would silently swap those fields on the
        // receiving side, because a Parcel carries no field names.
        dest.writeInt(this.idHorario);
        dest.writeString(this.desde);
        dest.writeString(this.hasta);
        dest.writeString(this.descripcion);
    }

    public LHorarios() {
    }

    protected LHorarios(Parcel in) {
        this.idHorario = in.readInt();
        this.desde = in.readString();
        this.hasta = in.readString();
        this.descripcion = in.readString();
    }

    /**
     * Parcel readers rebuild instances through this creator; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<LHorarios> CREATOR = new Creator<LHorarios>() {
        @Override
        public LHorarios createFromParcel(Parcel source) {
            return new LHorarios(source);
        }

        @Override
        public LHorarios[] newArray(int size) {
            return new LHorarios[size];
        }
    };

    @Override
    public String toString() {
        return "LHorarios{" +
                "idHorario=" + idHorario +
                ", desde='" + desde + '\'' +
                ", hasta='" + hasta + '\'' +
                ", descripcion='" + descripcion + '\'' +
                '}';
    }
}
