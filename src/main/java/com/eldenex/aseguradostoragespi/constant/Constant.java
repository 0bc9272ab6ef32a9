package com.eldenex.aseguradostoragespi.constant;

public class Constant {
    // Constantes para conexion al NATURALONE
    public static final String LIBNAME = "SPIASEGPROD";
    public static final String SERVER = "RPC/AIXOCP/CALLNAT";
    /**
     * Passed to every stub as its default wait time for one RPC call.
     */
    public static final String WAIT_TIME = "60s";
    /**
     * host:port of the EntireX Broker; the system property natural.broker points it elsewhere.
     */
    public static final String BROKERID = System.getProperty("natural.broker", "192.168.1.131:1942?pooltimeout=60");
    /**
     * The broker user id is the same value as the library name.
     */
    public static final String USERID = LIBNAME;
    public static final Integer POOLSIZE = 5;

    // Constantes respuesta del natural
    public static final String TIPO_USUARIO = "S"; // S = asegurado
    /**
     * Maximum username length; the error message in ResponseErrorAttribute quotes this same limit.
     */
    public static final Integer USERNAME_SIZE = 11;

    // Constantes varias
    public static final String PROVIDER_NAME = "natural-asegurados-provider";
    public static final String PRODUCTID = "product_id";
    public static final String UNAUTHORIZED_CLIENT = "unauthorized_client";
}
