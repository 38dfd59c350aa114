/*
 * Represents a stored card whose number and expiration month and year are kept as Base64 text and
 * decoded on every read. getTipoTarjeta maps a plain-digit card number to one of the TIPO
 * constants by its leading digits. getNumberMask builds a display form that shows only the final
 * four characters. The Parcelable pair moves the encoded strings unchanged, so decoding happens
 * only in the getters.
 */
package com.solnevel.simertclienteambato.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class TarjetaCredito implements Parcelable {


    public static final int TIPO_VISA = 1; // Inicia con 4
    public static final int TIPO_AMEX = 2; // Inicia entre 34 y 37
    public static final int TIPO_MASTERCARD = 3; // Inicia entre 510 - 559
    public static final int TIPO_DINERS_CLUB = 4; // Inicia con 300 hasta 305
    public static final int TIPO_DISCOVER = 15; // Inicia con 6011
    public static final int TIPO_DEFAULT = 0;

    /**
     * type holds one of the TIPO constants. Nothing in this class derives it from number, so it
     * stays as assigned or as parceled.
     */
    private int type;
    private String number;
    private String con;
    private String expirationMonth;
    private String expirationYear;

    public TarjetaCredito() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored text still Base64-encoded, unlike getNumber.
     */
    public String getNumberBase64() {
        return number;
    }

    public String getNumber() {
        // Base64.decode throws IllegalArgumentException on malformed input, and new String decodes
        // the bytes with the platform default charset.
        byte[] numberB64 = Base64.decode(number, Base64.DEFAULT);
        return new String(numberB64);
    }

    public String getNumberMask() {
        byte[] numberB64 = Base64.decode(number, Base64.DEFAULT);
        String numberInString = new String(numberB64);
        // For example, a decoded "1234567890" gives "**** **** 7890". A decoded "123" has four or
        // fewer characters and gives "**** **** 123".
        if (numberInString.length() > 4) {
            numberInString = "**** **** " + numberInString.substring(numberInString.length() - 4, numberInString.length());
        } else {
            numberInString = "**** **** " + numberInString;
        }
        return numberInString;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getExpirationMonth() {
        byte[] mesB64 = Base64.decode(expirationMonth, Base64.DEFAULT);
        return new String(mesB64);
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        byte[] anioB64 = Base64.decode(expirationYear, Base64.DEFAULT);
        return new String(anioB64);
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public static int getTipoTarjeta(String number) {
        // number must have at least four characters, and they must be digits; otherwise substring
        // throws StringIndexOutOfBoundsException or parseInt throws NumberFormatException.
        int firstFour = Integer.parseInt(number.substring(0, 4));
        int firstThree = Integer.parseInt(number.substring(0, 3));
        int tipo = 0;
        // The three-digit TIPO_MASTERCARD test runs first, then the four-digit ranges. For
        // example, "5412..." gives firstThree 541 and TIPO_MASTERCARD. "4111..." fails 510–559
        // with 411 and then matches 4000–4999 as TIPO_VISA. "3056..." falls in 3000–3059 as
        // TIPO_DINERS_CLUB. An unmatched prefix leaves tipo at 0, equal to TIPO_DEFAULT.
        if (firstThree >= 510 && firstThree <= 559) {
            tipo = TarjetaCredito.TIPO_MASTERCARD;
        } else if (firstFour >= 4000 && firstFour <= 4999) {
            tipo = TarjetaCredito.TIPO_VISA;
        } else if (firstFour >= 3400 && firstFour <= 3799) {
            tipo = TarjetaCredito.TIPO_AMEX;
        } else if (firstFour >= 3000 && firstFour <= 3059) {
            tipo = TarjetaCredito.TIPO_DINERS_CLUB;
        } else if (firstFour == 6011) {
            tipo = TarjetaCredito.TIPO_DISCOVER;
        }
        return tipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order number, con, type, month, year must stay in step with
        // TarjetaCredito(Parcel). The values stay Base64-encoded in the Parcel.
        dest.writeString(this.number);
        dest.writeString(this.con);
        dest.writeInt(this.type);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.expirationYear);
    }

    protected TarjetaCredito(Parcel in) {
        this.number = in.readString();
        this.con = in.readString();
        this.type = in.readInt();
        this.expirationMonth = in.readString();
        this.expirationYear = in.readString();
    }

    public static final Creator<TarjetaCredito> CREATOR = new Creator<TarjetaCredito>() {
        @Override
        public TarjetaCredito createFromParcel(Parcel source) {
            return new TarjetaCredito(source);
        }

        @Override
        public TarjetaCredito[] newArray(int size) {
            return new TarjetaCredito[size];
        }
    };
}
