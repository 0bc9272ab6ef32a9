package com.eldenex.aseguradostoragespi.natural;

import com.softwareag.entirex.aci.Broker;
import com.softwareag.entirex.aci.BrokerException;

import java.math.BigDecimal;

/**
 * RPC stub for the NATURAL program RUTUSEXT, which checks an external user's password; error code
 * 0 means the password is right.
 */
public class ValidarUsuarioExterno extends NaturalService
{
  public ValidarUsuarioExterno(Broker broker, String libName, String serverAddr)
  {
    super(broker, libName, serverAddr);
  }

  public ValidarUsuarioExterno(Broker broker, String libName, String defaultServer, String waitTime)
  {
    this(broker, libName, defaultServer);
    super.setDefaultWaittime(waitTime);
  }

  private BigDecimal rutusextUsex_coderr;

  /**
   * Inputs: user type, CUIT, user text and password; output: the error code. The layout string
   * must list the same fields, widths and order that rutusext marshals and reads.
   */
  private static final String RUTUSEXT_FORMAT = "OA1,0ON11,0OA20,0OA32,0SN3,0.";

  public BigDecimal getRutusextUsex_coderr()
  {
    return rutusextUsex_coderr;
  }

  public void setRutusextUsex_coderr(BigDecimal usex_coderr)
  {
    rutusextUsex_coderr = usex_coderr;
  }

  public void rutusext(String usex_tipo, BigDecimal usex_cuit, String usex_usuario, String usex_clave) throws BrokerException
  {
    enterStub();
    buildHeader(RUTUSEXT_FORMAT, "11", 0, 8880, "RUTUSEXT", true, 1110, false, false, 2050);

    super.marshal.addDataA(usex_tipo, 1);
    super.marshal.addDataN(usex_cuit, 11, 0);
    super.marshal.addDataA(usex_usuario, 20);
    super.marshal.addDataA(usex_clave, 32);

    callServer();
    rutusextUsex_coderr = super.marshal.getDataN(3, 0);
    leaveStub();
  }
}
