/*
 * Calls the Natural program RUTMATOR through a fresh AuthMatriculas stub on the shared broker,
 * then turns the reply arrays into one Asegurado. The Asegurado holds the first name slot, the
 * first mail slot and every filled matricula slot.
 */
package com.eldenex.aseguradostoragespi;

import com.eldenex.aseguradostoragespi.constant.Constant;
import com.eldenex.aseguradostoragespi.model.Asegurado;
import com.eldenex.aseguradostoragespi.model.MatriculaData;
import com.eldenex.aseguradostoragespi.natural.AuthMatriculas;
import com.eldenex.aseguradostoragespi.natural.BrokerNatural;
import com.softwareag.entirex.aci.BrokerException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * Builds an Asegurado from the RUTMATOR reply; returns null when the backend reports an error or
 * the call fails.
 */
public class AseguradoUserStore {
    private static final Logger logger = Logger.getLogger(AseguradoUserStore.class);

    /**
     * Sent as the first two RUTMATOR inputs, and also used to mark the end of the matricula array.
     */
    private static final BigDecimal ZERO = new BigDecimal("0");

    public Asegurado getUser(String username) {
        // Llamada al programa RUTMATOR del NATURAL
        AuthMatriculas matriculasAsegurado = new AuthMatriculas(BrokerNatural.getInstance().getBroker(),Constant.LIBNAME,Constant.SERVER,Constant.WAIT_TIME);
        try {
            logger.info("Invocando rutmator");
            // new BigDecimal throws NumberFormatException for a non-numeric username, and the
            // generic catch turns that into null.
            matriculasAsegurado.rutmator(ZERO,ZERO,new BigDecimal(username));
        }catch (BrokerException be){
            be.printStackTrace();
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        // validamos la respuesta del NATURAL
        String error = matriculasAsegurado.getRutmatorPar_error().trim();
        if (error.isEmpty()) {
            Asegurado asegurado = new Asegurado();
            asegurado.setCuit(username);
            asegurado.setTitular(matriculasAsegurado.getRutmatorPar_apelli()[0].trim());
            asegurado.setEmail(matriculasAsegurado.getRutmatorPar_mail()[0].trim());
            asegurado.setData(crearListaMatriculaData(matriculasAsegurado));

            return asegurado;
        } else return null;
    }

    private List<MatriculaData> crearListaMatriculaData(AuthMatriculas auth){
        List<MatriculaData> list = new ArrayList<>();
        int i = 0;
        // Stops at the first zero matricula or after 50 slots. For example, matric [123, 456, 0,
        // ...] gives two entries, each paired with the produc value at the same index.
        while(i < 50 && auth.getRutmatorPar_matric()[i].compareTo(ZERO) != 0) {
            MatriculaData data = new MatriculaData(auth.getRutmatorPar_matric()[i].toString(),auth.getRutmatorPar_produc()[i].toString());
            list.add(data);
            i++;
        }
        return list;
    }

}
