package com.eldenex.aseguradostoragespi.util;

import java.math.BigDecimal;

public class AseguradosUtil {
    /**
     * A NATURAL numeric field as plain text, for example 0 gives "0"; null stays null.
     */
    public static String getMapBigDecimalToString(BigDecimal valor) {
        return valor == null ? null : valor.toPlainString();
    }
}
