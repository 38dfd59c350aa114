/*
 * Carries an integer en together with a list of LMC entries, each pairing an int id with a text
 * motivo, and lets both travel between Android components as a Parcel. writeToParcel writes en and
 * then the list. The Parcel constructor reads them back in that same order, rebuilding each entry
 * through LMC.CREATOR, so the two methods must always change together.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Contactenos implements Parcelable {

    private int en;
    /**
     * A null list survives parceling: writeTypedList records the null and createTypedArrayList
     * restores it as null.
     */
    private List<LMC> lMC;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<LMC> getlMC() {
        return lMC;
    }

    public void setlMC(List<LMC> lMC) {
        this.lMC = lMC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.en);
        dest.writeTypedList(this.lMC);
    }

    public Contactenos() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any other order would load
     * the wrong values into each field.
     */
    protected Contactenos(Parcel in) {
        this.en = in.readInt();
        this.lMC = in.createTypedArrayList(LMC.CREATOR);
    }

    /**
     * Static creator through which Parcel readers rebuild instances; newArray only allocates an
     * array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Contactenos> CREATOR = new Parcelable.Creator<Contactenos>() {
        @Override
        public Contactenos createFromParcel(Parcel source) {
            return new Contactenos(source);
        }

        @Override
        public Contactenos[] newArray(int size) {
            return new Contactenos[size];
        }
    };

    @Override
    public String toString() {
        return "Contactenos{" +
                "en=" + en +
                ", lMC=" + lMC +
                '}';
    }

    public static class LMC implements Parcelable {

        private int idMotivoContacto;
        private String motivo;

        public int getIdMotivoContacto() {
            return idMotivoContacto;
        }

        public void setIdMotivoContacto(int idMotivoContacto) {
            this.idMotivoContacto = idMotivoContacto;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.idMotivoContacto);
            dest.writeString(this.motivo);
        }

        public LMC() {
        }

        /**
         * Mirrors LMC.writeToParcel: the int id first, then the string, which may be null.
         */
        protected LMC(Parcel in) {
            this.idMotivoContacto = in.readInt();
            this.motivo = in.readString();
        }

        public static final Parcelable.Creator<LMC> CREATOR = new Parcelable.Creator<LMC>() {
            @Override
            public LMC createFromParcel(Parcel source) {
                return new LMC(source);
            }

            @Override
            public LMC[] newArray(int size) {
                return new LMC[size];
            }
        };
    }
}
