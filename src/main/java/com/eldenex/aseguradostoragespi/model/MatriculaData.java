/*
 * Value pair of one matricula number and its producer number, built from each filled RUTMATOR
 * slot.
 */
package com.eldenex.aseguradostoragespi.model;

public class MatriculaData {
    private String nroMaricula;
    private String nroProductor;

    public MatriculaData(String nroMatricula, String nroProductor){
        this.nroMaricula=nroMatricula;
        this.nroProductor=nroProductor;
    }

    public String getNroProductor() {
        return nroProductor;
    }

    public void setNroProductor(String nroProductor) {
        this.nroProductor = nroProductor;
    }

    /**
     * Jackson names JSON properties after the getters, so the serialized keys are nroMaricula and
     * nroProductor, spelled exactly as here.
     */
    public String getNroMaricula() {
        return nroMaricula;
    }

    public void setNroMaricula(String nroMaricula) {
        this.nroMaricula = nroMaricula;
    }
}
