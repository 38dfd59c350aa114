/*
 * Read-only record filled from the parsed reply. Every field has only a getter, so a key missing
 * from the JSON leaves its string null, or valido 0.
 */
package com.solnevel.simertclienteambato.Model;

/**
 * One parking record of the user's history. registro is "date time"; valido is 1 while the
 * record is active.
 */
public class LHistorial {

    private String registro;
    private String hora;
    /**
     * tiempo, numero and salida are kept as text exactly as sent; nothing here parses or converts
     * them.
     */
    private String tiempo;
    private String numero;
    private String placa;
    private String salida;
    private String alias;
    /**
     * A missing key leaves 0 here, which does not match the active value 1.
     */
    private int valido;

    public String getRegistro() {
        return registro;
    }

    public String getHora() {
        return hora;
    }

    public String getTiempo() {
        return tiempo;
    }

    public String getNumero() {
        return numero;
    }

    public String getPlaca() {
        return placa;
    }

    public String getSalida() {
        return salida;
    }

    public String getAlias() {
        return alias;
    }

    public int getValido() {
        return valido;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order.
        return "LHistorial{" +
                "registro='" + registro + '\'' +
                ", hora='" + hora + '\'' +
                ", tiempo='" + tiempo + '\'' +
                ", numero='" + numero + '\'' +
                ", placa='" + placa + '\'' +
                ", salida='" + salida + '\'' +
                ", alias='" + alias + '\'' +
                ", valido=" + valido +
                '}';
    }
}
