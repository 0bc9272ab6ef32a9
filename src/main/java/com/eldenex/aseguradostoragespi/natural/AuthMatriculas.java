/*
 * Client stub for the Natural program RUTMATOR over an EntireX broker. Callers build it,
 * optionally with a wait time, call rutmator, and then read the reply through the getters.
 * rutmator writes the three inputs into the marshal buffer, calls the server, and reads the reply
 * into the fields in a fixed order and width. The getters return the internal arrays themselves,
 * and each call overwrites their slots.
 */
package com.eldenex.aseguradostoragespi.natural;

import com.softwareag.entirex.aci.Broker;
import com.softwareag.entirex.aci.BrokerException;

import java.math.BigDecimal;

public class AuthMatriculas extends NaturalService
{
  public AuthMatriculas(Broker broker, String libName, String serverAddr)
  {
    super(broker, libName, serverAddr);
  }

  /**
   * waitTime is a duration string such as Constant.WAIT_TIME, "60s".
   */
  public AuthMatriculas(Broker broker, String libName, String defaultServer, String waitTime)
  {
    this(broker, libName, defaultServer);
    super.setDefaultWaittime(waitTime);
  }

  public static String getStubVersion()
  {
    return "EntireX RPC for Java Stub Version=10.5.0.43, Patch Level=1344";
  }

  private BigDecimal rutmatorPar_persona_fisica;
  /**
   * Each reply array has 50 slots, and every call fills all 50; AseguradoUserStore stops reading
   * at the first zero matricula.
   */
  private BigDecimal[] rutmatorPar_matric = new BigDecimal[50];
  private String[] rutmatorPar_apelli = new String[50];
  private String[] rutmatorPar_domici = new String[50];
  private BigDecimal[] rutmatorPar_produc = new BigDecimal[50];
  private BigDecimal[] rutmatorPar_siscob = new BigDecimal[50];
  private String[] rutmatorPar_mail = new String[50];
  /**
   * 78-character error text; blank after trimming means success to AseguradoUserStore.
   */
  private String rutmatorPar_error;

  /**
   * Parameter layout handed to buildHeader on each call.
   */
  private static final String RUTMATOR_FORMAT = "ON5,0ON7,0ON11,0SN1,0SN7,0,50SA40,0,50SA79,0,50SN6,0,50SN1,0,50SA40,0,50SA78,0.";

  public BigDecimal getRutmatorPar_persona_fisica()
  {
    return rutmatorPar_persona_fisica;
  }

  public BigDecimal[] getRutmatorPar_matric()
  {
    return rutmatorPar_matric;
  }

  public String[] getRutmatorPar_apelli()
  {
    return rutmatorPar_apelli;
  }

  public String[] getRutmatorPar_domici()
  {
    return rutmatorPar_domici;
  }

  public BigDecimal[] getRutmatorPar_produc()
  {
    return rutmatorPar_produc;
  }

  public BigDecimal[] getRutmatorPar_siscob()
  {
    return rutmatorPar_siscob;
  }

  public String[] getRutmatorPar_mail()
  {
    return rutmatorPar_mail;
  }

  public String getRutmatorPar_error()
  {
    return rutmatorPar_error;
  }

  /**
   * Sends the producer number, operation number and cuit as 5-, 7- and 11-digit numbers;
   * AseguradoUserStore passes zero for the first two. A BrokerException from the broker call
   * propagates to the caller.
   */
  public void rutmator(BigDecimal par_nroprod, BigDecimal par_nroope, BigDecimal par_cuit) throws BrokerException
  {
    enterStub();
    buildHeader(RUTMATOR_FORMAT, "11", 0, 8880, "RUTMATOR", true, 1110, false, false, 2050);

    // From version 2000 on, only the three inputs are sent, with nulls written explicitly. Older
    // versions also send placeholder values for every reply field unless compression is on.
    if (getVersion() >= 2000)
    {
      if (par_nroprod == null) super.marshal.addDataN(null, 5, 0);
      else super.marshal.addDataN(par_nroprod, 5, 0);

      if (par_nroope == null) super.marshal.addDataN(null, 7, 0);
      else super.marshal.addDataN(par_nroope, 7, 0);

      if (par_cuit == null) super.marshal.addDataN(null, 11, 0);
      else super.marshal.addDataN(par_cuit, 11, 0);

    }
    else
    {
      super.marshal.addDataN(par_nroprod, 5, 0);
      super.marshal.addDataN(par_nroope, 7, 0);
      super.marshal.addDataN(par_cuit, 11, 0);

      // The placeholders use the same widths the reply is read with: one 1-digit number, then 50
      // each of 7-digit numbers, 40 characters, 79 characters, 6-digit numbers, 1-digit numbers
      // and 40 characters, and finally 78 characters.
      if (!super.compression)
        super.marshal.addDataN(new BigDecimal(0), 1, 0); // Ind_persona_fisica_par_persona_fisica_u
      // The compression test is part of each loop condition, so with compression on none of these
      // placeholders are written.
      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataN(new BigDecimal(0), 7, 0); // Ind_matric_par_matric_u

      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataA(" ", 40); // Ind_apelli_par_apelli_u

      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataA(" ", 79); // Ind_domici_par_domici_u

      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataN(new BigDecimal(0), 6, 0); // Ind_produc_par_produc_u

      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataN(new BigDecimal(0), 1, 0); // Ind_siscob_par_siscob_u

      for (int i = 0; !super.compression && (i < 50); i++)
        super.marshal.addDataA(" ", 40); // Ind_mail_par_mail_u

      if (!super.compression)
        super.marshal.addDataA(" ", 78); // Ind_error_par_error_u
    }

    // The reads below must follow the reply's order and widths exactly; swapping two loops would
    // shift every later field.
    callServer();
    if (getVersion() >= 2000)
    {
      rutmatorPar_persona_fisica = super.marshal.getDataN(1, 0);
      if (rutmatorPar_matric == null) rutmatorPar_matric = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_matric[i] = super.marshal.getDataN(7, 0);

      if (rutmatorPar_apelli == null) rutmatorPar_apelli = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_apelli[i] = super.marshal.getDataA(40);

      if (rutmatorPar_domici == null) rutmatorPar_domici = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_domici[i] = super.marshal.getDataA(79);

      if (rutmatorPar_produc == null) rutmatorPar_produc = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_produc[i] = super.marshal.getDataN(6, 0);

      if (rutmatorPar_siscob == null) rutmatorPar_siscob = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_siscob[i] = super.marshal.getDataN(1, 0);

      if (rutmatorPar_mail == null) rutmatorPar_mail = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_mail[i] = super.marshal.getDataA(40);

      rutmatorPar_error = super.marshal.getDataA(78);

    }
    else
    {
      // Older replies carry leading data that is skipped when compression is off; after that, the
      // reads match the branch above one for one.
      if (!super.compression)
        super.marshal.skipData(6); // Ind_persona_fisica_par_persona_fisica
      if (!super.compression)
        super.marshal.skipData(8); // Ind_matric_par_matric
      if (!super.compression)
        super.marshal.skipData(12); // Ind_apelli_par_apelli

      rutmatorPar_persona_fisica = super.marshal.getDataN(1, 0);
      if (rutmatorPar_matric == null) rutmatorPar_matric = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_matric[i] = super.marshal.getDataN(7, 0);

      if (rutmatorPar_apelli == null) rutmatorPar_apelli = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_apelli[i] = super.marshal.getDataA(40);

      if (rutmatorPar_domici == null) rutmatorPar_domici = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_domici[i] = super.marshal.getDataA(79);

      if (rutmatorPar_produc == null) rutmatorPar_produc = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_produc[i] = super.marshal.getDataN(6, 0);

      if (rutmatorPar_siscob == null) rutmatorPar_siscob = new BigDecimal[50];

      for (int i = 0; i < 50; i++) rutmatorPar_siscob[i] = super.marshal.getDataN(1, 0);

      if (rutmatorPar_mail == null) rutmatorPar_mail = new String[50];

      for (int i = 0; i < 50; i++) rutmatorPar_mail[i] = super.marshal.getDataA(40);

      rutmatorPar_error = super.marshal.getDataA(78);

    }
    leaveStub();
  }
}
