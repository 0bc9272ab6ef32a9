/*
 * Stand-in for the marshalling of the EntireX Java ACI: every field has a fixed width, numbers are
 * zero-padded digits and text is blank-padded (and cut at its width).
 */
package com.softwareag.entirex.aci;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class Marshal {
    private final StringBuilder out = new StringBuilder();
    private String in = "";
    private int position;

    /** A null value goes out as zero. */
    public void addDataN(BigDecimal value, int digits, int decimals) {
        BigInteger unscaled = value == null ? BigInteger.ZERO : value.setScale(decimals, RoundingMode.DOWN).unscaledValue();
        out.append(String.format("%0" + (digits + decimals) + "d", unscaled));
    }

    public void addDataA(String value, int length) {
        out.append(String.format("%-" + length + "." + length + "s", value == null ? "" : value));
    }

    public BigDecimal getDataN(int digits, int decimals) {
        String field = getDataA(digits + decimals).trim();
        return field.isEmpty() ? BigDecimal.ZERO : new BigDecimal(new BigInteger(field), decimals);
    }

    public String getDataA(int length) {
        String field = in.substring(position, position + length);
        position += length;
        return field;
    }

    public void skipData(int length) {
        position += length;
    }

    /** Takes the data that the get and skip calls read from the start. */
    public void load(String data) {
        in = data;
        position = 0;
    }

    /** The data added so far. */
    @Override
    public String toString() {
        return out.toString();
    }
}
