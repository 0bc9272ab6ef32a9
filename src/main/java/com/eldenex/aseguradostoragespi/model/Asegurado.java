/*
 * Holds one insured person as plain fields: a CUIT, the holder's name, an email and a list of
 * MatriculaData entries, behind getters and setters that do no checks.
 */
package com.eldenex.aseguradostoragespi.model;

import java.util.List;

/**
 * An insured person as RUTMATOR describes it; the CUIT is the username.
 */
public class Asegurado {
    private String cuit;
    private String titular;
    private String email;
    private List<MatriculaData> data;

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getTitular() {
        return titular;
    }

    public void setTitular(String titular) {
        this.titular = titular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<MatriculaData> getData() {
        return data;
    }

    /**
     * The given list is stored as is, so later changes to it show through getData.
     */
    public void setData(List<MatriculaData> data) {
        this.data = data;
    }
}
