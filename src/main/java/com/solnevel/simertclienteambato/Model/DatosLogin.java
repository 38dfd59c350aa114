/*
 * Holds the sign-up values as a mutable bean with a getter and setter per field and no checks of
 * its own, so each field stays at its default (null, or 0 for tipo) until the step that fills it
 * runs. Because Gson stores it, the field names are the keys of the saved JSON.
 */
package com.solnevel.simertclienteambato.Model;

/**
 * Registration data collected step by step by Login and the Slider screens. Function keeps it as
 * Gson JSON in preferences. tipo is 1 for a plain sign-up and 2 for one started from Facebook.
 */
public class DatosLogin {

    /**
     * Renaming any of these fields changes its key in the saved JSON, so a value saved under the
     * old name is no longer read back.
     */
    private String nombre;
    private String apellido;
    private String cedula;
    private String celular;
    private String correo;
    /**
     * The two Facebook fields stay null unless a step sets them.
     */
    private String fotoFacebook;
    private String idFacebook;
    /**
     * Starts at 0 until setTipo runs, which is neither 1 nor 2.
     */
    private int tipo;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getFotoFacebook() {
        return fotoFacebook;
    }

    public void setFotoFacebook(String fotoFacebook) {
        this.fotoFacebook = fotoFacebook;
    }

    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    /**
     * Lists all eight fields in declaration order, with strings in single quotes and unset strings
     * printed as null.
     */
    @Override
    public String toString() {
        return "DatosLogin{" +
                "nombre='" + nombre + '\'' +
                ", apellido='" + apellido + '\'' +
                ", cedula='" + cedula + '\'' +
                ", celular='" + celular + '\'' +
                ", correo='" + correo + '\'' +
                ", fotoFacebook='" + fotoFacebook + '\'' +
                ", idFacebook='" + idFacebook + '\'' +
                ", tipo=" + tipo +
                '}';
    }
}
